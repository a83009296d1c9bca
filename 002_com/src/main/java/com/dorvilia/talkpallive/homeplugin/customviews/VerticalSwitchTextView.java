/*
 * Shows one single-line text that moves on to the next of its lines every three seconds, the new
 * line sliding up from below as the old one slides out at the top. setTextContent replaces the
 * lines, shows the first one at once and, when there is more than one, starts a Runnable on a
 * main-thread Handler that advances currentIndex, calls onItemSwitch and schedules itself again. A
 * click reports currentIndex through onItemClick, and detaching from the window cancels the
 * pending switch.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that changes to the next of its lines every few seconds, the new line sliding
 * up from below. A tap reports the position of the line shown.
 */
public class VerticalSwitchTextView extends TextSwitcher {

    /**
     * Milliseconds between switches, and also the delay before the first switch after
     * setTextContent.
     */
    private static final long SWITCH_INTERVAL = 3000;
    /**
     * Milliseconds each slide animation lasts, well inside the 3000 ms interval.
     */
    private static final long ANIM_DURATION = 400;

    public interface VerticalSwitchTextViewCbInterface {
        void onItemClick(int position);

        void onItemSwitch(int position);
    }

    private final List<String> lines = new ArrayList<>();
    /**
     * The Handler is bound to the main looper, so switchRunnable changes the text on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VerticalSwitchTextViewCbInterface cbInterface;
    /**
     * Index into lines of the line shown. It is reset to 0 by setTextContent.
     */
    private int currentIndex;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 line the runnable stops scheduling itself, so nothing keeps cycling.
            if (lines.size() > 1) {
                // The index wraps around: with 3 lines it goes 0 → 1 → 2 → 0.
                currentIndex = (currentIndex + 1) % lines.size();
                setText(lines.get(currentIndex));
                if (cbInterface != null) {
                    cbInterface.onItemSwitch(currentIndex);
                }
                handler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        this(context, null);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory makes the two TextViews that TextSwitcher alternates between. Both are
        // single-line, so a long line does not wrap.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                return textView;
            }
        });
        // The incoming text starts one own height below (Y from 1 to 0), and the outgoing text
        // moves one height up (Y from 0 to -1).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no lines, a click reports nothing.
                if (cbInterface != null && !lines.isEmpty()) {
                    cbInterface.onItemClick(currentIndex);
                }
            }
        });
    }

    public void setCbInterface(VerticalSwitchTextViewCbInterface cbInterface) {
        this.cbInterface = cbInterface;
    }

    /**
     * Shows the first line now and the others in turn.
     */
    public void setTextContent(List<String> content) {
        // Removing the pending switch first keeps repeated calls from leaving two runnables
        // cycling at once.
        handler.removeCallbacks(switchRunnable);
        lines.clear();
        if (content != null) {
            lines.addAll(content);
        }
        currentIndex = 0;
        // setCurrentText changes the text without animation. An empty or null list shows "".
        setCurrentText(lines.isEmpty() ? "" : lines.get(0));
        if (lines.size() > 1) {
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cycling stops on detach and does not resume on reattach until setTextContent is called
        // again.
        handler.removeCallbacks(switchRunnable);
    }
}
