/*
 * Feeds parsed JSON frames to JsonToBean's static classifiers and compares the type constants they
 * return. Room frames are two-element arrays whose first string is the event name. Notifications
 * are objects with an "event" field, and the unread count comes from data.unread_count.
 */
package com.dorvilia.talkpallive.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Frames from the cable: room events by name, notifications and their unread count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonToBeanTest {

    private static JsonElement frame(String json) {
        return new JsonParser().parse(json);
    }

    @Test
    public void roomFramesAreTypedByTheirEventName() {
        assertEquals(JsonToBean.TYPE_EXERCISE, JsonToBean.getEventType(frame("[\"exercise\",{\"id\":3}]")));
        assertEquals(JsonToBean.TYPE_START_ANSWER, JsonToBean.getEventType(frame("[\"start answer\",{\"time_limit\":20}]")));
        assertEquals(JsonToBean.TYPE_END_VIDEO_CHAT, JsonToBean.getEventType(frame("[\"end_video_chat\",{}]")));
        // The same name with spaces in place of underscores is not recognised, so the spelling
        // must match exactly; an unknown name gives TYPE_ERROR.
        assertEquals(JsonToBean.TYPE_ERROR, JsonToBean.getEventType(frame("[\"end video chat\",{}]")));
    }

    @Test
    public void unreadCountIsReadFromTheNotification() {
        JsonElement count = frame("{\"event\":\"new message count\",\"data\":{\"unread_count\":7}}");
        assertEquals(JsonToBean.TYPE_NEW_MESSAGE_COUNT, JsonToBean.getNotificationType(count));
        assertEquals(7, JsonToBean.parseUnreadCount(count));
        assertEquals(JsonToBean.TYPE_NEW_MESSAGE, JsonToBean.getNotificationType(frame("{\"event\":\"new_message\"}")));
        // A notification without a data object yields a count of zero instead of failing.
        assertEquals(0, JsonToBean.parseUnreadCount(frame("{\"event\":\"new_message\"}")));
    }
}
