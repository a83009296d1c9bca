/*
 * Declares one error callback per registration field plus a general registration error, each
 * taking a message string, so a presenter can report every failing field on its own.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

public interface RegisterView extends MvpView {
    void showUsernameError(String registerErrorMsg);

    void showPasswordError(String registerErrorMsg);

    void showCodeError(String registerErrorMsg);

    void showPhoneError(String registerErrorMsg);

    void showEmailError(String registerErrorMsg);

    void showNameError(String registerErrorMsg);

    void showAgreementError(String registerErrorMsg);

    void showRegisterError(String registerErrorMsg);
}
