/*
 * Drives the large-screen room (landscape xlarge qualifiers) through its exercise models and its
 * Agora video tiles, using the room server and helpers inherited from RoomTestSupport. Each test
 * marks the room live, enters LargeRoomFragActivity, then pushes events from the server or fires
 * engine callbacks, polling with waitUntil until the expected model or view appears. The setup
 * pauses the shadow choreographer for every test, and the teardown leaves the rooms and resumes
 * it.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.agora.model.EngineConfig;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.live.AgoraLive;
import com.dorvilia.talkpallive.views.fragments.ModelEmptyFragment;
import com.dorvilia.talkpallive.views.fragments.ModelUnknowFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWebViewFragment;
import com.dorvilia.talkpallive.views.fragments.ModelWordChoiceFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import io.agora.rtc.IRtcEngineEventHandler;

/** Job 1 and 2 on a large screen: the host opens the large room, which shows the teacher's exercises in its own models. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LargeRoomTest extends RoomTestSupport {

    @Before
    public void animationsFollowTheClock() {
        // With the choreographer paused, frame callbacks such as animation steps run only as
        // Robolectric's clock advances during looper idling, so timed views move in step with the
        // waits.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void leave() {
        leaveRooms();
        // The paused flag is static Robolectric state, so it is reset here to keep it from
        // carrying into later tests in the same run.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Sends one exercise JSON to the room and returns only once the shown model is the expected
     * class and resumed, so its views exist before the caller looks them up.
     */
    private void push(LargeRoomFragActivity room, String exercise, Class<?> model) throws Exception {
        server.pushToRoom(roomId, "exercise", json(exercise));
        waitUntil(() -> model.isInstance(shownModel(room)) && shownModel(room).isResumed());
    }

    @Test
    public void theLargeRoomJoinsTheClassAndAnswersAnExercise() throws Exception {
        server.setRoomLive(roomId, true);
        LargeRoomFragActivity room = enterRoom(LargeRoomFragActivity.class);

        // no question yet: the waiting model; the video joined as audience on the teacher's channel
        waitUntil(() -> shownModel(room) instanceof ModelEmptyFragment);
        // The room's private liveView is read by reflection to reach the engine config its worker
        // thread joined with; clientRole 2 is Agora's audience role.
        AgoraLive live = ReflectionHelpers.getField(room, "liveView");
        EngineConfig engine = live.getWorkerThread().getEngineConfig();
        assertEquals("MsLee", engine.channel);
        assertEquals(2, engine.clientRole);

        push(room, "{\"id\":41,\"type\":\"word choice\",\"question\":\"apple\","
                + "\"choices\":[\"苹果\",\"梨\",\"车\",\"笔\"],\"answer\":\"A\"}", ModelWordChoiceFragment.class);
        server.pushToRoom(roomId, "start answer", new JsonObject());
        SeekBar bar = room.findViewById(R.id.model_word_choice_seekbar);
        // Waits until the answer countdown has started to fall below its maximum, so the tap lands
        // while answering is open.
        waitUntil(() -> bar.getProgress() < bar.getMax());
        // The first choice row stands for "A", which matches the exercise's answer, so the reply
        // below must score 100.
        room.findViewById(R.id.model_word_choice_relative_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitUntil(() -> server.replies(lessonId).size() == 1);
        JsonObject reply = server.replies(lessonId).get(0);
        assertEquals("41", reply.get("exercise_id").getAsString());
        assertEquals("A", reply.get("answer").getAsString());
        assertEquals("100", reply.get("score").getAsString());
        // The trophy is searched from the decor view, which also covers views added to the window
        // outside the activity's content.
        ImageView mark = room.getWindow().getDecorView().findViewById(R.id.trophy);
        assertEquals(R.mipmap.choose_right_look, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // The SoundPool is reached by reflection through the room's soundUtils field, so its
        // shadow can report which raw resources were played.
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.<SoundUtils>getField(room, "soundUtils"), "soundPool");
        assertTrue("right-answer sound", shadowOf(sounds).wasResourcePlayed(R.raw.sound_7));
    }

    @Test
    public void aWebPageAndAnUnknownTypeShowTheirOwnModels() throws Exception {
        server.setRoomLive(roomId, true);
        LargeRoomFragActivity room = enterRoom(LargeRoomFragActivity.class);

        push(room, "{\"id\":51,\"type\":\"changeable\",\"text\":\"<p>Colours</p>\"}", ModelWebViewFragment.class);
        // model_webView may be a container, so the helper below searches inside it for the WebView
        // itself.
        WebView page = webView(room.findViewById(R.id.model_webView));
        assertEquals("<p>Colours</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        push(room, "{\"id\":52,\"type\":\"crossword\"}", ModelUnknowFragment.class);
        // The unknown-type model's root is expected to hold the tip TextView as its first child.
        TextView tip = (TextView) ((ViewGroup) shownModel(room).getView()).getChildAt(0);
        assertEquals(room.getString(R.string.model_unknow_tip), tip.getText().toString());
    }

    /** Job 1 on a large screen: a remote user whose video comes again keeps one tile. */
    @Test
    public void aRemoteUserJoiningTwiceKeepsOneTile() throws Exception {
        server.setRoomLive(roomId, true);
        LargeRoomFragActivity room = enterRoom(LargeRoomFragActivity.class);
        waitUntil(() -> shownModel(room) instanceof ModelEmptyFragment);
        AgoraLive live = ReflectionHelpers.getField(room, "liveView");
        // The engine's event handler is taken by reflection so the test can fire Agora callbacks
        // directly, as if remote video had arrived.
        IRtcEngineEventHandler engine = ReflectionHelpers.getField(live.getWorkerThread().getEventHandler(), "rtcEventHandler");
        ViewGroup tiles = room.findViewById(R.id.small_video_layout);

        engine.onFirstRemoteVideoDecoded(701, 320, 240, 0);
        engine.onFirstRemoteVideoDecoded(702, 320, 240, 0);
        waitUntil(() -> tiles.getChildCount() == 2);
        // 701 drops out of the video and joins again: its old tile gives way to the new one
        engine.onFirstRemoteVideoDecoded(701, 320, 240, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tiles.getChildCount());
        // Tile ids follow the users: 702's tile is now first, and 701's re-created tile is last,
        // 7010.
        assertEquals(7020, tiles.getChildAt(0).getId());
        assertEquals(7010, tiles.getChildAt(1).getId());

        // 702 going offline must remove its tile, leaving only 701's.
        engine.onUserOffline(702, 0);
        waitUntil(() -> tiles.getChildCount() == 1);
        assertEquals(7010, tiles.getChildAt(0).getId());
        assertEquals(View.GONE, room.findViewById(R.id.bottom_layout).getVisibility());
    }

    /**
     * Depth-first search that returns the first WebView found at or under the view, or null if
     * there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
