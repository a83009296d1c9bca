/*
 * Tests a live room's chat, emoji and likes in both directions: server pushes reaching the
 * student's RoomFragActivity, and the student's own line and like reaching a classmate who has
 * joined the room. Setup adds a second user and pauses ShadowChoreographer so floating hearts stay
 * countable. Teardown leaves the rooms and unpauses it.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.views.customviews.good.HeartLayout;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.google.gson.JsonObject;


import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** Job 5: room chat, emoji and likes, between the student's room and a classmate on the cable. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest extends RoomTestSupport {
    /**
     * Id of the second user, used as the sender of pushed chat and emoji.
     */
    private int amy;

    @Before
    public void classmate() {
        // the hearts' float animation follows the test's clock, so they stay while the test looks
        ShadowChoreographer.setPaused(true);
        amy = server.addUser("13900000003", "amy");
    }

    @After
    public void leave() {
        leaveRooms();
        // The paused flag is static, so it is lifted here to leave later tests unaffected.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void othersChatReachesTheDanmakuAndTheirEmojiFloatsUp() throws Exception {
        server.setRoomLive(roomId, true);
        server.setCurrentQuestion(roomId, json("{\"id\":3,\"type\":\"free talk\",\"text\":\"Talk about your weekend\"}"));
        RoomFragActivity room = enterRoom();
        // The danmaku panel must be both shown and resumed before pushes can reach it.
        waitUntil(() -> shownModel(room) instanceof ModelDanmakuFragment && shownModel(room).isResumed());
        server.pushToRoom(roomId, "start answer", new JsonObject());

        server.pushToRoom(roomId, "chat message", json("{\"content\":\"hello all\",\"sent_by\":{\"id\":" + amy
                + ",\"username\":\"amy\"}}"));
        DanmakuView panel = room.findViewById(R.id.model_danmaku_panel);
        // The panel's shown items sit in a private field, read by reflection.
        Danmakus shown = ReflectionHelpers.getField(panel, "danmakus");
        waitUntil(() -> !shown.isEmpty());
        BaseDanmaku line = shown.first();
        // The line is the sender's username, a colon, then the message content.
        assertEquals("amy:hello all", line.text.toString());

        HeartLayout hearts = room.findViewById(R.id.room_like_heart);
        int before = hearts.getChildCount();
        // An emoji push carries two payloads: the sender and the emoji id.
        server.pushToRoom(roomId, "emoji", json("{\"id\":" + amy + ",\"username\":\"amy\"}"), json("{\"id\":2}"));
        // One pushed emoji floats exactly one heart.
        waitUntil(() -> hearts.getChildCount() == before + 1);
    }

    @Test
    public void aSentLineAndALikeAreRelayedToTheClassmate() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();
        classmateJoins(amy);

        EditText edit = room.findViewById(R.id.room_message_edit);
        edit.setText("good morning");
        Button send = room.findViewById(R.id.room_message_btn);
        // The send button is enabled once the field holds text.
        assertTrue(send.isEnabled());
        send.performClick();
        waitUntil(() -> classmateHeard("good morning"));
        // The relayed message must carry the chat tag and the sending student's username as well
        // as the text.
        assertTrue(heard.toString(), classmateHeard("\"chat message\"") && classmateHeard("\"username\":\"tom\""));
        // The field is cleared after sending.
        assertEquals("", edit.getText().toString());

        // a tap on the like menu's second emoji posts this (while likes are left)
        HeartLayout hearts = room.findViewById(R.id.room_like_heart);
        int before = hearts.getChildCount();
        EventManager.post(new RoomFragEvent(RoomFragEvent.TYPE_SEND_LIKE, 1));
        waitUntil(() -> classmateHeard("\"emoji\""));
        // The like's payload carries the emoji index, 1.
        assertTrue(heard.toString(), classmateHeard("{\"id\":1}"));
        // The student's own like also floats one local heart.
        assertEquals(before + 1, hearts.getChildCount());
    }
}
