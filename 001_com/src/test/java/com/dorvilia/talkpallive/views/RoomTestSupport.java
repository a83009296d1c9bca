package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.provider.TalkpalProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A student and a teacher on the backend stand-in, a course with one lesson, and the way into its
 * room the program takes: the lesson as the home lists it handed to the host (HostNotice →
 * TalkpalProvider fills CurLiveInfo and starts the room). The test's own calls on the server play
 * the teacher.
 */
public abstract class RoomTestSupport {
    protected BackendServer server;
    protected int student;
    protected int teacher;
    protected int lessonId;
    protected int roomId;
    protected String token;
    protected int courseId;
    private final List<ActivityController<? extends Activity>> rooms = new ArrayList<>();
    /** A classmate's own ActionCable client in the room, and what the server relayed to it. */
    protected WebSocket classmate;
    protected final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUpLesson() throws Exception {
        server = new BackendServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        teacher = server.addUser("13900000001", "MsLee");
        student = server.addUser("13900000002", "tom");
        token = server.issueToken(student);
        String login = "{\"data\":{\"id\":" + student + ",\"username\":\"tom\",\"token\":\"" + token + "\"}}";
        // The start's preparation, then the student logged in.
        TalkpalApplication.getInstance().prepare();
        TalkpalApplication.getInstance().setLoginResponse(new Gson().fromJson(login, LoginResponse.class));
        TalkpalApplication.getInstance().setUserInfo(new Gson().fromJson(login, UserInfoBean.class));
        courseId = server.addCourse("Speak up", "open");
        lessonId = server.addLesson(courseId, System.currentTimeMillis() + 3600_000L, "Greetings", teacher);
        roomId = server.roomOfLesson(lessonId);
        Robolectric.setupContentProvider(TalkpalProvider.class, "com.dorvilia.talkpallive.provider.TalkpalProvider");
    }

    @After
    public void stopServer() throws Exception {
        if (classmate != null) classmate.close(1000, null);
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** The lesson as the home gets it (courses/{id}/lessons/recent), handed to the host; the room it starts. */
    protected RoomFragActivity enterRoom() throws Exception {
        return enterRoom(RoomFragActivity.class);
    }

    /** As {@link #enterRoom()}, where the host starts the given room screen. */
    protected <T extends Activity> T enterRoom(Class<T> screen) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(server.url() + "/courses/" + courseId + "/lessons/recent")
                .header("Authorization", "Token token=" + token).build();
        JsonObject lesson;
        try (Response response = client.newCall(request).execute()) {
            JsonArray lessons = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonArray("data");
            lesson = lessons.get(0).getAsJsonObject();
        }
        new HostNotice().setRecentCourses(RuntimeEnvironment.getApplication(), lesson.toString());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the host starts the room", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
        rooms.add(controller);
        T room = controller.get();
        waitUntil(() -> server.liveViews(roomId) == 1);
        return room;
    }

    /**
     * Closes the rooms this test entered. Until then their screens and fragments stay subscribed
     * to the app's events, and a later test's frames reach them too.
     */
    protected void leaveRooms() {
        for (ActivityController<? extends Activity> controller : rooms) controller.pause().stop().destroy();
        rooms.clear();
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }

    protected static Fragment shownModel(BaseRoomFragActivity room) {
        return room.getSupportFragmentManager().findFragmentById(R.id.model_frame);
    }

    protected static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** The user joins the room on a cable client of their own: what the server relays lands in heard. */
    protected void classmateJoins(int user) throws Exception {
        Request request = new Request.Builder().url(server.url().replace("http", "ws") + "/cable")
                .header("Authorization", "Token token=" + server.issueToken(user)).build();
        classmate = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                heard.add(text);
            }
        });
        JsonObject subscribe = new JsonObject();
        subscribe.addProperty("command", "subscribe");
        subscribe.addProperty("identifier", "{\"channel\":\"RoomChannel\",\"room_id\":" + roomId + "}");
        classmate.send(subscribe.toString());
        waitUntil(() -> server.liveViews(roomId) == 2);
    }

    protected boolean classmateHeard(String part) {
        for (String text : heard) if (text.contains(part)) return true;
        return false;
    }
}
