package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.live.AgoraLive;
import com.dorvilia.talkpallive.views.fragments.ModelDanmakuFragment;
import com.dorvilia.talkpallive.views.fragments.ModelSentenceVoiceFragment;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.android.Danmakus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 3, 4, 5 (the chest) and 6 in the live room: reading aloud and its score, free talk by
 * voice, the pal-point chest, and going on mic. The exercises' blink and countdown are animators:
 * their frames follow the main looper's clock, which the tests advance by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomVoiceAndMicTest extends RoomTestSupport {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    @After
    public void resumeFrames() {
        leaveRooms();
        ShadowAudioRecord.clearSource();
        RxJavaPlugins.reset();
        ShadowChoreographer.setPaused(false);
    }

    /** Job 3: a sentence read aloud is scored; band, popup, word colours and the upload follow. */
    @Test
    public void aSentenceReadAloudIsScoredShownAndUploaded() throws Exception {
        RoomFragActivity room = enterLiveRoomWith("{\"id\":9,\"type\":\"sentence voice\",\"text\":\"Good morning, teacher.\"}",
                ModelSentenceVoiceFragment.class);
        Fragment voice = shownModel(room);
        // the student reads with a steady voice for 0.6 s, at a quick pace, then falls silent
        microphoneHears(600);
        server.pushToRoom(roomId, "start answer", new JsonObject());
        waitUntil(() -> ReflectionHelpers.getField(voice, "evaluationHelper") != null);
        // the recording ends by itself after 2 s of silence, well before the countdown's 6.1 s
        settleUntil(() -> !server.replies(lessonId).isEmpty());

        assertEquals(1, server.replies(lessonId).size());
        JsonObject reply = server.replies(lessonId).get(0);
        assertEquals("9", reply.get("exercise_id").getAsString());
        assertEquals("78", reply.get("score").getAsString());
        assertTrue(reply.get("audio_url").getAsString().endsWith(".wav"));
        Object popup = ReflectionHelpers.getField(voice, "scorePopup");
        PopupWindow window = ReflectionHelpers.getField(popup, "popupWindow");
        assertEquals("Score: 78", ((TextView) window.getContentView().findViewById(R.id.score)).getText().toString());
        // 70-79: "come on"
        ImageView mark = room.getWindow().getDecorView().findViewById(R.id.trophy);
        assertEquals(R.mipmap.mark_comeon, shadowOf(mark.getDrawable()).getCreatedFromResId());
        Map<String, Integer> colours = wordColours(room.findViewById(R.id.model_sentence_voice_word));
        assertEquals(0xff54c7e6, (int) colours.get("Good"));
        assertEquals(0xff54c7e6, (int) colours.get("morning"));
        assertEquals(0xfffcc304, (int) colours.get("teacher"));
    }

    /** Job 3's error path: the microphone fails, the SDK's error becomes the app's message. */
    @Test
    public void aFailingMicrophoneGivesTheScoringErrorMessage() throws Exception {
        RoomFragActivity room = enterLiveRoomWith("{\"id\":9,\"type\":\"sentence voice\",\"text\":\"Good morning, teacher.\"}",
                ModelSentenceVoiceFragment.class);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        server.pushToRoom(roomId, "start answer", new JsonObject());
        String message = room.getString(R.string.rating_error1);
        waitUntil(() -> ReflectionHelpers.getField(shownModel(room), "evaluationHelper") != null);
        settleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.replies(lessonId).isEmpty());
    }

    /** Job 4: free talk: the words heard go to the room as "speak" (profanity masked) and to the danmaku. */
    @Test
    public void freeTalkSpeechGoesToTheRoomAndTheDanmaku() throws Exception {
        RoomFragActivity room = enterLiveRoomWith("{\"id\":3,\"type\":\"free talk\",\"text\":\"Talk about your weekend\"}",
                ModelDanmakuFragment.class);
        classmateJoins(server.addUser("13900000003", "amy"));
        server.pushToRoom(roomId, "start answer", new JsonObject());
        // the recognizer listens once the start-answer blink is over
        waitUntil(() -> SpeechRecognizer.getRecognizer() != null
                && ReflectionHelpers.getField(SpeechRecognizer.getRecognizer(), "listener") != null);
        SpeechRecognizer.getRecognizer().hear("shit happens on Monday");
        // the 10 s countdown ends the listening; the last result sends the text
        waitUntil(() -> classmateHeard("happens on Monday"));
        assertTrue(heard.toString(), classmateHeard("\"content\":\" *** happens on Monday \""));
        assertTrue(heard.toString(), classmateHeard("\"username\":\"tom\""));
        Danmakus shown = ReflectionHelpers.getField(room.findViewById(R.id.model_danmaku_panel), "danmakus");
        waitUntil(() -> !shown.isEmpty());
        assertEquals("I say： *** happens on Monday ", shown.first().text.toString());
    }

    /** Job 5 (part): the teacher's start of broadcast sets the chest's timer; a tap on the chest collects its pal points. */
    @Test
    public void theBonusChestIsCollected() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();
        int before = server.getPalPoints(student);
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("lesson_id", lessonId);
        server.pushToRoom(roomId, "start broadcast", broadcast);
        waitUntil(() -> ReflectionHelpers.getField(room.findViewById(R.id.room_likeview), "disposables") != null);
        clock.advanceTimeBy(180, TimeUnit.SECONDS);
        View decor = room.getWindow().getDecorView();
        waitUntil(() -> decor.findViewWithTag("PalPoint") != null);

        decor.findViewWithTag("PalPoint").performClick();
        waitUntil(() -> server.getPalPoints(student) == before + 10);
        TextView reward = decor.findViewById(R.id.tv_reward_num);
        assertEquals(room.getString(R.string.add_palpoint, 10), reward.getText().toString());
    }

    /** Job 6: the teacher asks the student on mic; accepted, the student broadcasts until the teacher ends it; declined, not. */
    @Test
    public void goingOnMicAcceptedAndEndedThenDeclined() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();
        AgoraLive live = ReflectionHelpers.getField(room, "liveView");
        Object engine = live.getWorkerThread().getRtcEngine();
        waitUntil(() -> ReflectionHelpers.<Integer>getField(engine, "clientRole") == 2);
        View decor = room.getWindow().getDecorView();

        server.requestVideoChat(roomId, student);
        waitUntil(() -> decor.findViewById(R.id.invite_yes) != null);
        assertEquals(room.getString(R.string.room_invite, "MsLee"),
                ((TextView) decor.findViewById(R.id.alert_tv)).getText().toString());
        decor.findViewById(R.id.invite_yes).performClick();
        waitUntil(() -> server.micUser(roomId) == student);
        waitUntil(() -> ReflectionHelpers.<Integer>getField(engine, "clientRole") == 1);

        server.endVideoChat(roomId);
        waitUntil(() -> ReflectionHelpers.<Integer>getField(engine, "clientRole") == 2);

        server.requestVideoChat(roomId, student);
        waitUntil(() -> decor.findViewById(R.id.invite_no) != null);
        decor.findViewById(R.id.invite_no).performClick();
        waitUntil(() -> server.micInvitee(roomId) == 0);
        assertEquals(0, server.micUser(roomId));
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(engine, "clientRole"));
    }

    private RoomFragActivity enterLiveRoomWith(String exercise, Class<? extends Fragment> type) throws Exception {
        server.setRoomLive(roomId, true);
        server.setCurrentQuestion(roomId, json(exercise));
        RoomFragActivity room = enterRoom();
        waitUntil(() -> type.isInstance(shownModel(room)) && shownModel(room).isResumed());
        return room;
    }

    /** The microphone hears 0.3 s of silence, a steady voice (a 220 Hz tone) for voiceMs, then silence. */
    private static void microphoneHears(int voiceMs) {
        final long silence = 16000 * 2 * 300 / 1000;
        final long voice = 32L * voiceMs;
        final long[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2, at[0] += 2) {
                    short sample = at[0] >= silence && at[0] < silence + voice
                            ? (short) (8000 * Math.sin(2 * Math.PI * 220 * (at[0] / 2) / 16000.0)) : 0;
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * Runs the main looper a frame (16 ms) at a time until the condition holds (30 s), so that
     * what other threads post runs while the exercise's countdown barely moves.
     */
    private static void settleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("condition not met in 30 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    private static Map<String, Integer> wordColours(TextView view) {
        Spanned text = (Spanned) view.getText();
        Map<String, Integer> colours = new LinkedHashMap<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            TextPaint paint = new TextPaint();
            span.updateDrawState(paint);
            colours.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), paint.getColor());
        }
        return colours;
    }
}
