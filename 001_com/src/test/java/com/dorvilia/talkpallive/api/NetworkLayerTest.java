/*
 * Tests the network layer, the application's login and its live notifications against a local
 * BackendServer started once for the class, with printing off. Each test drives calls through
 * NetServer, LoginHelper or the application. It then polls with ProgramRun.until, which idles the
 * main looper between checks, until a callback, a stored login or a server record shows the
 * result. Logins go either through the SMS code or through logIn, which plants a server-issued
 * token directly.
 */
package com.dorvilia.talkpallive.api;

import static com.dorvilia.talkpallive.ProgramRun.server;
import static com.dorvilia.talkpallive.ProgramRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.model.CodeBean;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.presenters.viewinface.LoginView;
import com.dorvilia.talkpallive.utils.VisitEventsUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer and the application's login and cable, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ProgramRun.stopServer();
    }

    /** Keeps what a call brings back. */
    static class Result<T> extends BaseCallBackListener<T> {
        /**
         * One slot holds either the data or the Throwable, so a test polls a single value.
         * AtomicReference makes a write from another thread visible to the test thread.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T data) {
            value.set(data);
        }

        @Override
        public void onError(Throwable e) {
            value.set(e);
        }
    }

    private static void logIn(int userId) {
        // Builds the stored login from JSON instead of going through the SMS code; for example,
        // userId 7 gives {"data":{"id":7,"token":<issued token>}}.
        TalkpalApplication.getInstance().setLoginResponse(GsonUtil.fromJson(
                "{\"data\":{\"id\":" + userId + ",\"token\":\"" + server.issueToken(userId) + "\"}}",
                LoginResponse.class));
    }

    @Test
    public void aLoginThroughLoginHelperStoresTheTokenTheNextCallSends() throws Exception {
        int id = server.addUser("+8613700001234", "ming");
        CodeBean code = new CodeBean();
        code.setPhone_number("+8613700001234");
        // Asking for a code makes the server issue a pin for the number, and until then polls for
        // that pin.
        NetServer.getInstance().getCode(code, new Result<Object>());
        String pin = until(() -> server.pinFor("+8613700001234"));

        // No LoginView is given, so the test observes the result through the application's stored
        // login.
        new LoginHelper(ProgramRun.app(), (LoginView) null).loginByPhone("+8613700001234", pin);
        LoginResponse login = until(() -> TalkpalApplication.getInstance().getLoginResponse());
        assertEquals(id, login.getData().getId());

        Result<UserInfoBean> user = new Result<>();
        NetServer.getInstance().getUserInfo(id, user);
        // user.value::get returns null until a callback fires, so until keeps polling.
        Object got = until(user.value::get);
        assertEquals("ming", ((UserInfoBean) got).getData().getUsername());
    }

    @Test
    public void aCallWithoutLoginIsRefusedWithoutARequest() throws Exception {
        // The pauses before and after the call let any request still in flight finish, so the
        // count can only move if this call sends one.
        Thread.sleep(300);
        int before = server.requestCount();
        Result<UserInfoBean> user = new Result<>();
        NetServer.getInstance().getUserInfo(1, user);
        // Read without waiting, so the refusal must reach onError during the call itself.
        // Robolectric starts each test with a fresh application, so no login is stored here.
        assertEquals("unknown user", ((Throwable) user.value.get()).getMessage());
        Thread.sleep(300);
        assertEquals(before, server.requestCount());
    }

    @Test
    public void anErrorsBodyInsideA2xxReachesOnError() throws Exception {
        logIn(server.addUser("+8613700005678", "lei"));
        // The body served for the config file carries an errors object, and the test expects its
        // message to arrive in onError as a Throwable.
        server.putFile("static/app_config_android.json", "{\"errors\":{\"verify\":[\"Bad Pin Code\"]}}");
        Result<Object> config = new Result<>();
        NetServer.getInstance().getConfig(config);
        Object got = until(config.value::get);
        assertTrue(String.valueOf(got), got instanceof Throwable && ((Throwable) got).getMessage().contains("Bad Pin Code"));
    }

    @Test
    public void theVisitTrackerStartedAtPrepareSendsTheVisitAndItsEvents() throws Exception {
        // prepare starts the visit tracker that the tracked event is queued in.
        TalkpalApplication.getInstance().prepare();
        VisitEventsUtils.getInstance().setMaxQueueSize(0); // a full queue is sent at once
        try {
            VisitEventsUtils.getInstance().track("Viewed login page", null);
            // Finds the tracked event among those the server received and takes the visit token it
            // was sent with.
            String visitToken = until(() -> {
                for (java.util.Map<String, String> event : server.events()) {
                    if ("Viewed login page".equals(event.get("name"))) return event.get("visitToken");
                }
                return null;
            });
            // the visit the event names reached ahoy/visits, with its visitor, once
            String visitor = TalkpalApplication.getInstance().getVisitBean().getVisitorToken();
            assertTrue(until(() -> server.visits().stream().anyMatch(v ->
                    visitToken.equals(v.get("visitToken")) && visitor.equals(v.get("visitorToken")))));
            // Exactly one visit record per token: the visit is not posted again together with its
            // events.
            assertEquals(1, server.visits().stream().filter(v -> visitToken.equals(v.get("visitToken"))).count());
        } finally {
            // Puts the queue size back to 20 even when an assertion fails.
            VisitEventsUtils.getInstance().setMaxQueueSize(20);
        }
    }

    /** Receives the events the application posts. */
    public static class Receiver {
        final AtomicReference<MainActivityEvent> event = new AtomicReference<>();

        /**
         * Called by the application's event bus once the receiver is registered; it keeps only the
         * latest event.
         */
        public void onEvent(MainActivityEvent e) {
            event.set(e);
        }
    }

    @Test
    public void theNotificationsChannelBringsTheUnreadCountToTheHome() throws Exception {
        int reader = server.addUser("+8613700009999", "reader");
        int teacher = server.addUser("+8613700008888", "teacher");
        // The conversation is between the reader and the teacher, so a message from the teacher
        // counts as unread for the reader.
        int conversation = server.addConversation("Homework", reader, teacher);
        logIn(reader);
        Receiver receiver = new Receiver();
        EventManager.getEventBus().register(receiver);
        try {
            TalkpalApplication.getInstance().connectNotification();
            until(() -> TalkpalApplication.getInstance().isConnected());
            server.postMessage(conversation, teacher, "Read page 3");
            // the count given on subscribing (0) may come first; the message's count follows
            MainActivityEvent event = until(() -> {
                MainActivityEvent e = receiver.event.get();
                // An event whose count is not 1 gives null, so until keeps polling past the count
                // of 0 sent on subscribing.
                return e != null && field(e, "value") == 1 ? e : null;
            });
            assertEquals(2, field(event, "type"));
        } finally {
            EventManager.getEventBus().unregister(receiver);
            // Unregistering and disconnecting in finally stops the receiver and the channel from
            // outliving the test, even when it fails.
            TalkpalApplication.getInstance().getConsumer().disconnect();
        }
    }

    /** MainActivityEvent keeps its type and count private; its receiver reads them by dispatch. */
    private static int field(Object event, String name) throws Exception {
        // getDeclaredField finds only fields declared on MainActivityEvent itself, and getInt
        // fails if the field is not an int.
        Field f = MainActivityEvent.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(event);
    }
}
