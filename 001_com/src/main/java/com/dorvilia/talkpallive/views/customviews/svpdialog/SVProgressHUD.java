package com.dorvilia.talkpallive.views.customviews.svpdialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

/**
 * A progress box over the activity's content: a spinner with a status while work runs, or a
 * success or error mark with a status that goes away by itself after a moment. The spinner box
 * blocks touches on the screen below until it is dismissed.
 */
public class SVProgressHUD {

    private static final long DISMISS_DELAY = 1000;

    private final Context context;
    private ViewGroup decorView;
    private final ViewGroup rootView;
    private final ProgressBar progressBar;
    private final ImageView statusImage;
    private final TextView statusText;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        Activity activity = findActivity(context);
        if (activity != null) {
            decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, decorView, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.svp_progress);
        statusImage = (ImageView) rootView.findViewById(R.id.svp_image);
        statusText = (TextView) rootView.findViewById(R.id.svp_status);
        rootView.setClickable(true);
    }

    public void showWithStatus(String status) {
        rootView.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.GONE);
        setStatus(status);
        attach();
    }

    public void showSuccessWithStatus(String status) {
        showImageWithStatus(R.drawable.svp_success, status);
    }

    public void showErrorWithStatus(String status) {
        showImageWithStatus(R.drawable.svp_error, status);
    }

    private void showImageWithStatus(int imageRes, String status) {
        rootView.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.GONE);
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(imageRes);
        setStatus(status);
        attach();
        rootView.postDelayed(dismissRunnable, DISMISS_DELAY);
    }

    private void setStatus(String status) {
        statusText.setText(status);
        statusText.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void attach() {
        if (decorView != null && rootView.getParent() == null) {
            decorView.addView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        rootView.removeCallbacks(dismissRunnable);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * The activity behind the context, looking through wrappers such as a themed context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
