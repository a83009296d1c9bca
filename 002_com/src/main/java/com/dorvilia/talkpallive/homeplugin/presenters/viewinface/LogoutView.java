/*
 * Declares only show and hide loading callbacks for a view.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

public interface LogoutView extends MvpView {
    void showLoading();

    void hideLoading();
}
