package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;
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
public class GamesTalkerTest {

    private static BackendServer server;
    private Application app;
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

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Starts the app, logs in with the SMS code and returns the plugin's home it opens. */
    private MainActivity logInToHome(String phone, String name) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the rooms' background music: the device plays any clip
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        mia = server.addUser("+86" + phone, name);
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
        String pin = ProgramRun.until(() -> server.pinFor("+86" + phone));
        ((EditText) screen.findViewById(R.id.checkCode_hostLogin)).setText(pin);
        screen.findViewById(R.id.btn_hostLogin).performClick();
        while (!(screen instanceof MainActivity)) {
            screen = ProgramRun.next();
        }
        // the app's one cable, which the rooms subscribe on, is up before a room opens (a room that
        // finds it down connects it itself, and may take its own channel's answer for the cable's)
        TalkpalApplication.getInstance().connectSocket();
        waitFor("the cable", () -> TalkpalApplication.getInstance().isSocketConnected());
        return (MainActivity) screen;
    }

    @Test
    public void talkerIsPlayedFromMatchMakingToTheLeaderboard() throws Exception {
        MainActivity home = logInToHome("13800000031", "mia");
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.tab_funny));
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_test));
        Intent banner = nextStarted(home);
        assertEquals(BannerWebActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").endsWith("/banner/test/index2.html"));
        click(home.findViewById(com.dorvilia.talkpallive.homeplugin.R.id.btn_talker));
        Intent intent = nextStarted(home);
        assertEquals(RoomTalkerActivity.class.getName(), intent.getComponent().getClassName());
        int wordRoom = new JsonParser().parse(intent.getStringExtra("data")).getAsJsonObject().get("id").getAsInt();

        RoomTalkerActivity room = open(RoomTalkerActivity.class, intent);
        waitFor("mia seated", () -> seat(room, 0) == mia);
        assertEquals(1, server.seatOf(wordRoom, mia));
        push(wordRoom, "play", "position", 2, "user", user(bob, "bob"));
        waitFor("bob seated", () -> seat(room, 1) == bob);

        click(room.btnReady);
        waitFor("ready", () -> room.readyUserIds.contains(mia) && room.seatPopup1 != null);
        assertEquals(room.getString(R.string.readyOK), room.btnReady.getText().toString());
        click(room.btnReady);
        waitFor("abort", () -> room.seatPopup1 == null);
        assertEquals(room.getString(R.string.ready), room.btnReady.getText().toString());
        click(room.btnReady);
        waitFor("ready again", () -> room.seatPopup1 != null);

        push(wordRoom, "start", "game", 5);
        waitFor("started", () -> room.btnReady.getVisibility() == View.GONE);
        JsonArray words = new JsonArray();
        words.add("apple");
        words.add("pear");
        push(wordRoom, "candidate words", "words", words, "time_limit", 20);
        waitFor("candidates", () -> listed(room, R.id.rl_words) == 2);
        click(((RecyclerView) room.findViewById(R.id.rl_words)).getChildAt(0));
        assertEquals("apple", room.tv_word.getText().toString());

        push(wordRoom, "choosing word", "player", player(mia, "mia", 1, 0));
        push(wordRoom, "describing", "time_limit", 60, "player", player(mia, "mia", 1, 0));
        waitFor("countdown", () -> room.tvPlayTime.getVisibility() == View.VISIBLE);
        EditText input = room.etInputText;
        input.setText("red and sweet");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("description listed", () -> room.messages.size() == 1);
        assertEquals("red and sweet", room.messages.get(0).getBody());

        JsonObject message = new JsonObject();
        message.addProperty("id", 1);
        message.addProperty("body", "apple?");
        message.add("sent_by", user(bob, "bob"));
        push(wordRoom, "chat message", "message", message);
        push(wordRoom, "guess correctly", "player", player(bob, "bob", 2, 2));
        waitFor("scores", () -> seated(room, 1).getScore() == 2);
        assertEquals(1, seated(room, 0).getScore());

        push(wordRoom, "completed", "word", "apple");
        waitFor("round over", () -> room.messages.isEmpty());
        push(wordRoom, "round", "round", 2);
        waitFor("round 2", () -> (room.getString(R.string.round) + 2).equals(ShadowToast.getTextOfLatestToast()));
        push(wordRoom, "timeout");

        server.addWordGuessingScore("5", mia, 3);
        server.addWordGuessingScore("5", bob, 2);
        push(wordRoom, "end");
        waitFor("leaderboard", () -> listed(room, R.id.rl_leader_board) == 2);
        assertEquals(View.VISIBLE, room.btnReady.getVisibility());
        RecyclerView board = room.findViewById(R.id.rl_leader_board);
        assertEquals("mia", ((TextView) board.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
    }
}
