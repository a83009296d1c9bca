/*
 * Base for the app's fragments that ties each one to the host activity, the shared network helper
 * and the event bus. onAttach caches the application and the host, which must be a BaseActivity.
 * onCreate registers the fragment for events and fetches the NetServer, and onDestroy unregisters
 * it and releases the network helper's subscriptions. Events are dispatched back to the event
 * object itself, which receives the host activity and this fragment.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.BaseEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.growingio.android.sdk.collection.GrowingIO;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    public TalkpalApplication app;
    public NetServer netServer;
    protected View rootView;
    protected GrowingIO growingIO = GrowingIO.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = TalkpalApplication.getInstance();
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.getEventBus().register(this);
        netServer = NetServer.getInstance();
        TalkpalApplication.getInstance().onFragmentCreated();
    }

    protected <VT extends View> VT findView(@IdRes int viewId) {
        // rootView has to be assigned by a subclass before this is called.
        return rootView.findViewById(viewId);
    }

    /**
     * 系统 toast
     */
    public void showMessage(String message) {
        // Drops the message without showing anything if the fragment hasn't been attached.
        if (activity != null) activity.showToastAuto(message);
    }

    /**
     * 系统 toast
     */
    public void showMessage(String message, int duration) {
        if (activity != null) activity.showToast(message, duration);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getEventBus().unregister(this);
        // netServer is nulled after clearing, so a repeated destroy skips this block.
        if (netServer != null) {
            netServer.removeDisposable();
            netServer = null;
        }
    }

    public void postEvent(BaseEvent event) {
        EventManager.post(event);
    }

    public void onEvent(BaseEvent event) {
        // no-op by default
    }

    public void onEventMainThread(BaseEvent event) {
        event.handleOnMainThread(getActivity(), this);
    }

    public void onEventBackgroundThread(BaseEvent event) {
        event.handleOnBackgroundThread(getActivity(), this);
    }
}
