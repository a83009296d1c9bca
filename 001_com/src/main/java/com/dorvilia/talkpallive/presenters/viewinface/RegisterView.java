package com.dorvilia.talkpallive.presenters.viewinface;

/**
 * 注冊界面
 */
public interface RegisterView extends MvpView {

    /**
     * Each method shows the validation message for one registration field.
     */
    void showEmailError(String s);

    void showPasswordError(String s);

    void showNameError(String s);

    void showPhoneError(String s);

    void showCodeError(String s);

    void showBirthError(String s);

    void showCountryError(String s);

    void showGenderError(String s);
}
