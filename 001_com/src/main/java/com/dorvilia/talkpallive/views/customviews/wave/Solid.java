/*
 * Fills its whole area with two paints set from outside, the secondary first and the primary over
 * it, and skips either one that is null. It asks for full width, zero height and weight 1, so
 * inside a vertical LinearLayout it takes the height its siblings leave over.
 */
package com.dorvilia.talkpallive.views.customviews.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The filled body below a Wave: its whole area painted twice, with the wave's two paints, so it
 * continues the wave's colours without a seam.
 */
public class Solid extends View {

    private Paint primaryPaint;
    private Paint secondaryPaint;

    public Solid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Solid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        setLayoutParams(params);
    }

    /**
     * Neither setter invalidates the view, so a new paint appears only on the next redraw.
     */
    public void setPrimaryPaint(Paint primaryPaint) {
        this.primaryPaint = primaryPaint;
    }

    public void setSecondaryPaint(Paint secondaryPaint) {
        this.secondaryPaint = secondaryPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (secondaryPaint != null) {
            // The secondary paint is drawn first so that the primary paint lands on top of it.
            canvas.drawRect(0, 0, getWidth(), getHeight(), secondaryPaint);
        }
        if (primaryPaint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), primaryPaint);
        }
    }
}
