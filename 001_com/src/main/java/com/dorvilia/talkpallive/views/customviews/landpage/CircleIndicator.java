/*
 * Draws one dot per page of the attached ViewPager's adapter, evenly spaced and centred, with the
 * selected page in solid white and the rest in half-transparent white. setViewPager records the
 * current page and registers a listener that repaints on each page change.
 */
package com.dorvilia.talkpallive.views.customviews.landpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页指示器: one dot per page of the ViewPager, the current one filled.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another page listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Dots have a 4 dp radius and centres 16 dp apart. At density 2 that is radius 8 and gap
        // 32, so three dots in a 200 px view start at (200 - 64) / 2 = 68, with centres at 68, 100
        // and 132.
        int count = viewPager.getAdapter().getCount();
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
