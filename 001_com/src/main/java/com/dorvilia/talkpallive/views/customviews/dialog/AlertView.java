/*
 * Builds the dialog once in the constructor. It inflates a full-screen frame (rootView) holding a
 * content container, positions the container by style, and for every style except transparentAlert
 * fills it with a title, message and buttons. show adds rootView to the activity's content view
 * and fades the container in. A button click reports its position and then dismisses; a click on
 * the frame outside dismisses only when cancelable. dismiss fades out and posts
 * dismissImmediately, which removes the frame and calls onDismiss.
 */
package com.dorvilia.talkpallive.views.customviews.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog drawn as a view over the activity's content: an alert with title, message and buttons
 * (Alert), an action sheet at the bottom (Action*), or a bare transparent frame for a view of the
 * caller's own (transparentAlert). Button positions count the destructive buttons first, then the
 * others; the cancel button is -1.
 */
public class AlertView {

    public enum Style {
        Alert, transparentAlert, ActionLogoutOrNot, ActionSelectPohoto, ActionShare
    }

    /**
     * nothing: the content fills the width without side margins.
     */
    public enum Margins {
        normal, nothing
    }

    /**
     * Position reported for the cancel button; the other buttons count from 0.
     */
    public static final int CANCELPOSITION = -1;
    private static final long ANIM_DURATION = 200;

    private final Context context;
    private final Style style;
    private final Margins margins;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private OnShowListener onShowListener;

    /**
     * Stays null when no Activity lies behind the context, and show then does nothing.
     */
    private ViewGroup decorView;
    private ViewGroup rootView;
    private ViewGroup contentContainer;
    private ViewGroup alertBody;
    private boolean cancelable = true;
    /**
     * True between dismiss and dismissImmediately, so repeated dismiss calls start only one fade.
     */
    private boolean dismissing;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, Margins.normal, onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, Margins margins, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) this.destructive.addAll(Arrays.asList(destructive));
        if (others != null) this.others.addAll(Arrays.asList(others));
        // A null style or null margins fall back to Alert and normal.
        this.style = style == null ? Style.Alert : style;
        this.margins = margins == null ? Margins.normal : margins;
        this.onItemClickListener = onItemClickListener;
        initViews();
    }

    private void initViews() {
        Activity activity = findActivity(context);
        if (activity != null) {
            decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the content view as parent but not attached, so its layout params suit
        // that parent; it is added only in show.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        // Margins.nothing gives 0 at the sides and, in an action sheet, at the bottom too.
        int margin = margins == Margins.nothing ? 0
                : context.getResources().getDimensionPixelSize(R.dimen.alertview_margin);
        params.leftMargin = margin;
        params.rightMargin = margin;
        switch (style) {
            case transparentAlert:
                // transparentAlert gets no body, so setCustomView later adds straight to the
                // container.
                rootView.setBackgroundColor(0);
                params.gravity = Gravity.CENTER;
                break;
            case Alert:
                params.gravity = Gravity.CENTER;
                initBody(inflater);
                break;
            default:
                // Every Action* style is a sheet at the bottom.
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = margin;
                initBody(inflater);
                break;
        }
        contentContainer.setLayoutParams(params);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) dismiss();
            }
        });
        // Clicks on the content must not reach the dimmed frame behind it.
        contentContainer.setClickable(true);
    }

    private void initBody(LayoutInflater inflater) {
        alertBody = (ViewGroup) inflater.inflate(R.layout.layout_alertview_alert, contentContainer, false);
        contentContainer.addView(alertBody);
        TextView tvTitle = (TextView) alertBody.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = (TextView) alertBody.findViewById(R.id.tvAlertMsg);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        tvMsg.setText(msg);
        LinearLayout buttons = (LinearLayout) alertBody.findViewById(R.id.loAlertButtons);
        // An alert with two buttons lays them side by side; otherwise they stack.
        int count = destructive.size() + others.size() + (cancel == null ? 0 : 1);
        // For example, an Alert with one other button and a cancel has count 2 and goes
        // horizontal; the same buttons in an action sheet stack.
        buttons.setOrientation(style == Style.Alert && count == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // For example, destructive {A} and others {B, C} give A 0, B 1, C 2, and the cancel button
        // -1.
        int position = 0;
        for (String text : destructive) {
            addButton(buttons, text, position++, R.color.alertview_destructive);
        }
        for (String text : others) {
            addButton(buttons, text, position++, R.color.alertview_others);
        }
        if (cancel != null) {
            addButton(buttons, cancel, CANCELPOSITION, R.color.alertview_cancel);
        }
    }

    private void addButton(LinearLayout buttons, String text, final int position, int colorRes) {
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_alertbutton, buttons, false);
        button.setText(text);
        button.setTextColor(context.getResources().getColor(colorRes));
        if (buttons.getOrientation() == LinearLayout.HORIZONTAL) {
            // Weight 1 with width 0 splits the row into equal parts.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                // Any button dismisses, even when cancelable is false; the listener runs before
                // the fade begins.
                dismiss();
            }
        });
        buttons.addView(button);
    }

    /**
     * Replaces whatever the dialog shows with the given view.
     */
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        // With alertBody null, setCustomView will add straight to the container.
        alertBody = null;
        // A view can have only one parent, so it is detached first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        contentContainer.addView(view);
    }

    /**
     * Adds the view under the message of an alert; a transparent alert shows it alone.
     */
    public AlertView setCustomView(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (alertBody != null) {
            ((ViewGroup) alertBody.findViewById(R.id.loAlertHeader)).addView(view);
        } else {
            contentContainer.addView(view);
        }
        return this;
    }

    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public AlertView setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public void show() {
        // A second show while showing, or one with no content view, is ignored.
        if (isShowing() || decorView == null) return;
        dismissing = false;
        decorView.addView(rootView);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(ANIM_DURATION);
        contentContainer.startAnimation(in);
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
    }

    public boolean isShowing() {
        // Showing means rootView is attached, from show until dismissImmediately removes it.
        return rootView.getParent() != null;
    }

    /**
     * Fades the dialog out, then removes it.
     */
    public void dismiss() {
        if (dismissing || !isShowing()) return;
        dismissing = true;
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(ANIM_DURATION);
        // Keeps the content faded out until the frame is removed, so it does not flash back at
        // full opacity.
        out.setFillAfter(true);
        contentContainer.startAnimation(out);
        // Removal runs once the fade's duration has passed.
        rootView.postDelayed(dismissRunnable, ANIM_DURATION);
    }

    /**
     * The message sliding over the dialog has begun to leave: the dialog goes with it.
     */
    public void onSlideOut() {
        dismiss();
    }

    public void dismissImmediately() {
        // Cancels a pending delayed removal, so a call during a fade removes at once and the
        // runnable does not run again.
        rootView.removeCallbacks(dismissRunnable);
        dismissing = false;
        if (!isShowing()) return;
        contentContainer.clearAnimation();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * Takes the dialog off the screen without telling the listeners and lets them go.
     */
    public void release() {
        // Listeners are cleared first, so dismissImmediately reports to no one.
        onDismissListener = null;
        onShowListener = null;
        onItemClickListener = null;
        dismissImmediately();
        contentContainer.removeAllViews();
        // With no content view, a later show does nothing.
        decorView = null;
    }

    /**
     * The activity behind the context, looking through wrappers such as a themed context.
     */
    private static Activity findActivity(Context context) {
        // Unwraps one ContextWrapper at a time; a base that is not a ContextWrapper ends the loop
        // with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
