// Stand-in for GcsSloop rclayout 1.x (com.gcssloop.widget): RCRelativeLayout, a RelativeLayout whose content is clipped to round corners (or a circle), with an optional stroke.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final RectF area = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] radii = new float[8];
    private boolean roundAsCircle;
    private int strokeWidth;
    /**
     * Stays 0, which is transparent, unless stroke_color is set. The library gives the stroke a
     * white default.
     */
    private int strokeColor;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                if ("round_as_circle".equals(name)) {
                    roundAsCircle = attrs.getAttributeBooleanValue(i, false);
                } else if ("round_corner".equals(name)) {
                    java.util.Arrays.fill(radii, px(value, density));
                } else if ("round_corner_top_left".equals(name)) {
                    radii[0] = radii[1] = px(value, density);
                } else if ("round_corner_top_right".equals(name)) {
                    radii[2] = radii[3] = px(value, density);
                } else if ("round_corner_bottom_right".equals(name)) {
                    radii[4] = radii[5] = px(value, density);
                } else if ("round_corner_bottom_left".equals(name)) {
                    radii[6] = radii[7] = px(value, density);
                } else if ("stroke_width".equals(name)) {
                    strokeWidth = (int) px(value, density);
                } else if ("stroke_color".equals(name)) {
                    strokeColor = attrs.getAttributeIntValue(i, 0xffffffff);
                }
            }
        }
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Parses the raw attribute text, so only plain numbers and dp, dip or px values work. An sp
     * value or a resource reference gives 0 here, where the library resolves them through styled
     * attributes.
     */
    private static float px(String value, float density) {
        if (value == null) {
            return 0;
        }
        try {
            if (value.endsWith("dip")) {
                return Float.parseFloat(value.substring(0, value.length() - 3)) * density;
            }
            if (value.endsWith("dp")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * density;
            }
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setRadius(int radius) {
        java.util.Arrays.fill(radii, radius);
        refreshPath();
        invalidate();
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        refreshPath();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshPath();
    }

    private void refreshPath() {
        area.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (roundAsCircle) {
            clipPath.addCircle(area.centerX(), area.centerY(), Math.min(area.width(), area.height()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(area, radii, Path.Direction.CW);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth * 2);
            strokePaint.setColor(strokeColor);
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(clipPath, strokePaint);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips the background every time. The library does so only when clip_background is set.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
