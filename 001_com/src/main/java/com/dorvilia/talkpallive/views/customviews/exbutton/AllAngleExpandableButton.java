/*
 * Builds a stack of round ImageViews from a list of ButtonData, all anchored at the bottom centre,
 * with only the first one visible. A tap on the first button toggles the expanded flag. Expanding
 * slides each other button up by 48 dp times its index and fades it in; collapsing slides them
 * back and hides them when their animation ends. A tap on any other button reports its index to
 * the ButtonEventListener and then collapses. The buttons list matches buttonDatas index for
 * index, and both the click handlers and the animations rely on that.
 */
package com.dorvilia.talkpallive.views.customviews.exbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A round main button (the first ButtonData) that fans the other buttons out above it when
 * tapped, and folds them back when tapped again or when one of them is chosen.
 */
public class AllAngleExpandableButton extends FrameLayout {

    private static final long DURATION = 200;

    /**
     * buttons[i] is the view built from buttonDatas[i], and index 0 is the main button.
     */
    private final List<ButtonData> buttonDatas = new ArrayList<>();
    private final List<ImageView> buttons = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context) {
        super(context);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        buttonEventListener = listener;
    }

    /**
     * Rebuilds every view from scratch, so a second call replaces the old set and resets to
     * collapsed; null leaves the layout empty.
     */
    public void setButtonDatas(List<ButtonData> datas) {
        removeAllViews();
        buttons.clear();
        buttonDatas.clear();
        expanded = false;
        if (datas == null) return;
        buttonDatas.addAll(datas);
        float density = getResources().getDisplayMetrics().density;
        // Sub buttons are added first so that the main button stays on top of them.
        for (int i = buttonDatas.size() - 1; i >= 0; i--) {
            final int index = i;
            ButtonData data = buttonDatas.get(i);
            ImageView button = new ImageView(getContext());
            // Padding is given in dp and converted here, e.g. 8 dp at density 2 gives 16 px.
            int padding = (int) (data.getIconPaddingDp() * density);
            button.setPadding(padding, padding, padding, padding);
            button.setImageDrawable(data.getIcon());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(data.getBackgroundColor());
            button.setBackground(bg);
            // Every button is 40 dp square and sits on the same bottom-centre spot; only the
            // translationY set in expand moves them apart.
            LayoutParams lp = new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            button.setLayoutParams(lp);
            button.setVisibility(index == 0 ? VISIBLE : INVISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        toggle();
                    } else {
                        if (buttonEventListener != null) buttonEventListener.onButtonClicked(index);
                        collapse();
                    }
                }
            });
            addView(button);
            // Inserting at 0 while walking backward keeps buttons in buttonDatas order, even
            // though the views are added last-first.
            buttons.add(0, button);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        // With one button or none there is nothing to fan out, so expanded stays false.
        if (buttons.size() < 2) return;
        expanded = true;
        float step = 48 * getResources().getDisplayMetrics().density;
        for (int i = 1; i < buttons.size(); i++) {
            ImageView button = buttons.get(i);
            button.setVisibility(VISIBLE);
            // Button i rises 48 dp times i; at density 2, button 1 moves up 96 px and button 2
            // moves up 192 px, leaving 8 dp between 40 dp buttons.
            button.animate().translationY(-step * i).alpha(1f).setDuration(DURATION).start();
        }
        if (buttonEventListener != null) buttonEventListener.onExpand();
    }

    private void collapse() {
        if (!expanded) return;
        expanded = false;
        for (int i = 1; i < buttons.size(); i++) {
            final ImageView button = buttons.get(i);
            button.animate().translationY(0).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The check stops a button being hidden if expand ran again before this
                    // animation ended.
                    if (!expanded) button.setVisibility(INVISIBLE);
                }
            }).start();
        }
        if (buttonEventListener != null) buttonEventListener.onCollapse();
    }
}
