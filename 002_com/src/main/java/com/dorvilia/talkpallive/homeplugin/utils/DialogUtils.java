/*
 * Shows one modal dialog at a time on top of an activity held through a weak reference, each
 * dialog a transparent-style AlertView carrying an inflated or caller-supplied custom view. Every
 * show method first dismisses and drops any dialog still held in alertView, so a new dialog
 * replaces the old one instead of stacking. Confirm buttons close through dismissDialog, the same
 * path outside callers use. Call release when the activity goes away: it clears the activity
 * reference and tears down the dialog at once, and after it getActivity returns null.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUtils {

    public static final int  REQUEST_GUIDE                         = 1001;
    public static final int REQUEST_FREE_TRIAL                     = 1002;
    public static final int REQUEST_SUCCESS                        = 1003;

    public static final int MODE_COMPACT                           = 2;

    EditText editText;
    private AlertView alertView;

    public int status;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;

    private String tipText = null;
    private String hintText = null;
    private String noticeText = null;
    private int dismissCount = 0;

    private int pendingType;
    Disposable subscription;
    /**
     * Weak so that this helper does not keep the activity alive; release sets it to null, which
     * getActivity allows for.
     */
    public WeakReference<MainActivity> activityRef;

    public DialogUtils(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null after release, or once the activity has been garbage collected.
     */
    private MainActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void showGuideDialog() {
        try {
            // Dismiss the old dialog without animation and drop it, so only one dialog is ever
            // held and the new one does not open behind it.
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            // Item clicks are ignored; the only interaction is the confirm button in the inflated
            // layout.
            alertView = new AlertView(null, null, null, null, null, getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    // Runs whenever this dialog is dismissed, including through the confirm button
                    // below, so the tutorial follows the guide.
                    HostNotice.getInstance().startTutorial(getActivity());
                }
            }).setCancelable(false);
            //设置自定义的View
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guide, null);
            Button btConfirm = (Button) customView.findViewById(R.id.btn_confirm);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes through dismissDialog, the same path external callers use, so the
                    // dismiss listener above decides what happens next.
                    dismissDialog();
                }
            });
            alertView.setCustomView(customView);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a view the caller builds. isShowSuccessImg only sets whether the dialog is cancelable,
     * and dismissal starts nothing.
     */
    public void showCustomView(View view, boolean isShowSuccessImg) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null, getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object object) {

                }
            }).setCancelable(isShowSuccessImg);
            alertView.setCustomView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as showGuideDialog, but the caller supplies the dismiss listener, so the caller
     * decides what follows the success screen.
     */
    public void showFreeTrialSuccess(OnDismissListener onDismissListener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null, getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(onDismissListener).setCancelable(false);
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_free_trail_success, null);
            Button btConfirm = (Button) customView.findViewById(R.id.btn_confirm);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            alertView.setCustomView(customView);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the animated dismiss and keeps the reference, so getAlertView still returns the closed
     * dialog until the next show or release.
     */
    public void dismissDialog() {
        if (alertView != null) {
            alertView.dismiss();
        }
    }

    // names other callers use for the methods above
    public void showDialog(View view, boolean isShowSuccessImg) { showCustomView(view, isShowSuccessImg); }
    public void dismiss() { dismissDialog(); }

    public AlertView getAlertView() {
        return alertView;
    }


    /**
     * The activity reference is cleared first, so any show call after this passes a null activity
     * into the dialog code.
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (alertView != null) {
            alertView.dismissImmediately();
            alertView = null;
        }
    }

}
