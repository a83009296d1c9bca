/*
 * Callbacks for a login screen: page switch, success with JSON, end and error.
 */
package com.dorvilia.talkpallive.presenters.viewinface;

public interface LoginView extends MvpView {
    void onPageSwitched();

    void onLoginSuccess(String jsonMeta);

    void onLoginEnd();

    void onLoginError(String msg);
}
