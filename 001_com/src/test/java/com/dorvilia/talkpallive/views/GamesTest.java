/*
 * Plays the game screens against one backend server started once for the class. Each test logs in
 * through the real login flow, opens a plugin tab and follows the intent the home starts. Screens
 * are built through open(), which records each controller so closeScreens can pause, stop and
 * destroy them after every test. The word-guessing tests inject game frames with push, and the
 * quiz test seeds a room, game and question and pushes room events. All waiting goes through
 * waitFor, which advances the main looper and sleeps briefly until a condition holds, failing
 * after 15 seconds.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The games from the plugin's tabs against the server stand-in: the word-guessing room (the test
 * pushes the game's frames as the game server would), the quiz room, and the quiz's side screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * One server for all tests; users and rooms added by one test stay on it for the tests after,
     * and each test logs in with a different phone number.
     */
    private static BackendServer server;
    private Application app;
    /**
     * Ids of the logged-in user and of a second user added alongside it; logInToHome sets both.
     */
    private int mia;
    private int bob;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProgramRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ProgramRun.stopServer();
    }

    /** The rooms and screens this test opened are closed, so none of them takes a later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Every controller open() built, in order; closeScreens empties the list after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Starts the app, logs in with the SMS code and returns the plugin's home it opens. */
    private MainActivity logInToHome(String phone, String name) throws Exception {
        // The application is read again for each test, since Robolectric creates a fresh one per
        // test.
        app = RuntimeEnvironment.getApplication();
        // the rooms' background music: the device plays any clip
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        mia = server.addUser("+86" + phone, name);
        // The second user's number swaps every 1 for 9, so 13800000031 becomes 93800000039, a
        // number distinct from the first.
        bob = server.addUser("+86" + phone.replace('1', '9'), "bob");
        ProgramRun.allowPermissions();
        ProgramRun.launch();
        Activity screen = ProgramRun.next();
        if (screen instanceof LandingPageActivity) {
            ((LandingPageActivity) screen).onPageSwitched();
            screen = ProgramRun.next();
        }
        ((EditText) screen.findViewById(R.id.phoneNumber_hostLogin)).setText(phone);
        screen.findViewById(R.id.btn_requireCheckCode_hostLogin).performClick();
        // The server records the number with +86 in front, so the pin is looked up under that
        // form.
        String pin = ProgramRun.until(() -> server.pinFor("+86" + phone));
        ((EditText) screen.findViewById(R.id.checkCode_hostLogin)).setText(pin);
        screen.findViewById(R.id.btn_hostLogin).performClick();
        // Any screens between the login and the plugin's MainActivity are passed over with next().
        while (!(screen instanceof MainActivity)) {
            screen = ProgramRun.next();
        }
        // the app's one cable, which the rooms subscribe on, is up before a room opens (a room that
        // finds it down connects it itself, and may take its own channel's answer for the cable's)
        TalkpalApplication.getInstance().connectSocket();
        // Waits up to the waitFor limit for the application to report its socket connected.
        waitFor("the cable", () -> TalkpalApplication.getInstance().isSocketConnected());
        return (MainActivity) screen;
    }

    @Test
    public void talkerIsPlayedFromMatchMakingToTheLeaderboard() throws Exception {
        MainActivity home = logInToHome("13800000031", "mia");
        // click idles the main looper after the tap, so the tab's content is shown before the next
        // view is looked up.
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tab_funny));
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_test));
        // The test button starts a BannerWebActivity whose url ends in the test page path; that
        // intent is only checked and never opened.
        Intent banner = nextStarted(home);
        assertEquals(BannerWebActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").endsWith("/banner/test/index2.html"));
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_talker));
        Intent intent = nextStarted(home);
        assertEquals(RoomTalkerActivity.class.getName(), intent.getComponent().getClassName());
        // The room id is read from the JSON string in the intent's data extra, and every frame
        // pushed below goes to that room.
        int wordRoom = new JsonParser().parse(intent.getStringExtra("data")).getAsJsonObject().get("id").getAsInt();

        RoomTalkerActivity room = open(RoomTalkerActivity.class, intent);
        waitFor("mia seated", () -> seat(room, 0) == mia);
        // The room shows the logged-in user at adapter index 0 while the server has them at seat
        // 1, so a view index is one less than the server position.
        assertEquals(1, server.seatOf(wordRoom, mia));
        // A play frame with position 2 seats the second user, who then shows at adapter index 1.
        push(wordRoom, "play", "position", 2, "user", user(bob, "bob"));
        waitFor("bob seated", () -> seat(room, 1) == bob);

        // The ready button toggles. The first tap marks the user ready and opens seatPopup1 with
        // the readyOK text, the second withdraws and clears the popup, and the third readies again
        // for the game's start.
        click(room.btnReady);
        waitFor("ready", () -> room.readyUserIds.contains(mia) && room.seatPopup1 != null);
        assertEquals(room.getString(R.string.readyOK), room.btnReady.getText().toString());
        click(room.btnReady);
        waitFor("abort", () -> room.seatPopup1 == null);
        assertEquals(room.getString(R.string.ready), room.btnReady.getText().toString());
        click(room.btnReady);
        waitFor("ready again", () -> room.seatPopup1 != null);

        // The game id 5 in the start frame is the same 5 under which the final scores are added on
        // the server below.
        push(wordRoom, "start", "game", 5);
        waitFor("started", () -> room.btnReady.getVisibility() == View.GONE);
        JsonArray words = new JsonArray();
        words.add("apple");
        words.add("pear");
        // Two candidate words with a 20 second limit fill rl_words with two rows, and tapping the
        // first makes it the word shown.
        push(wordRoom, "candidate words", "words", words, "time_limit", 20);
        waitFor("candidates", () -> listed(room, R.id.rl_words) == 2);
        click(((RecyclerView) room.findViewById(R.id.rl_words)).getChildAt(0));
        assertEquals("apple", room.tv_word.getText().toString());

        // The user is both the chooser and the describer here, at position 1 with score 0; the
        // describing frame shows the countdown.
        push(wordRoom, "choosing word", "player", player(mia, "mia", 1, 0));
        push(wordRoom, "describing", "time_limit", 60, "player", player(mia, "mia", 1, 0));
        waitFor("countdown", () -> room.tvPlayTime.getVisibility() == View.VISIBLE);
        EditText input = room.etInputText;
        input.setText("red and sweet");
        // IME_ACTION_SEND on the input sends the typed description, which becomes the room's first
        // message.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("description listed", () -> room.messages.size() == 1);
        assertEquals("red and sweet", room.messages.get(0).getBody());

        JsonObject message = new JsonObject();
        message.addProperty("id", 1);
        message.addProperty("body", "apple?");
        message.add("sent_by", user(bob, "bob"));
        // A chat message from the other player, then a correct guess that gives that player a
        // score of 2.
        push(wordRoom, "chat message", "message", message);
        push(wordRoom, "guess correctly", "player", player(bob, "bob", 2, 2));
        waitFor("scores", () -> seated(room, 1).getScore() == 2);
        // Every frame for the describer carried a score of 0, so the 1 shown on seat 0 is counted
        // by the room itself.
        assertEquals(1, seated(room, 0).getScore());

        push(wordRoom, "completed", "word", "apple");
        // The completed frame empties the message list before the next round begins.
        waitFor("round over", () -> room.messages.isEmpty());
        push(wordRoom, "round", "round", 2);
        // Round 2 is announced with a toast made of the round string followed by 2.
        waitFor("round 2", () -> (room.getString(R.string.round) + 2).equals(ShadowToast.getTextOfLatestToast()));
        push(wordRoom, "timeout");

        // Final scores of 3 and 2 are added under game 5 before the end frame, so the leaderboard
        // lists both players with the higher score first.
        server.addWordGuessingScore("5", mia, 3);
        server.addWordGuessingScore("5", bob, 2);
        push(wordRoom, "end");
        waitFor("leaderboard", () -> listed(room, R.id.rl_leader_board) == 2);
        assertEquals(View.VISIBLE, room.btnReady.getVisibility());
        RecyclerView board = room.findViewById(R.id.rl_leader_board);
        assertEquals("mia", ((TextView) board.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());

        // the next game's lobby lists the players with no score, and again once bob is ready: his
        // seat no longer shows his 2
        RecyclerView seats = room.findViewById(R.id.gv_users);
        // Right after the game, the second seat still shows its score view.
        assertEquals(View.VISIBLE, seats.getChildAt(1).findViewById(R.id.tv_score).getVisibility());
        JsonArray lobby = new JsonArray();
        lobby.add(player(mia, "mia", 1, 0));
        lobby.add(player(bob, "bob", 2, 0));
        push(wordRoom, "players", "players", lobby);
        waitFor("scores back to zero", () -> seated(room, 1).getScore() == 0);
        // A further second of looper time lets delayed main-thread work from the players frame run
        // before the next frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same lobby array is changed in place and pushed again, now with the second player
        // marked ready.
        lobby.get(1).getAsJsonObject().addProperty("ready", true);
        push(wordRoom, "players", "players", lobby);
        waitFor("bob ready", () -> seated(room, 1).isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once ready, the second seat hides its score view.
        assertEquals(View.GONE, seats.getChildAt(1).findViewById(R.id.tv_score).getVisibility());
    }

    /** The word-guessing room's audience strip and count follow the viewers listed, down to none. */
    @Test
    public void theAudienceStripFollowsViewersWhoLeave() throws Exception {
        MainActivity home = logInToHome("13800000061", "mia");
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tab_funny));
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_talker));
        Intent intent = nextStarted(home);
        int wordRoom = new JsonParser().parse(intent.getStringExtra("data")).getAsJsonObject().get("id").getAsInt();
        RoomTalkerActivity room = open(RoomTalkerActivity.class, intent);
        waitFor("mia seated", () -> seat(room, 0) == mia);
        // sent after the room's own viewer query, the ready comes back after that query's result
        click(room.btnReady);
        waitFor("ready", () -> room.readyUserIds.contains(mia));

        JsonArray viewers = new JsonArray();
        // Three viewers are added as new users whose numbers end in 60, 61 and 62, the last digit
        // being the array's size at that point.
        for (String name : new String[] {"ann", "ben", "cat"}) {
            JsonObject viewer = new JsonObject();
            viewer.add("user", user(server.addUser("+861370000006" + viewers.size(), name), name));
            viewers.add(viewer);
        }
        // Tapping the audience count opens its list; the pushed viewers result then fills it with
        // three rows and the count reads 3.
        click(room.findViewById(R.id.auditoriumNumber));
        push(wordRoom, "result", "query", "viewers", "viewers", viewers);
        waitFor("three viewers", () -> listed(room, R.id.recyclerView_Auditorium) == 3);
        assertEquals("3", room.numberPerson.getText().toString());

        // An empty result sets the count to 0, and after one more idle the list must have no rows
        // left.
        push(wordRoom, "result", "query", "viewers", "viewers", new JsonArray());
        waitFor("no viewers counted", () -> "0".equals(room.numberPerson.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listed(room, R.id.recyclerView_Auditorium));
    }

    @Test
    public void theQuizTabShowsTheNextGameAndTheRoomJudgesAndSendsAnswers() throws Exception {
        // Room 32 hosts the quiz. Its game lesson starts 26 hours from now with a prize of 10000,
        // and its current question has answer A among three choices.
        server.addRoom(32);
        int teacher = server.addUser("+8613700000041", "Ms Wang");
        // 26 * 3600 * 1000L is 93,600,000 ms, so the game lies more than a day ahead.
        long start = System.currentTimeMillis() + 26 * 3600 * 1000L;
        int game = server.addLesson(server.addCourse("Quiz", "open"), start, "Animals", teacher);
        server.setMentalPalGame(32, game, 10000);
        server.setCurrentQuestion(32, question(71, "Which one is a fruit?", "A", "apple", "chair", "cloud"));

        MainActivity home = logInToHome("13800000041", "mia");
        // The players' stats can only be set after logInToHome has added both users. The user has
        // 300 and 2 cards and the other player 500, so the user ranks second.
        server.setMentalPalPlayer(mia, 300, 2);
        server.setMentalPalPlayer(bob, 500, 0);
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tab_mental));
        TextView ranking = home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tv_user_ranking);
        waitFor("the next game", () -> "Ranking: 2".equals(ranking.getText().toString()));
        assertEquals("Next game: Animals", text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_next_game_tip));
        // The expected day and time are formatted with the same patterns in the JVM's default time
        // zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(start)), text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_time_day));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(start)), text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_time_hours));
        assertEquals("Scholarship: 10000", text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_scholarship_num));
        assertEquals("Resurrection cards: 2", text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_resurrection_card_num));
        assertEquals("My scholarship: 300", text(home, com.dorvilia.talkpallive.homeplugin.R.id.tv_my_scholarship));

        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_begin_warming));
        Intent intent = nextStarted(home);
        // The room id travels to the room as a String extra.
        assertEquals("32", intent.getStringExtra("room_id"));
        MentalPalRoomActivity room = open(MentalPalRoomActivity.class, intent);
        assertEquals(game, CurLiveInfo.getLesson_id());
        // Entering the room must register exactly one live view for it on the server.
        waitFor("in the room", () -> server.liveViews(32) == 1);
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("lesson_id", game);
        // A start broadcast for this game's lesson makes the room go live and show the current
        // question.
        server.pushToRoom(32, "start broadcast", broadcast);
        waitFor("live", CurLiveInfo::isLive);
        ViewGroup choices = choicesShown(room);
        assertEquals(19, room.questionType);
        assertEquals("Which one is a fruit?", ((TextView) room.model_frame.findViewById(R.id.tv_title)).getText().toString());

        // The first choice is A, the right answer, so the mark shows the right image and the reply
        // sent has exercise 71, answer A and score 100.
        click(choices.getChildAt(0));
        assertEquals(R.mipmap.choose_right_look, resultMark(room));
        waitFor("the right reply", () -> server.replies(game).size() == 1);
        assertReply(server.replies(game).get(0), 71, "A", "100");
        // The result popup goes away with no further action from the test before the next question
        // is pushed.
        waitFor("the result closed", () -> room.getWindow().getDecorView().findViewById(R.id.trophy) == null);

        server.pushToRoom(32, "exercise", question(72, "Which one can fly?", "B", "fish", "bird"));
        waitFor("the next question", () -> "Which one can fly?".equals(
                ((TextView) room.model_frame.findViewById(R.id.tv_title)).getText().toString()));
        choices = choicesShown(room);
        // The first tap picks A, which is wrong against B. The second tap sends nothing, since
        // only one more reply, with answer A and score 0, reaches the server.
        click(choices.getChildAt(0));
        click(choices.getChildAt(1));
        assertEquals(R.mipmap.choose_false_look, resultMark(room));
        waitFor("the wrong reply", () -> server.replies(game).size() == 2);
        assertReply(server.replies(game).get(1), 72, "A", "0");

        server.pushToRoom(32, "end broadcast", new JsonObject());
        // Ending the broadcast stops live and removes the choices, and no further reply is sent.
        waitFor("broadcast over", () -> !CurLiveInfo.isLive() && room.findViewById(R.id.ll_choice_layout) == null);
        assertEquals(2, server.replies(game).size());
    }

    @Test
    public void theQuizRankingCardAndShareScreensOpenFromTheTab() throws Exception {
        MainActivity home = logInToHome("13800000051", "mia");
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tab_mental));

        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_leaderboards));
        MentalPalRankingActivity ranking = open(MentalPalRankingActivity.class, nextStarted(home));
        // The week ranking button only shows a fixed toast text.
        click(ranking.btnWeekRanking);
        assertEquals("点击了周排行榜", ShadowToast.getTextOfLatestToast());

        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_invite));
        MentalResurrectionCardActivity card = open(MentalResurrectionCardActivity.class, nextStarted(home));
        // The card screen toasts the typed invite code after a fixed prefix.
        card.etInviteCode.setText("AB12");
        click(card.btnTakeResurrectionCard);
        assertEquals("领取复活卡:AB12", ShadowToast.getTextOfLatestToast());
        // A long click on the invite number copies a fixed code to the clipboard, read back as the
        // clip's first item.
        card.tvInviteNum.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("qPyiKX368I", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(card.btnInvite);

        // The invite button opens the share view, whose code and description are checked as
        // literal text.
        MentalPalShareViewActivity share = open(MentalPalShareViewActivity.class, nextStarted(card));
        assertEquals("110119", share.tvInviteCode.getText().toString());
        assertEquals("Mia 的邀请码", share.tvUserInviteDesc.getText().toString());
    }

    // ---- helpers

    private static JsonObject question(int id, String text, String answer, String... choices) {
        // Builds a multiple choice exercise with its id, text, answer letter and choices in order;
        // answer A is the first choice, which the room treats as right.
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("type", "multiple choice");
        question.addProperty("question", text);
        question.addProperty("answer", answer);
        JsonArray list = new JsonArray();
        for (String choice : choices) list.add(choice);
        question.add("choices", list);
        return question;
    }

    private static ViewGroup choicesShown(MentalPalRoomActivity room) {
        // Waits until the choice layout exists and holds at least one child, then returns it.
        waitFor("choices shown", () -> room.findViewById(R.id.ll_choice_layout) != null
                && ((ViewGroup) room.findViewById(R.id.ll_choice_layout)).getChildCount() > 0);
        return room.findViewById(R.id.ll_choice_layout);
    }

    private static int resultMark(Activity room) {
        // Returns the mipmap resource id the trophy image was created from, read through
        // Robolectric's drawable shadow; it throws if no trophy is shown.
        ImageView mark = room.getWindow().getDecorView().findViewById(R.id.trophy);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private static void assertReply(JsonObject reply, int exercise, String answer, String score) {
        // Reply fields are compared as strings, so an exercise id of 71 must read as "71".
        assertEquals(String.valueOf(exercise), reply.get("exercise_id").getAsString());
        assertEquals(answer, reply.get("answer").getAsString());
        assertEquals(score, reply.get("score").getAsString());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fields alternate key and value, with the key at fields[i] and the value at fields[i + 1] for
     * i = 0, 2, 4 and so on. Numbers and strings become properties, and anything else must be a
     * JsonElement or the cast fails. An odd count throws ArrayIndexOutOfBoundsException, and
     * push(room, "round", "round", 2) sends {"type":"round","round":2}.
     */
    private void push(int wordRoom, String type, Object... fields) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof Number) frame.addProperty((String) fields[i], (Number) value);
            else if (value instanceof String) frame.addProperty((String) fields[i], (String) value);
            else frame.add((String) fields[i], (com.google.gson.JsonElement) value);
        }
        server.pushToWordGuessingRoom(wordRoom, frame);
    }

    private static JsonObject user(int id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("username", name);
        return user;
    }

    private static JsonObject player(int id, String name, int position, int score) {
        JsonObject player = new JsonObject();
        player.addProperty("position", position);
        player.addProperty("score", score);
        player.add("user", user(id, name));
        return player;
    }

    private static int seat(RoomTalkerActivity room, int index) {
        // An empty seat has no user and reads as id 0, so a wait for a user id keeps polling while
        // the seat is empty.
        return seated(room, index).getUser() == null ? 0 : seated(room, index).getUser().getId();
    }

    private static PlayerBean seated(RoomTalkerActivity room, int index) {
        return (PlayerBean) room.userAdapter.getItem(index);
    }

    private static int listed(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Counts the list's child views, not the adapter's items, so only rows laid out count; -1
        // means the list is not on the screen.
        return list == null ? -1 : list.getChildCount();
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling right after the click runs what the click posted to the main looper before the
        // test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Activity from) {
        // The intent is peeked first and only taken once it exists; getNextStartedActivity then
        // removes it from the queue.
        waitFor("a screen to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper (and lets the socket and request threads work) until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The 15 second deadline counts wall-clock time, not looper time, so background threads
        // get the full span.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Each pass advances the looper clock by 50 ms, running any main-thread work then due,
            // and then sleeps 20 ms of real time for other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
