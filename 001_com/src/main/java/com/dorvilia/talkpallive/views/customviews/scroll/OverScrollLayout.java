package com.dorvilia.talkpallive.views.customviews.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * A layout whose single child can be pulled past its top (and, when enabled, its bottom) edge;
 * the child follows the finger at half the distance and springs back on release.
 */
public class OverScrollLayout extends LinearLayout {

    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK = 300;

    private boolean topOverScrollEnable = true;
    private boolean bottomOverScrollEnable = true;
    private float downY;
    private boolean dragging;

    public OverScrollLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTopOverScrollEnable(boolean enable) {
        topOverScrollEnable = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > 0 && topOverScrollEnable && !child.canScrollVertically(-1)) dragging = true;
                if (dy < 0 && bottomOverScrollEnable && !child.canScrollVertically(1)) dragging = true;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > 0 && topOverScrollEnable) || (dy < 0 && bottomOverScrollEnable)) {
                    child.setTranslationY(dy * DAMPING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                child.animate().translationY(0).setDuration(SPRING_BACK)
                        .setInterpolator(new DecelerateInterpolator()).start();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
