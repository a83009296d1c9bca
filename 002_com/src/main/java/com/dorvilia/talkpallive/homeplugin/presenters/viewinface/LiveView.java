/*
 * Declares the callbacks a presenter calls on a screen view: void methods that push loading state,
 * messages, titles, dialogs and a user id list, plus checkCourse, the only member that returns a
 * value to the caller.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

import java.util.List;

public interface LiveView extends MvpView {
    void showLoading();

    void updateStatus(int type, boolean isPlus);

    void showMessage(String msg);

    void showNotice(String msg, String time);

    void setRecording(boolean isAdd);

    void showUsers(boolean isHas, List<String> userIdList);

    void hideLoading();

    void updateState(int type, boolean isPlus);

    void showDialog(String message, String title);

    boolean checkCourse(String allCourseId);

    void onLiveEnd();

    void showTitle(String msg);

    void showError(String msg, String message);

    void dismissDialog();

    void showToast(String msg);

    void showPrompt(String msg, String message);

    void showAlert(String msg, String message);


}
