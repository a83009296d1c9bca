/*
 * Base fragment that subscribes each instance to the shared EventManager bus from onCreate to
 * onDestroy. It turns each delivered BaseEvent into a call on the event's Fragment hooks with
 * itself as target, so the event decides by instanceof whether to act. It also takes the NetServer
 * instance on create, releases its disposables on destroy, and records whether onResume has run.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.homeplugin.event.BaseEvent;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public NetServer netServer;
    boolean resumed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netServer = NetServer.getInstance();
        // With greenrobot EventBus 2 the onEvent methods below are found by name, so one post
        // reaches onEvent, onEventMainThread and onEventBackgroundThread of each registered
        // fragment.
        EventManager.getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    protected <VT extends View> VT findView(@IdRes int id) {
        return (VT) rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        if (null != netServer) {
            netServer.removeDisposable();
            netServer = null;
        }
        EventManager.getEventBus().unregister(this);
    }

    /**
     * 交给EventManager发送event
     */
    public void postEvent(BaseEvent event) {
        EventManager.post(event);
    }

    /**
     * EventBus回调，在主线程执行
     */
    public void onEventMainThread(BaseEvent event) {
        event.handleFragmentMainThread(getActivity(), this);
    }

    /**
     * EventBus回调，在子线程执行
     */
    public void onEventBackgroundThread(BaseEvent event) {
        event.handleFragmentBackgroundThread(getActivity(), this);
    }


    /**
     * EventBus回调，在当前线程执行
     */
    public void onEvent(BaseEvent event) {

    }
}
