/*
 * Declares the loading and login result callbacks a presenter calls on a view.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

public interface LoginView extends MvpView {
    void showLoading();

    void showLoginError(String loginErrorMSG);

    void hideLoading();

    void showLoginSuccess(String msg);
}
