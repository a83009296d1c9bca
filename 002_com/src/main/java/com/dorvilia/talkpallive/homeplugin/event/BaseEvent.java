/*
 * Base type for events sent through EventManager. Each subscriber passes itself to one of the
 * handle hooks, and a subclass overrides only the hooks it reacts to while the rest stay empty.
 * Fragments reach the Fragment hooks through BaseFragment; handleOnMainThread and
 * handleOnBackgroundThread forward an activity context to the Activity hooks.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseEvent {

    /**
     * MainThread事件，对Activity进行处理，注意类型的转型
     *
     * @param activity Activity
     */
    public void handleActivityMainThread(Context activity) {

    }

    /**
     * MainThread事件，对Fragment进行处理，注意类型的转型
     *
     * @param fragment Fragment
     */
    public void handleFragmentMainThread(final Context context, final Fragment fragment) {

    }

    /**
     * BackgroundThread事件，对Activity进行处理，注意类型的转型
     *
     * @param activity Activity
     */
    public void handleActivityBackgroundThread(Context activity) {

    }

    /**
     * BackgroundThread事件，对Fragment进行处理，注意类型的转型
     *
     * @param fragment Fragment
     */
    public void handleFragmentBackgroundThread(final Context context, final Fragment fragment) {

    }

    /**
     * activity.BaseActivity的EventBus回调入口，交给handleActivityMainThread
     */
    public void handleOnMainThread(Context activity) {
        handleActivityMainThread(activity);
    }

    /**
     * Background counterpart of handleOnMainThread.
     */
    public void handleOnBackgroundThread(Context activity) {
        handleActivityBackgroundThread(activity);
    }

}
