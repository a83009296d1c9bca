/*
 * Draws a progress ring: a faint full circle as the track and, over it, an amber arc whose sweep
 * is curProcess out of maxProcess of a full turn, starting at the top and running clockwise. The
 * two setters keep curProcess within 0..maxProcess and maxProcess at least 1. Each change ends in
 * invalidate, so onDraw repaints from the fields.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, clockwise from the top, shows the current process out of the maximum.
 */
public class CircleSeekBar extends View {

    /**
     * Never below 1 (see setMaxProcess), so onDraw can always divide by it.
     */
    private int maxProcess = 100;
    private int curProcess = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels; both paints use this width, and onDraw insets the bounds by half of it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFC107"));
    }

    public int getCurProcess() {
        return curProcess;
    }

    /**
     * Sets the process, kept within 0 and the maximum, and redraws.
     */
    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(curProcess, maxProcess));
        invalidate();
    }

    public int getMaxProcess() {
        return maxProcess;
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = Math.max(1, maxProcess);
        // Reapplies the clamp, so a current value above a lowered maximum is cut back. For
        // example, cur 80 with max set to 50 becomes 50; this also redraws.
        setCurProcess(curProcess);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Inset by half the stroke, because the stroke is centred on the oval's edge; without the
        // inset it would spill past the padding and be clipped.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, ringPaint);
        // -90 degrees is the top; the sweep is a share of 360. For example, 25 of 100 gives 90
        // degrees, a quarter ring ending at the right.
        canvas.drawArc(bounds, -90, 360f * curProcess / maxProcess, false, arcPaint);
    }
}
