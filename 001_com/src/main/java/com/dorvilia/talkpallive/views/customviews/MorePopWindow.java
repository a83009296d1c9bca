/*
 * Popup that shows a supplied content view just above an anchor view and dismisses itself 500 ms
 * after each `showAbove`. The constructor measures the content first, so its height is known when
 * positioning. When the timer finishes, it dismisses the popup and drops the content view and text
 * references.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;

public class MorePopWindow extends PopupWindow {

    private View contentView;
    private LinearLayout likeNameLayout;
    private TextView likeNameText;

    public MorePopWindow(View contentView) {
        this.contentView = contentView;
        if (this.contentView != null) {
            L.log("contentview  不等于空");
            try {
                // Measuring with zero specs (UNSPECIFIED) gives the content its natural size,
                // which `showAbove` reads through `getMeasuredHeight`.
                this.contentView.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        likeNameLayout = (LinearLayout) this.contentView.findViewById(R.id.room_like_name_ll);
        likeNameText = (TextView) this.contentView.findViewById(R.id.room_like_name);
        setContentView(this.contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Not focusable and not outside-touchable, so the popup takes no key focus and touches
        // elsewhere keep reaching the screen below.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        new ColorDrawable(0x0);
        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Runs 500 ms in total; the 10 ms ticks do nothing. After it finishes, `getLikeNameText`
     * returns null.
     */
    CountDownTimer dismissTimer = new CountDownTimer(500, 10) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            likeNameText = null;
            contentView = null;
            likeNameLayout = null;
        }
    };

    /**
     * Gravity 0 places the popup by absolute screen coordinates. Example: an anchor whose top is
     * at y=800 and content 120 px tall put the popup at y=680, so its bottom meets the anchor's
     * top.
     */
    public void showAbove(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] - getContentView().getMeasuredHeight();
        if (!(this instanceof PopupWindow)) {
            showAtLocation(parent, 0, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, parent, 0, x, y);
        }
        // The same timer object is restarted on every show.
        dismissTimer.start();
    }

    public TextView getLikeNameText() {
        return likeNameText;
    }

    /**
     * The stored view is cleared again when the dismiss timer finishes.
     */
    public void setLikeNameText(TextView likeNameText) {
        this.likeNameText = likeNameText;
    }
}
