/*
 * Declares the callbacks a live-session screen implements to be told of status and mute changes,
 * loaded live info, users joining and leaving, pair updates, loading state, messages, warnings and
 * errors. It holds no state and sets no call order.
 */
package com.dorvilia.talkpallive.presenters.viewinface;

import com.dorvilia.talkpallive.model.LiveInfoJson;

import java.util.List;

public interface LiveView extends MvpView {
    void onReset();

    void onStatusChanged(int status, boolean is_mute);

    void onLiveInfoLoaded(int msgId, boolean b, LiveInfoJson bean);

    void showMessage(String content);

    void showPair(String clientId, String name);

    void setLoading(boolean b);

    void onUsersLoaded(boolean total, List<String> ids);

    void onStart();

    boolean isValid(String streamMap);

    void onPairUpdated(String group, String k1v2);

    void onStop();

    void showError(String s);

    void onJoined(String clientId, String name);

    void onFinish();

    void showWarning(String s);

    void onLeft(String clientId, String name);

    void onError(String s, String c);
}
