/*
 * Checks EventManager delivery to fragments. A fragment added to a live activity must be handed a
 * posted event in handleFragmentMainThread, and after the activity is destroyed a new event must
 * reach no fragment at all. RecordingEvent keeps every fragment it is given.
 * ShadowLooper.idleMainLooper runs the queued main-thread work before each count is read.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A posted event reaches each created fragment on the main thread, and none after it is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeApplication.class) // the plugin's fragments reach the server through its context
public class EventManagerTest {

    /**
     * It adds nothing to BaseFragment, so any event registration it gets comes from BaseFragment
     * itself.
     */
    public static class PlainFragment extends BaseFragment {
    }

    static class RecordingEvent extends BaseEvent {
        final List<Fragment> received = new ArrayList<>();

        @Override
        public void handleFragmentMainThread(Context context, Fragment fragment) {
            received.add(fragment);
        }
    }

    @Test
    public void postedEventReachesTheRegisteredFragment() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlainFragment fragment = new PlainFragment();
        // commitNow runs the transaction at once, so the fragment is attached to the resumed
        // activity before the event is posted.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();

        RecordingEvent event = new RecordingEvent();
        EventManager.post(event);
        ShadowLooper.idleMainLooper();
        // Exactly one receipt also shows the fragment is not registered twice.
        assertEquals(1, event.received.size());
        assertSame(fragment, event.received.get(0));

        // Destroying the activity destroys the fragment too; a fragment left registered afterwards
        // would make late's count 1 instead of 0.
        controller.destroy();
        RecordingEvent late = new RecordingEvent();
        EventManager.post(late);
        ShadowLooper.idleMainLooper();
        assertEquals(0, late.received.size());
    }
}
