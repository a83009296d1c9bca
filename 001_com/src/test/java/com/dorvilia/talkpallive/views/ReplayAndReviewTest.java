/*
 * Tests the replay list, the replay screen, the help page's guide link and the review screens end
 * to end against a local BackendServer under Robolectric. Each test seeds the server with a lesson
 * or review, registers a video length with ShadowMediaMetadataRetriever, opens screens through
 * open so tearDown can destroy them, then polls with advanceUntil. advanceUntil moves the main
 * looper's clock in 100 ms steps and sleeps briefly in real time so background threads can post.
 * setUp must run first: it points ServerSetting.PROPERTY at the server, puts a logged-in student
 * into TalkpalApplication, reports Wi-Fi, grants RECORD_AUDIO and pauses ShadowChoreographer.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.views.customviews.MyViewPager;
import com.dorvilia.talkpallive.views.customviews.mediaplayer.SampleVideo;
import com.dorvilia.talkpallive.views.fragments.ModelWordChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.RankFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Replays and reviews against the backend stand-in: the recorded class with its timed
 * instructions, the guide video from BannerWeb's link, and a review's exercises after their
 * videos. The player stand-in plays each video for the duration its metadata gives, on the main
 * looper's clock, which the tests advance.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayAndReviewTest {

    /**
     * Template for one word-choice exercise: %d takes its id and %s its video URL, empty where the
     * exercise has no video. Single quotes are used because JsonParser parses leniently. The
     * answer 'B' is the second choice, 'am'.
     */
    private static final String CHOICE = "{'id':%d,'type':'word choice','text':'I ___ a student.',"
            + "'answer':'B','choices':['is','am','are','be'],'video':'%s'}";

    /**
     * Started fresh in each setUp and shut down in tearDown, so no test sees another's lessons,
     * reviews or files.
     */
    private BackendServer server;
    private int courseId;
    private int teacher;
    /**
     * Every activity opened through open, kept so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // addUser, addCourse and issueToken below return ids or a token that the JSON strings then
        // splice in.
        server = new BackendServer().start();
        // Code that reads this property is sent to the server started above; tearDown clears it
        // again.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        teacher = server.addUser("10000000001", "Teacher Anna");
        int student = server.addUser("13800000000", "Mia");
        courseId = server.addCourse("Everyday English", "primary");
        // The login JSON carries the student's id together with a token issued by this server, so
        // requests made with it belong to that user.
        LoginResponse login = GsonUtil.fromJson("{'data':{'id':" + student + ",'username':'Mia','token':'"
                + server.issueToken(student) + "'}}", LoginResponse.class);
        TalkpalApplication.getInstance().prepare(); // as the splash's config load does
        // as LoginHelper leaves them after a login
        TalkpalApplication.getInstance().setLoginResponse(login);
        TalkpalApplication.getInstance().setUserInfo(GsonUtil.fromJson("{'data':{'id':" + student
                + ",'username':'Mia'}}", UserInfoBean.class));
        // the player opens videos only on Wi-Fi without asking
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, type TYPE_WIFI, with roaming left off.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // CurLiveInfo keeps static state, so the flag is set at the start of every test rather
        // than left from an earlier one.
        CurLiveInfo.setIsGuide(false);
        // animation frames (the exercises' countdowns) follow the clock the tests advance
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed in the order they were opened, before the property is cleared and the
        // server shut down.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** A course's replay list, its first row: the video runs, each instruction shows once its second has passed; a seek back re-aligns. */
    @Test
    public void replayShowsTimedExercisesRankAndLeaderboardAndSeekRealigns() throws Exception {
        String video = "http://www.langapp.example/uploads/replay.mp4";
        // 20000 ms is the length the player reads, so the 10 % seek below lands at 2000 ms.
        video(video, 20000);
        int lesson = server.addLesson(courseId, System.currentTimeMillis(), "Hello again", teacher);
        // Steps fire at 1, 2, 3, 4 and 6 seconds of video time: broadcast start, the exercise, the
        // answer start, three rank names, then a one-row leaderboard.
        server.setPlayback(lesson, video, instructions(
                "[1,'start broadcast',{}]",
                "[2,'exercise'," + String.format(CHOICE, 11, "") + "]",
                "[3,'start answer',{}]",
                "[4,'rank',[{'username':'Lily','profile_image_url':''},{'username':'Tom','profile_image_url':''},"
                        + "{'username':'Anna','profile_image_url':''}]]",
                "[6,'leaderboard',[{'score':180,'user':{'id':1,'username':'Lily','profile_image_url':''}}]]"));
        Intent list = new Intent(RuntimeEnvironment.getApplication(), PlaybackListActivity.class);
        // The list takes the course id as a String extra, not an int.
        list.putExtra("coursesId", String.valueOf(courseId));
        Intent intent = tapFirstRow(open(PlaybackListActivity.class, list));
        // The row's intent carries the lesson id, also as a String.
        assertEquals(String.valueOf(lesson), intent.getStringExtra("classId"));
        final PlaybackActivity activity = open(PlaybackActivity.class, intent);
        final SampleVideo player = (SampleVideo) activity.findViewById(R.id.pb_gsy_player);

        advanceUntil(isShown(activity, ModelWordChoiceFragment.class), 10000);
        assertTrue(player.getCurrentPositionWhenPlaying() >= 3000);
        // "start answer" starts the exercise's countdown
        final SeekBar countdown = (SeekBar) activity.findViewById(R.id.model_word_choice_seekbar);
        // Progress strictly between 0 and the maximum means the countdown has begun and has not
        // yet finished.
        advanceUntil(() -> countdown.getProgress() > 0 && countdown.getProgress() < countdown.getMax(), 2000);
        // The rank step's third name goes to ranking_three and its first name to ranking_one.
        advanceUntil(() -> "Anna".equals(((TextView) activity.findViewById(R.id.ranking_three)).getText().toString()), 2000);
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.ranking_one)).getText().toString());
        advanceUntil(isShown(activity, RankFragment.class), 3000);
        // 180 is the score given in the 6-second leaderboard payload.
        assertEquals(180, activity.getLeaderboard().getData().get(0).getScore());

        // the user drags the bar back to 10 % (2 s): the exercise (at 2 s) replaces the leaderboard once the video passes it again
        SeekBar bar = (SeekBar) player.findViewById(R.id.progress);
        // 10 of 100 on the bar; with a 20000 ms video that is 2000 ms, the exercise's own second.
        bar.setProgress(10);
        // Calling the player's stop-tracking callback acts as the release of a drag, which is
        // where the player seeks.
        player.onStopTrackingTouch(bar);
        advanceUntil(isShown(activity, ModelWordChoiceFragment.class), 3000);
    }

    /** A replay fires its instruction at second 0, and a tag-only end marker holds back nothing after it. */
    @Test
    public void replayFiresInstructionAtZeroAndPassesTagOnlyEntry() throws Exception {
        String video = "http://www.langapp.example/uploads/short.mp4";
        // 20000 ms leaves room for all three steps, at 0, 1 and 2 seconds.
        video(video, 20000);
        int lesson = server.addLesson(courseId, System.currentTimeMillis(), "Short class", teacher);
        JsonArray steps = instructions("[0,'exercise'," + String.format(CHOICE, 31, "") + "]");
        // Added raw because the end marker has only a tag and no payload; instructions() reads
        // index 2 and would throw IndexOutOfBoundsException on this two-element array.
        steps.add(new JsonParser().parse("{'delta_time':1,'data':['end broadcast']}"));
        // The leaderboard at 2 s comes after the marker, so showing it proves the marker held
        // nothing back.
        steps.addAll(instructions("[2,'leaderboard',[{'score':90,'user':{'id':1,'username':'Lily','profile_image_url':''}}]]"));
        server.setPlayback(lesson, video, steps);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), PlaybackListActivity.class);
        list.putExtra("coursesId", String.valueOf(courseId));
        // The row's intent is opened directly, without checking its classId as the first test
        // does.
        final PlaybackActivity activity = open(PlaybackActivity.class, tapFirstRow(open(PlaybackListActivity.class, list)));

        advanceUntil(isShown(activity, ModelWordChoiceFragment.class), 5000);
        advanceUntil(isShown(activity, RankFragment.class), 5000);
        assertEquals(90, activity.getLeaderboard().getData().get(0).getScore());
    }

    /** BannerWeb's talkpal://Bootstrap link opens the guide (classId -1), which plays BeginnerTutorials.json. */
    @Test
    public void bootstrapLinkPlaysTheGuideVideo() throws Exception {
        String video = "http://www.langapp.example/uploads/tutorial.mp4";
        video(video, 15000);
        // The file body wraps the video URL and the instructions, whose toString gives plain JSON
        // text, under data. It has two steps, at 1 s and 2 s.
        server.putFile("static/BeginnerTutorials.json", "{\"data\":{\"video_recorded_url\":\"" + video
                + "\",\"instructions\":" + instructions("[1,'start broadcast',{}]",
                "[2,'exercise'," + String.format(CHOICE, 100, "") + "]") + "}}");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class);
        page.putExtra("url", "http://www.langapp.example/static/H5/help/rule.html");
        page.putExtra("title", "Help");
        BannerWebActivity web = open(BannerWebActivity.class, page);
        // The page's WebView is found by a depth-first search of the decor view, since its id is
        // not used here.
        android.webkit.WebView webView = find((ViewGroup) web.getWindow().getDecorView(), android.webkit.WebView.class);
        // Handing the link to the page's own WebViewClient acts as a navigation to it inside the
        // page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "talkpal://BootstrapLessonsViewController");

        // getNextStartedActivity removes the intent from the shadow's queue and returns it.
        Intent guide = shadowOf(web).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("-1", guide.getStringExtra("classId"));
        PlaybackActivity activity = open(PlaybackActivity.class, guide);
        advanceUntil(isShown(activity, ModelWordChoiceFragment.class), 10000);
        // The action bar's custom view shows the guide title string in place of a host name.
        assertEquals(web.getString(R.string.guide_video_title),
                ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.host_name)).getText().toString());
    }

    /** A course's review list, its first row: reviews/{id} gives three pages; the first page's video ends, its exercise starts, a right pick is judged right. */
    @Test
    public void reviewPlaysEachVideoThenStartsItsExerciseAndJudgesTheAnswer() throws Exception {
        String first = "http://www.langapp.example/uploads/review1.mp4";
        // A 2000 ms first video lets AUTO_COMPLETE arrive within the 5000 ms wait below.
        video(first, 2000);
        // Three exercises become three pages: a word choice with the first video, a multiple
        // choice with answer A,D and a sentence voice.
        JsonArray exercises = new JsonParser().parse("[" + String.format(CHOICE, 21, first) + ","
                + "{'id':22,'type':'multiple choice','text':'Which are colours?','answer':'A,D',"
                + "'choices':['Red','Cat','Run','Green'],'video':'http://www.langapp.example/uploads/review2.mp4'},"
                + "{'id':23,'type':'sentence voice','text':'Good morning, teacher.',"
                + "'video':'http://www.langapp.example/uploads/review3.mp4'}]").getAsJsonArray();
        int review = server.addReview(courseId, "Greetings review", exercises);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), WatchInfoActivity.class);
        list.putExtra("coursesId", String.valueOf(courseId));
        Intent intent = tapFirstRow(open(WatchInfoActivity.class, list));
        assertEquals(String.valueOf(review), intent.getStringExtra("classId"));
        final VideoWatchActivity activity = open(VideoWatchActivity.class, intent);
        final TextView number = (TextView) activity.findViewById(R.id.video_question_num);
        // The counter reads page, slash, total, so the first of three pages shows 1/3.
        advanceUntil(() -> "1/3".equals(number.getText().toString()), 10000);
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.video_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        final SampleVideo player = (SampleVideo) activity.findViewById(R.id.view_super_player);
        player.findViewById(R.id.start).performClick();
        advanceUntil(() -> player.getCurrentState() == SampleVideo.CURRENT_STATE_AUTO_COMPLETE, 5000);
        // the end of the video starts the page's exercise: its countdown runs
        final SeekBar countdown = (SeekBar) activity.findViewById(R.id.model_word_choice_seekbar);
        advanceUntil(() -> countdown.getProgress() > 0 && countdown.getProgress() < countdown.getMax(), 2000);
        // The second option is B, the right answer in the word-choice template.
        activity.findViewById(R.id.model_word_choice_relative_two).performClick();
        // 200 ms lets the result dialog be posted and shown before its mark is read.
        advance(200);
        // B ("am") is the answer: the result dialog shows the right-answer mark
        ImageView mark = (ImageView) activity.getWindow().getDecorView().findViewById(R.id.trophy);
        assertEquals(R.mipmap.choose_right_look, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return screen.setup().get();
    }

    /** Waits for the list's rows and taps the first; returns the screen it opens. */
    private static Intent tapFirstRow(android.app.Activity list) throws Exception {
        // Both list screens are read through the same watch_recyclerView id; rows arrive from the
        // server, hence the 10 s wait.
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.watch_recyclerView);
        advanceUntil(() -> rows.getChildCount() > 0, 10000);
        rows.getChildAt(0).performClick();
        // Returns null if the tap started nothing, and the test then fails on that intent.
        return shadowOf(list).getNextStartedActivity();
    }

    private static void video(String url, int millis) {
        // The metadata is keyed by the URL string, so it only applies when the player opens
        // exactly this URL.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** Each step as [seconds, tag, payload] becomes {delta_time, data:[tag, payload]}. */
    private static JsonArray instructions(String... steps) {
        JsonArray list = new JsonArray();
        for (String step : steps) {
            JsonArray s = new JsonParser().parse(step).getAsJsonArray();
            JsonArray data = new JsonArray();
            data.add(s.get(1));
            data.add(s.get(2));
            JsonObject entry = new JsonObject();
            entry.add("delta_time", s.get(0));
            entry.add("data", data);
            list.add(entry);
        }
        return list;
    }

    private static Callable<Boolean> isShown(final PlaybackActivity activity, final Class<? extends Fragment> type) {
        // An empty model_frame gives null, which isInstance turns into false.
        return () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.model_frame));
    }

    /** Advances the main looper's clock in 100 ms steps, giving the network and player threads time to post. */
    private static void advanceUntil(Callable<Boolean> condition, long maxMillis) throws Exception {
        // t runs from 0 to maxMillis inclusive: for 2000 that is 21 checks and 2100 ms of clock
        // before the final assert.
        for (long t = 0; t <= maxMillis; t += 100) {
            if (condition.call()) return;
            advance(100);
        }
        // The last check runs after the final advance, so a condition reached in that step still
        // passes.
        assertTrue("not reached within " + maxMillis + " ms", condition.call());
    }

    private static void advance(long millis) throws InterruptedException {
        // A short real-time sleep lets network and player threads post to the main looper before
        // it runs.
        Thread.sleep(20);
        // Runs every main-looper task due within the next millis and moves the clock forward by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        // Pre-order depth-first: a child is checked before its own descendants, and the first
        // match wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        // null when nothing under root is of the type.
        return null;
    }
}
