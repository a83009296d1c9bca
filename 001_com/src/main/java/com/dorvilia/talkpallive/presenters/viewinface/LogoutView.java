/*
 * Callbacks for a logout screen: a page switch and the end of logout.
 */
package com.dorvilia.talkpallive.presenters.viewinface;

public interface LogoutView extends MvpView {
    void onPageSwitched();

    void onLogoutEnd();
}
