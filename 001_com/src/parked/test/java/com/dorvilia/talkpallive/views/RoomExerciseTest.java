package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.room.VoteView;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelVoteFragment;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the exercises the teacher pushes, answered in the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomExerciseTest extends RoomTestSupport {

    private RoomFragActivity pushAndStart(String exercise) throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();
        server.pushToRoom(roomId, "exercise", json(exercise));
        waitUntil(() -> room.getExercise() != null && shownModel(room) != null && shownModel(room).isResumed()
                && room.getExercise().getId() == json(exercise).get("id").getAsInt());
        server.pushToRoom(roomId, "start answer", new JsonObject());
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(shownModel(room), "answering"));
        return room;
    }

    private static boolean played(RoomFragActivity room, int rawSound) {
        SoundUtils sounds = ReflectionHelpers.getField(room, "soundUtils");
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        return shadowOf(pool).wasResourcePlayed(rawSound);
    }

    @Test
    public void aRightChoiceIsShownWithItsSoundAndUploaded() throws Exception {
        RoomFragActivity room = pushAndStart("{\"id\":21,\"type\":\"multiple choice\",\"text\":\"Pick the fruits\","
                + "\"choices\":[\"apple\",\"car\",\"pear\",\"pen\"],\"answer\":\"A,C\"}");
        assertTrue(shownModel(room) instanceof ModelMultipleChoiceFragment);

        room.findViewById(R.id.model_multiple_choice_relative_three).performClick();
        room.findViewById(R.id.model_multiple_choice_relative_one).performClick();
        waitUntil(() -> server.replies(lessonId).size() == 1);

        JsonObject reply = server.replies(lessonId).get(0);
        assertEquals("21", reply.get("exercise_id").getAsString());
        assertEquals("AC", reply.get("answer").getAsString());
        assertEquals("100", reply.get("score").getAsString());
        assertTrue("right-answer sound", played(room, R.raw.sound_7));
    }

    @Test
    public void aVoteIsUploadedAndOthersVotesAreTallied() throws Exception {
        RoomFragActivity room = pushAndStart("{\"id\":22,\"type\":\"poll\",\"text\":\"Favourite season?\","
                + "\"choices\":[\"spring\",\"summer\",\"autumn\",\"winter\"]}");
        assertTrue(shownModel(room) instanceof ModelVoteFragment);

        room.findViewById(R.id.model_vote_view_two).performClick();
        server.pushToRoom(roomId, "vote", json("{\"id\":99,\"username\":\"amy\"}"), json("{\"answer\":\"D\"}"));
        VoteView winter = room.findViewById(R.id.model_vote_relative_four);
        waitUntil(() -> server.replies(lessonId).size() == 1 && ReflectionHelpers.<Integer>getField(winter, "voteCount") == 1);

        List<JsonObject> replies = server.replies(lessonId);
        assertEquals("B", replies.get(0).get("answer").getAsString());
    }
}
