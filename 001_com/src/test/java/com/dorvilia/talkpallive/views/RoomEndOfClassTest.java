/*
 * Tests the end of a live class: an "end broadcast" push clears the live flag and opens the rating
 * dialog, and committing that dialog posts one comment holding the typed text and the rating to
 * the lesson.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the teacher ends the broadcast; the student rates the class. */
@RunWith(RobolectricTestRunner.class)
public class RoomEndOfClassTest extends RoomTestSupport {

    @Test
    public void endBroadcastLeavesLiveAndTheRatingIsPosted() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();
        View window = room.getWindow().getDecorView();

        server.pushToRoom(roomId, "end broadcast", json("{\"lesson_id\":" + lessonId + "}"));
        // The dialog is found in the decor view once its commit button exists.
        waitUntil(() -> window.findViewById(R.id.alert_commit) != null);
        assertFalse(CurLiveInfo.isLive());

        ((RatingBar) window.findViewById(R.id.ratingbar)).setRating(2f);
        ((EditText) window.findViewById(R.id.alert_edit)).setText("Great class");
        window.findViewById(R.id.alert_commit).performClick();
        // Waits until the server has stored exactly one comment for the lesson.
        waitUntil(() -> server.comments(lessonId).size() == 1);

        JsonObject comment = server.comments(lessonId).get(0);
        assertEquals("Great class", comment.get("body").getAsString());
        // The bar's 2 stars are posted as "4", twice the bar's rating.
        assertEquals("4", comment.get("rating").getAsString());
    }
}
