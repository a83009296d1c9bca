/*
 * Draws one expanding, fading ring from the centre on every frame while the layout is visible,
 * repeating every PERIOD ms. The ring's stage comes from the time since start, which is reset
 * whenever the view becomes visible.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that sends rings out from its centre while it is visible, to draw the eye to it.
 */
public class RippleView extends RelativeLayout {

    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
        start = System.currentTimeMillis();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            start = System.currentTimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 2250 ms after start: 2250 % 1500 = 750, so fraction is 0.5, the radius is
        // half of maxRadius and the alpha is 127.
        float fraction = ((System.currentTimeMillis() - start) % PERIOD) / (float) PERIOD;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        if (getVisibility() == VISIBLE) {
            // Schedules the next frame about 16 ms later. The loop ends once this view's own
            // visibility is not VISIBLE, and onVisibilityChanged restarts it.
            postInvalidateDelayed(16);
        }
    }
}
