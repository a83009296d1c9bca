package com.dorvilia.talkpallive.presenters.viewinface;

/**
 * View contract for the splash screen: on a first launch the advertisement is shown, otherwise it
 * is closed at once.
 */
public interface SplashView extends MvpView {

    boolean isFirstLaunch();

    void onAdvertisementShown();

    void onAdvertisementClosed();
}
