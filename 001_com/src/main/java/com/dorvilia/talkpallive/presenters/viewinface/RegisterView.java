package com.dorvilia.talkpallive.presenters.viewinface;

/**
 * 注冊界面
 */
public interface RegisterView extends MvpView {

    /**
     * Callbacks of the register, avatar upload and profile update steps.
     */
    void onTokenSuccess(String s);

    void onTokenFailed(String s);

    void onRegisterSuccess(String s);

    void onRegisterFailed(String s);

    void onUploadAvatarSuccess(String s);

    void onUploadAvatarFailed(String s);

    void onUpdateInfoSuccess(String s);

    void onUpdateInfoFailed(String s);
}
