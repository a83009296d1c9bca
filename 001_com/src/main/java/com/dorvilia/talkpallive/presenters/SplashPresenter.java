/*
 * After a one-second delay, tells the splash view to show the advertisement on first launch, or to
 * treat it as closed otherwise.
 */
package com.dorvilia.talkpallive.presenters;

import android.os.Handler;

import com.dorvilia.talkpallive.presenters.viewinface.SplashView;

public class SplashPresenter {

    private static final String TAG = SplashPresenter.class.getSimpleName();

    SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void checkAndNavigate() {

        // Handler() binds to the calling thread's Looper, so call this from a looper thread such
        // as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isFirstLaunch()) {
                    view.onAdvertisementShown();
                } else {
                    view.onAdvertisementClosed();
                }
            }
        }, 1000);

    }
}
