/*
 * Draws a horizontal divider strip under RecyclerView items. The constructor turns a fraction of
 * the screen height into a pixel thickness. getItemOffsets reserves that much space below every
 * item, and onDraw paints a rectangle of the chosen color into that gap across the padded width.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvilia.talkpallive.utils.ScreenUtils;

/**
 * Recyclerview的item加入分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint linePaint = new Paint();
    private int dividerHeight;

    public DividerItemDecoration(Context context, int color, float ratio) {
        linePaint.setColor(context.getResources().getColor(color));
        // The thickness is the screen height times ratio, truncated to int; e.g. a 1920-pixel
        // screen with ratio 0.001 gives 1 pixel. The context must be an Activity for this cast to
        // succeed.
        dividerHeight = (int) (ScreenUtils.getScreenHeight((Activity)context) * ratio);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short of the child count, so the last visible child gets the reserved gap but
        // no painted strip.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            int dividerTop = child.getBottom();
            int dividerBottom = dividerTop + dividerHeight;

            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, linePaint);
        }
    }
}
