/*
 * Tests entering a lesson's room, both before class and while the room is live. Before class the
 * not-live fragment shows a countdown and the teacher's name. A live room shows the pushed current
 * question and starts an engine worker thread, which must end once the room is left.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.agora.model.EngineConfig;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.views.customviews.live.AgoraLive;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelNotLiveFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: entering a lesson's room before class and while it is live. */
@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest extends RoomTestSupport {

    @After
    public void leave() {
        // Leaves every room the test entered so no room outlives its test.
        leaveRooms();
    }

    @Test
    public void beforeClassTheRoomShowsThePreviewAndTheCountdown() throws Exception {
        RoomFragActivity room = enterRoom();

        // Entering the room records its lesson id in CurLiveInfo.
        assertEquals(lessonId, CurLiveInfo.getLesson_id());
        assertTrue(shownModel(room) instanceof ModelNotLiveFragment);
        TextView countdown = room.findViewById(R.id.model_notlive_class_time);
        // Only the prefix is checked, since the time that follows it depends on when the test
        // runs.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("Class starts in"));
        assertEquals("MsLee", ((TextView) room.findViewById(R.id.model_notlive_teacher_name)).getText().toString());
    }

    @Test
    public void aLiveRoomJoinsTheVideoAndShowsTheCurrentQuestion() throws Exception {
        server.setRoomLive(roomId, true);
        server.setCurrentQuestion(roomId, json("{\"id\":7,\"type\":\"multiple choice\",\"text\":\"Which is a fruit?\","
                + "\"choices\":[\"car\",\"apple\",\"desk\",\"pen\"],\"answer\":\"B\"}"));

        RoomFragActivity room = enterRoom();
        // The question's view only appears after the room has fetched the current question, hence
        // the wait.
        waitUntil(() -> shownModel(room) instanceof ModelMultipleChoiceFragment);

        // The live view is a private field, read by reflection.
        AgoraLive live = ReflectionHelpers.getField(room, "liveView");
        EngineConfig engine = live.getWorkerThread().getEngineConfig();
        assertEquals("MsLee", engine.channel);
        // The engine's client role as the room configures it.
        assertEquals(2, engine.clientRole);
        // The room's exercise is the current question set on the server, id 7.
        assertEquals(7, room.getExercise().getId());

        // leaving the room ends the engine's worker thread
        leaveRooms();
        // Waits up to 5 s for the worker thread to end.
        live.getWorkerThread().join(5000);
        assertFalse(live.getWorkerThread().isAlive());
    }
}
