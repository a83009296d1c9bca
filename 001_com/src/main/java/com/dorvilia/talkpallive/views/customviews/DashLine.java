/*
 * Draws one horizontal dashed line across the view's full width at its vertical middle. Each
 * constructor hands its attributes to a shared initializer. That initializer reads the color, dash
 * length, gap and stroke width from XML, falls back to the field defaults, and builds the single
 * Paint that onDraw reuses for every frame.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.dorvilia.talkpallive.R;

/**
 * A view representing a simple dash line.
 */
public class DashLine extends View {
    private Paint paint;
    private int lineColor = Color.RED;
    private float strokeWidth = 3f;
    private float dashLength = 3f;
    private float dashGap = 3f;

    public DashLine(Context context) {
        super(context);
        initFromAttributes(null, 0);
    }

    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    public DashLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.DashLine, defStyle, 0);

        // Indexes are positions in the DashLine styleable array: 3 is the color, 0 the dash
        // length, 2 the stroke width and 1 the gap.
        lineColor = typedArray.getColor(3, lineColor);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each default is scaled as dp, so the 3f default becomes 9 px on a density-3
        // screen.
        dashLength = typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dashLength, metrics));
        strokeWidth = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics));
        dashGap = typedArray.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dashGap, metrics));

        // Recycle only after all four values are read, because the array must not be used
        // afterwards.
        typedArray.recycle();

        // Set up the dashed line paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        // The interval array alternates on and off lengths, so each dash is dashLength pixels
        // followed by dashGap pixels, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }
    @Override
    protected void onDraw(Canvas canvas) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int height = getHeight();
        // The integer division runs before the float conversion, so a 5 px tall view draws its
        // line at y = 2, not 2.5.
        float startY = height / 2;
        canvas.drawLine(0, startY, getWidth(), startY, paint);

    }

}
