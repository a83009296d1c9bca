/*
 * Registers itself as an observer of the shared MessageEvent singleton when built and unregisters
 * in release. It keeps the activity and LiveView plus flags that callers can query: connected, and
 * ready, which callers set. The update callback and the onResume and onLiveStateChanged hooks do
 * nothing with their input here.
 */
package com.dorvilia.talkpallive.presenters;

import android.app.Activity;

import com.dorvilia.talkpallive.presenters.viewinface.LiveView;
import com.dorvilia.talkpallive.views.RoomFragActivity;

import java.util.Observable;
import java.util.Observer;

public class LiveHelper extends BasePresenter implements Observer {
    private final String TAG = "LiveHelper";
    public Activity activity;
    private LiveView liveView;

    private boolean isLive = false;
    private boolean isConnected = false;
    private boolean isPaused = false;
    private boolean ready = false;
    private long timestamp;

    public LiveHelper(Activity activity, LiveView liveView) {
        this.activity = activity;
        this.liveView = liveView;
        MessageEvent.getInstance().addObserver(this);
    }
    
    /**
     * Does the same registration as the Activity constructor; Java picks this overload when the
     * argument's static type is RoomFragActivity.
     */
    public LiveHelper(RoomFragActivity activity, LiveView liveView) {
        this.activity = activity;
        this.liveView = liveView;
        MessageEvent.getInstance().addObserver(this);
    }
    

    public void onResume() {

    }

    public void onLiveStateChanged(boolean living) {

    }

    /**
     * Removing the observer matters because the process-wide singleton would otherwise keep this
     * helper reachable. Clearing ready lets a caller tell that the helper has been released.
     */
    @Override
    public void release() {
        liveView = null;
        activity = null;
        MessageEvent.getInstance().deleteObserver(this);
        ready = false;
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
