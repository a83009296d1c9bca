/*
 * Runs the program end to end against a BackendServer started through ProgramRun, covering the
 * inbox, the chat thread, live unread updates over the cable and Baidu push. setUp starts a fresh
 * server, creates three users and two conversations, and clears any login the home plugin kept;
 * tearDown stops the server. Each test either logs in through the screens or saves a login cache
 * and launches, then walks home, inbox and thread with ProgramRun.next taking each started
 * activity. Every wait goes through waitUntil, which idles the main looper between polls so UI
 * work and the server's replies can interleave.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.im.actioncable.Connection;
import com.dorvilia.talkpallive.model.MessageInfoBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages jobs from the program's start against the backend stand-in: the inbox, the chat
 * thread, the live unread count and the Baidu push. The user has two conversations: "Homework"
 * (25 messages, more than the server's page of 20; 4 unread) and the newer "Trip" (1 unread).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Stored without the country code, as typed on the login screen; the server knows the user as
     * "+86" plus this number.
     */
    private static final String PHONE = "13800000001";

    /**
     * Ids below are those the server returns for the users and conversations created in setUp.
     */
    private BackendServer server;
    private Application app;
    private int me;
    private int teacher;
    private int guide;
    private int homework;
    private int trip;

    @Before
    public void setUp() throws Exception {
        server = ProgramRun.startServer(null);
        app = ProgramRun.app();
        ProgramRun.allowPermissions();
        me = server.addUser("+86" + PHONE, "reader");
        teacher = server.addUser("+8613800000002", "teacher");
        guide = server.addUser("+8613800000003", "guide");
        homework = server.addConversation("Homework", me, teacher);
        // i % 5 == 1 makes notes 1, 6, 11, 16 and 21 the user's own, five of the 25, and the other
        // 20 the teacher's.
        for (int i = 1; i <= 25; i++) {
            server.postMessage(homework, i % 5 == 1 ? me : teacher, "note " + i);   // mine: 1, 6, ..., 21
        }
        // A short pause gives Trip a later creation time than Homework, so Trip sorts first as the
        // newest conversation.
        Thread.sleep(5);
        trip = server.addConversation("Trip", me, guide);
        server.postMessage(trip, guide, "Meet at nine");
        // the plugin, once loaded, keeps the host's login it read; each test has its own server and token
        if (HomeApplication.getInstance() != null) {
            HomeApplication.getInstance().setLoginResponse(null);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own server in setUp, so the running one is stopped here.
        ProgramRun.stopServer();
    }

    @Test
    public void inboxListsNewestFirstAndATapOpensTheThreadAndMarksItRead() throws Exception {
        Activity inbox = openInbox(startLoggedIn());
        // Row 0 is Trip (newest, from the guide) and row 1 is Homework, which shows an unread
        // flag.
        RecyclerView list = rowsOf(inbox, R.id.msg_recyclerView, 2);
        assertEquals("guide", text(list.getChildAt(0), R.id.message_list_name));
        assertEquals("Meet at nine", text(list.getChildAt(0), R.id.message_list_msg));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.message_list_flag).getVisibility());

        list.getChildAt(1).performClick();
        // Peeking reads the intent the tap started without taking it, so ProgramRun.next can still
        // open the thread.
        Intent open = shadowOf(app).peekNextStartedActivity();
        assertEquals("Homework", open.getStringExtra("title"));
        assertEquals(4, open.getIntExtra("unread_count", -1));
        Activity thread = ProgramRun.next();
        assertTrue(list.getChildAt(1).findViewById(R.id.message_list_flag).getVisibility() != View.VISIBLE);
        assertEquals("Homework", text(thread.getWindow().getDecorView(), R.id.tt_title));
        // Opening Homework marks its 4 messages read on the server, leaving only Trip's one.
        waitUntil(() -> server.unreadCount(me) == 1);   // Trip's message is left
    }

    @Test
    public void threadShowsANewestPagePagesOlderOnesAndSendsAllButEmpty() throws Exception {
        // Row 1 is Homework with its 25 notes.
        Activity thread = openThread(openInbox(startLoggedIn()), 1);
        RecyclerView list = rowsOf(thread, R.id.chat_recyclerView, 20);
        // The first page is the newest 20 notes, 25 − 20 + 1 = 6 through 25, oldest at the top.
        assertEquals("note 6", message(list, 0).getBody());               // oldest of the page on top
        assertEquals("note 25", message(list, 19).getBody());
        // Position 15 is note 6 + 15 = 21; 21 % 5 == 1, so it is the user's own and uses view type
        // 1.
        assertEquals(1, list.getAdapter().getItemViewType(15));           // note 21, mine: right
        assertEquals(0, list.getAdapter().getItemViewType(19));           // the teacher's: left

        // Pulling loads the older page, bringing the list to all 25 with note 1 on top.
        pullToRefresh((SwipeRefreshLayout) thread.findViewById(R.id.chat_swiperefreshlayout));
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("note 1", message(list, 0).getBody());

        // If this empty send had gone out, row 25 below would hold an empty body instead of
        // "Done".
        thread.findViewById(R.id.btn_send).performClick();                // nothing typed
        idle();
        ((EditText) thread.findViewById(R.id.et_chat)).setText("Done");
        thread.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("Done", message(list, 25).getBody());
        assertEquals(1, list.getAdapter().getItemViewType(25));
        // Only "Done" reached the teacher, so the empty click sent nothing.
        assertEquals(1, server.unreadCount(teacher));                     // one message reached the teacher
    }

    @Test
    public void aMessageForTheUserLightsTheRedDotAndRefreshesTheInbox() throws Exception {
        ProgramRun.launch();
        Activity login = ProgramRun.next();
        // A landing page may come first; switching its page moves on to the login screen.
        if (login instanceof LandingPageActivity) {
            ((LandingPageActivity) login).onPageSwitched();
            login = ProgramRun.next();
        }
        ((EditText) login.findViewById(R.id.phoneNumber_hostLogin)).setText(PHONE);
        login.findViewById(R.id.btn_requireCheckCode_hostLogin).performClick();
        // Waits until the server has issued the one-time code for the number, then types it in.
        waitUntil(() -> server.pinFor("+86" + PHONE) != null);
        ((EditText) login.findViewById(R.id.checkCode_hostLogin)).setText(server.pinFor("+86" + PHONE));
        login.findViewById(R.id.btn_hostLogin).performClick();
        liveMessageReaches(ProgramRun.next());                            // logged in: the cable is open
    }

    @Test
    public void aReturningUserWithASavedLoginGetsLiveMessagesToo() throws Exception {
        Activity home = startLoggedIn();
        // unread messages at start: the count comes on subscribing to NotificationsChannel
        waitUntil(() -> home.findViewById(R.id.message_flag).getVisibility() == View.VISIBLE);
        liveMessageReaches(home);
    }

    /** A message posted on the server lights the home's dot and reloads its inbox, over the cable. */
    private void liveMessageReaches(Activity home) throws Exception {
        Activity inbox = openInbox(home);
        RecyclerView list = rowsOf(inbox, R.id.msg_recyclerView, 2);
        waitUntil(() -> TalkpalApplication.getInstance().isConnected());  // NotificationsChannel confirmed
        // The flag is hidden first so that its becoming visible can only come from the new
        // message.
        home.findViewById(R.id.message_flag).setVisibility(View.GONE);

        // The pause gives the new message a later time than earlier ones, so Homework moves to the
        // top row.
        Thread.sleep(5);
        server.postMessage(homework, teacher, "Bring your book");
        waitUntil(() -> home.findViewById(R.id.message_flag).getVisibility() == View.VISIBLE);
        waitUntil(() -> "Bring your book".equals(text(list.getChildAt(0), R.id.message_list_msg)));
    }

    @Test
    public void baiduPushBindsLightsTheDotRefreshesTheInboxAndAClickOpensTheApp() throws Exception {
        Activity home = startLoggedIn();
        waitUntil(() -> !server.devices().isEmpty());                     // bound when the home starts
        JsonObject device = server.devices().get(0);
        assertEquals("Baidu", device.get("platform").getAsString());
        assertEquals(me, device.get("user_id").getAsInt());
        Activity inbox = openInbox(home);
        RecyclerView list = rowsOf(inbox, R.id.msg_recyclerView, 2);

        waitUntil(() -> TalkpalApplication.getInstance().isConnected());  // the saved login's cable:
        // Closing the cable leaves push as the only way news can arrive.
        TalkpalApplication.getInstance().getConsumer().disconnect();      // closed, only the push brings news
        waitUntil(() -> TalkpalApplication.getInstance().getConsumer().getConnection().getState() == Connection.State.CLOSED);
        // The push is checked twice, once with the inbox as the top task and once with the
        // launcher on top.
        onTop(new ComponentName(app, inbox.getClass()));                  // the app is in front
        pushed(home, list, "Bring your book");
        onTop(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));  // in the background
        pushed(home, list, "Page 12 too");

        PushManager.clickNotification(app, "teacher", "Bring your book", null);
        // MainActivity here is this package's class, not the plugin's home that startLoggedIn
        // checks for.
        assertEquals(MainActivity.class, ProgramRun.next().getClass());   // the app comes up
    }

    /** Chat: the first message sent in a thread with no messages yet shows as the user's row. */
    @Test
    public void aThreadWithNoMessagesYetShowsTheFirstMessageSent() throws Exception {
        // The pause makes "Hello" the newest conversation, so it is row 0 of the three.
        Thread.sleep(5);
        server.addConversation("Hello", me, teacher);                     // the newest, still empty
        Activity inbox = openInbox(startLoggedIn());
        rowsOf(inbox, R.id.msg_recyclerView, 3).getChildAt(0).performClick();
        Activity thread = ProgramRun.next();
        RecyclerView list = (RecyclerView) thread.findViewById(R.id.chat_recyclerView);
        ProgressActivity progress = (ProgressActivity) thread.findViewById(R.id.progress);
        // Waits for the progress view to report its empty state, which shows loading finished with
        // no messages.
        waitUntil(progress::isEmpty);                                     // loaded: nothing to show
        assertEquals(0, list.getAdapter().getItemCount());

        ((EditText) thread.findViewById(R.id.et_chat)).setText("Hi there");
        thread.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Hi there", message(list, 0).getBody());
        assertEquals(1, list.getAdapter().getItemViewType(0));            // mine: right
        assertEquals(1, server.unreadCount(teacher));
    }

    /** Baidu push while no task is listed as running: the dot lights and the inbox still reloads. */
    @Test
    public void baiduPushWithNoRunningTaskStillRefreshesTheInbox() throws Exception {
        Activity home = startLoggedIn();
        Activity inbox = openInbox(home);
        RecyclerView list = rowsOf(inbox, R.id.msg_recyclerView, 2);
        waitUntil(() -> TalkpalApplication.getInstance().isConnected());  // the cable closed, as above
        TalkpalApplication.getInstance().getConsumer().disconnect();
        waitUntil(() -> TalkpalApplication.getInstance().getConsumer().getConnection().getState() == Connection.State.CLOSED);
        // An empty task list covers the case where no running task, and so no top activity, can be
        // found.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        pushed(home, list, "Bring your book");
    }

    // ------------------------------------------------------------------ the program's steps

    /** The launcher with a stored login, up to the plugin's home. */
    private Activity startLoggedIn() throws Exception {
        // A token from the server is saved as the login cache, so launching skips the login
        // screens and lands on the plugin's home.
        String token = server.issueToken(me);
        LoginBackPS.getInstance().saveLoginCache(app,
                "{\"data\":{\"id\":" + me + ",\"token\":\"" + token + "\",\"username\":\"reader\"}}");
        ProgramRun.launch();
        Activity home = ProgramRun.next();
        // The full name separates the plugin's MainActivity from this package's MainActivity.
        assertEquals(com.dorvilia.talkpallive.homeplugin.MainActivity.class, home.getClass());
        return home;
    }

    /**
     * Fakes the ActivityManager's running tasks as one task whose top activity is the given
     * component.
     */
    private void onTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The teacher writes and Baidu pushes it: the dot lights, the inbox reloads. */
    private void pushed(Activity home, RecyclerView list, String body) throws Exception {
        home.findViewById(R.id.message_flag).setVisibility(View.GONE);
        Thread.sleep(5);
        server.postMessage(homework, teacher, body);
        // Delivers the notification through the push service's shadow with the body and a custom
        // JSON payload, after the message already exists on the server.
        PushManager.deliverNotification(app, "teacher", body, "{\"mykey\":\"homework\"}");
        waitUntil(() -> home.findViewById(R.id.message_flag).getVisibility() == View.VISIBLE);
        waitUntil(() -> body.equals(text(list.getChildAt(0), R.id.message_list_msg)));
    }

    /** Me, then "ask a teacher": the plugin's inbox. */
    private Activity openInbox(Activity home) throws Exception {
        ((com.dorvilia.talkpallive.homeplugin.MainActivity) home)
                .switchTab(com.dorvilia.talkpallive.homeplugin.MainActivity.TAB_ME);
        // Idling lets the tab switch finish so the ask-teacher button is in place before it is
        // clicked.
        idle();
        home.findViewById(R.id.btn_ask_teacher).performClick();
        return ProgramRun.next();
    }

    private Activity openThread(Activity inbox, int row) throws Exception {
        rowsOf(inbox, R.id.msg_recyclerView, 2).getChildAt(row).performClick();
        return ProgramRun.next();
    }

    // ------------------------------------------------------------------ helpers

    private RecyclerView rowsOf(Activity activity, int id, int count) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waits for the adapter's count and for at least one laid-out child, because callers read
        // rows with getChildAt.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static MessageInfoBean.DataEntity message(RecyclerView list, int position) {
        // Rows are read from the adapter's data rather than from views, so rows not yet laid out
        // can still be checked.
        return (MessageInfoBean.DataEntity) ((BaseQuickAdapter) list.getAdapter()).getItem(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What a pull on the list does: the layout calls its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is read from SwipeRefreshLayout's private mListener by reflection and
        // called directly, which starts the same refresh as a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition for up to 30 seconds, idling the main looper before each check and
     * sleeping 20 ms between checks so background threads can move; fail throws, which ends the
     * loop.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
