package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.fragments.ModelMultipleChoiceFragment;
import com.dorvilia.talkpallive.views.fragments.ModelVoteFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the exercises the teacher pushes, answered in the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomExerciseTest extends RoomTestSupport {

    @Before
    public void animationsFollowTheClock() {
        // the start-answer blink and the 5 s countdown run on the test's clock, not on their first frame
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resume() {
        leaveRooms();
        ShadowChoreographer.setPaused(false);
    }

    /** The teacher pushes the exercise, then "start answer"; returns once its countdown bar drains. */
    private void pushAndStart(RoomFragActivity room, String exercise, int countdownBar) throws Exception {
        int id = json(exercise).get("id").getAsInt();
        server.pushToRoom(roomId, "exercise", json(exercise));
        waitUntil(() -> room.getExercise() != null && room.getExercise().getId() == id
                && shownModel(room) != null && shownModel(room).isResumed());
        server.pushToRoom(roomId, "start answer", new JsonObject());
        SeekBar bar = room.findViewById(countdownBar);
        waitUntil(() -> bar.getProgress() < bar.getMax());
    }

    /** One tap, then the main looper's turn (a second tap in the same turn is dropped by the click debouncer). */
    private static void tap(RoomFragActivity room, int view) {
        room.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject lastReply(int count) throws Exception {
        waitUntil(() -> server.replies(lessonId).size() == count);
        return server.replies(lessonId).get(count - 1);
    }

    /** Taps the child of the group (a word, a letter, a card) that shows the text; returns it. */
    private static View tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView label = child instanceof TextView ? (TextView) child : child.findViewById(R.id.tv_title);
            if (label != null && text.contentEquals(label.getText())) {
                child.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return child;
            }
        }
        fail("nothing shows " + text);
        return null;
    }

    private static ShadowSoundPool sounds(RoomFragActivity room) {
        SoundUtils sounds = ReflectionHelpers.getField(room, "soundUtils");
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        return shadowOf(pool);
    }

    private static boolean played(RoomFragActivity room, int rawSound) {
        return sounds(room).wasResourcePlayed(rawSound);
    }

    @Test
    public void choicesAreJudgedWithTheirSoundAndUploadedAndOthersVotesAreTallied() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();

        // a multiple choice with two right letters: both found, in any order
        pushAndStart(room, "{\"id\":21,\"type\":\"multiple choice\",\"question\":\"Pick the fruits\","
                + "\"choices\":[\"apple\",\"car\",\"pear\",\"pen\"],\"answer\":\"A,C\"}", R.id.model_multiple_choice_seekbar);
        assertTrue(shownModel(room) instanceof ModelMultipleChoiceFragment);
        tap(room, R.id.model_multiple_choice_relative_three);
        tap(room, R.id.model_multiple_choice_relative_one);
        JsonObject reply = lastReply(1);
        assertEquals("21", reply.get("exercise_id").getAsString());
        assertEquals("A,C", reply.get("answer").getAsString());
        assertEquals("100", reply.get("score").getAsString());
        assertTrue("right-answer sound", played(room, R.raw.sound_7));
        assertFalse(played(room, R.raw.sound_8));

        // a wrong tap ends the round at once: 0 uploaded with the letter tapped, the wrong sound
        pushAndStart(room, "{\"id\":23,\"type\":\"multiple choice\",\"question\":\"A vehicle?\","
                + "\"choices\":[\"apple\",\"car\",\"pear\",\"pen\"],\"answer\":\"B\"}", R.id.model_multiple_choice_seekbar);
        tap(room, R.id.model_multiple_choice_relative_four);
        reply = lastReply(2);
        assertEquals("23", reply.get("exercise_id").getAsString());
        assertEquals("D", reply.get("answer").getAsString());
        assertEquals("0", reply.get("score").getAsString());
        assertTrue("wrong-answer sound", played(room, R.raw.sound_8));

        // a poll: the own vote is uploaded without a score; a classmate's vote, as the cable relays it, is tallied
        pushAndStart(room, "{\"id\":24,\"type\":\"poll\",\"question\":\"Favourite season?\","
                + "\"choices\":[\"spring\",\"summer\",\"autumn\",\"winter\"]}", R.id.model_vote_seekbar);
        assertTrue(shownModel(room) instanceof ModelVoteFragment);
        tap(room, R.id.model_vote_view_two);
        reply = lastReply(3);
        assertEquals("24", reply.get("exercise_id").getAsString());
        assertEquals("B", reply.get("answer").getAsString());
        assertFalse(reply.has("score"));

        int amy = server.addUser("13900000003", "amy");
        server.pushToRoom(roomId, "vote", json("{\"id\":" + amy + ",\"username\":\"amy\"}"), json("{\"answer\":\"D\"}"));
        View winter = room.findViewById(R.id.model_vote_relative_four);
        TextView winterCount = winter.findViewById(R.id.model_vote_tv_per);
        waitUntil(() -> "1 people".equals(winterCount.getText().toString()));
    }

    @Test
    public void wordsInOrderAndMatchedPairsAreJudgedWithTheirSoundAndUploaded() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();

        // sentence-making: judged once every word is placed; a wrong order is marked red, not ended, and may be mended
        pushAndStart(room, "{\"id\":31,\"type\":\"sentence-making\",\"answer\":\"Good morning\"}", R.id.model_sentence_seekbar);
        ViewGroup words = room.findViewById(R.id.model_sentence_flow_sel);
        ViewGroup placed = room.findViewById(R.id.model_sentence_flow_result);
        tap(words, "morning");
        tap(words, "Good");
        assertEquals(room.getResources().getColor(R.color.f84f4c), ((TextView) placed.getChildAt(0)).getCurrentTextColor());
        tap(placed, "morning");
        tap(words, "morning");
        JsonObject reply = lastReply(1);
        assertEquals("31", reply.get("exercise_id").getAsString());
        assertEquals("100", reply.get("score").getAsString());
        assertFalse(reply.has("answer"));
        assertTrue("right-answer sound", played(room, R.raw.sound_7));
        assertFalse(played(room, R.raw.sound_8));

        // word building: the blanks fill in turn (a letter out of turn is refused); all filled in time scores 100
        pushAndStart(room, "{\"id\":32,\"type\":\"words-making\",\"text\":\"c _ _\",\"answer\":\"c a t\",\"mix\":\"o\"}",
                R.id.model_word_seekbar);
        ViewGroup letters = room.findViewById(R.id.model_word_panl);
        ViewGroup blanks = room.findViewById(R.id.model_word_result_panl);
        tap(letters, "t");
        assertEquals("  ", ((TextView) blanks.getChildAt(1)).getText().toString());
        tap(letters, "a");
        tap(letters, "t");
        assertEquals("t", ((TextView) blanks.getChildAt(2)).getText().toString());
        reply = lastReply(2);
        assertEquals("32", reply.get("exercise_id").getAsString());
        assertEquals("100", reply.get("score").getAsString());

        // ... and only running out of time makes it wrong: 0 uploaded, the wrong sound
        sounds(room).clearPlayed();
        pushAndStart(room, "{\"id\":33,\"type\":\"words-making\",\"text\":\"_ o g\",\"answer\":\"d o g\"}", R.id.model_word_seekbar);
        reply = lastReply(3);
        assertEquals("33", reply.get("exercise_id").getAsString());
        assertEquals("0", reply.get("score").getAsString());
        assertTrue("wrong-answer sound", played(room, R.raw.sound_8));

        // match them up: a wait sound, a sound per tap and per pair; a decoy never pairs; all pairs found score 100
        sounds(room).clearPlayed();
        pushAndStart(room, "{\"id\":34,\"type\":\"match them up\",\"cards\":[{\"text\":\"one\"},{\"text\":\"1\"},"
                + "{\"text\":\"two\"},{\"text\":\"2\"},{\"text\":\"three\",\"mix\":true}]}", R.id.model_picture_choice_seekbar);
        assertTrue(played(room, R.raw.sound_10));
        ViewGroup cards = room.findViewById(R.id.rc_match_words_layout);
        View one = tap(cards, "one");
        tap(cards, "three");
        assertTrue(played(room, R.raw.sound_9));
        assertFalse(played(room, R.raw.sound_11));
        tap(cards, "1");
        assertTrue("pair sound", played(room, R.raw.sound_11));
        waitUntil(() -> one.findViewById(R.id.iv_select_right).getVisibility() == View.VISIBLE);
        tap(cards, "2");
        tap(cards, "two");
        reply = lastReply(4);
        assertEquals("34", reply.get("exercise_id").getAsString());
        assertEquals("100", reply.get("score").getAsString());
        assertTrue("right-answer sound", played(room, R.raw.sound_7));
        assertFalse(played(room, R.raw.sound_8));
    }
}
