/*
 * Runs the app's ActionCable client against an in-process BackendServer, which is started fresh
 * for each test and whose URL is published through ServerSetting.PROPERTY. consumerFor builds a
 * consumer carrying an Origin header and a token the server issued for one user. subscribe
 * registers a channel, connects and blocks until the server confirms, with every received frame
 * pushed onto a queue. Each test polls that queue with a timeout. One test reads the
 * NotificationsChannel unread count after two messages; the other checks that a RoomChannel
 * perform reaches a second subscriber.
 */
package com.dorvilia.talkpallive.im.actioncable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's cable client against the backend stand-in, reached through the cable URL the app names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a bare application: this test needs none of the app
public class CableClientTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start();
        // Set only after start, when url() is known.
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown so no later code sees the URL of a stopped server.
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** A consumer as QavsdkApplication.connectNotification builds it. */
    private Consumer consumerFor(int userId) throws Exception {
        Consumer.Options options = new Consumer.Options();
        options.headers.put("Origin", "http://app.example");
        // The token comes from this server for userId, so the connection is tied to that user.
        options.headers.put("Authorization", "Token token=" + server.issueToken(userId));
        return Cable.createConsumer(new URI("wss://api.app.example/cable"), options);
    }

    /** Subscribes, connects and waits for the server's confirmation; frames go to the queue. */
    private Subscription subscribe(Consumer consumer, Channel channel, final BlockingQueue<JsonElement> frames)
            throws InterruptedException {
        final CountDownLatch confirmed = new CountDownLatch(1);
        // Callbacks are attached before connect, so neither the confirmation nor an early frame
        // can arrive with no listener.
        Subscription subscription = consumer.getSubscriptions().create(channel)
                .onConnected(confirmed::countDown)
                .onReceived(frames::add);
        consumer.connect();
        // The 30-second bound makes a missing confirmation fail the test instead of hanging it.
        assertTrue("subscription confirmed", confirmed.await(30, TimeUnit.SECONDS));
        return subscription;
    }

    @Test
    public void aMessageForTheUserBringsItsUnreadCount() throws Exception {
        int reader = server.addUser("13800000001", "reader");
        int teacher = server.addUser("13800000002", "teacher");
        int conversation = server.addConversation("Homework", reader, teacher);
        BlockingQueue<JsonElement> frames = new LinkedBlockingQueue<>();
        Consumer consumer = consumerFor(reader);
        // subscribe returns only after confirmation, so both messages below are posted while the
        // reader is listening.
        subscribe(consumer, new Channel("NotificationsChannel"), frames);

        server.postMessage(conversation, teacher, "Read page 3");
        server.postMessage(conversation, teacher, "and page 4");

        // -1 means no count frame has arrived yet. The loop ends when the count reaches 2 or a
        // poll times out and returns null. For example, frames counting 1 then 2 end the loop with
        // 2. If only one message is counted, the next poll waits 30 seconds, returns null, and
        // lastCount stays 1, failing the assertion.
        int lastCount = -1;
        for (JsonElement frame; lastCount < 2 && (frame = frames.poll(30, TimeUnit.SECONDS)) != null; ) {
            JsonObject json = frame.getAsJsonObject();
            // Frames with any other event name are skipped without changing the count.
            if ("new message count".equals(json.get("event").getAsString())) {
                lastCount = json.getAsJsonObject("data").get("unread_count").getAsInt();
            }
        }
        assertEquals(2, lastCount);
        consumer.disconnect();
    }

    @Test
    public void aPerformInARoomReachesTheOtherSubscriber() throws Exception {
        int speaker = server.addUser("13800000003", "speaker");
        int listener = server.addUser("13800000004", "listener");
        int room = server.addRoom();
        BlockingQueue<JsonElement> speakerFrames = new LinkedBlockingQueue<>();
        BlockingQueue<JsonElement> listenerFrames = new LinkedBlockingQueue<>();
        // The speaker's subscription is kept so it can perform. The listener's subscription is
        // only observed through its queue, and speakerFrames is never read.
        Subscription speaking = subscribe(consumerFor(speaker),
                new Channel("RoomChannel").addParam("room_id", room), speakerFrames);
        subscribe(consumerFor(listener), new Channel("RoomChannel").addParam("room_id", room), listenerFrames);

        JsonObject data = new JsonObject();
        data.addProperty("message", "Hello everyone");
        speaking.perform("speak", data);

        JsonArray chat = null;
        // Room frames are JSON arrays whose first element names the event, unlike notification
        // frames, which are objects with an "event" key. The loop stops at the first "chat
        // message" or on a timeout.
        for (JsonElement frame; chat == null && (frame = listenerFrames.poll(30, TimeUnit.SECONDS)) != null; ) {
            if ("chat message".equals(frame.getAsJsonArray().get(0).getAsString())) chat = frame.getAsJsonArray();
        }
        assertNotNull("chat frame received", chat);
        // The second array element is the message itself, carrying content and sent_by.
        JsonObject message = chat.get(1).getAsJsonObject();
        assertEquals("Hello everyone", message.get("content").getAsString());
        assertEquals("speaker", message.getAsJsonObject("sent_by").get("username").getAsString());
    }
}
