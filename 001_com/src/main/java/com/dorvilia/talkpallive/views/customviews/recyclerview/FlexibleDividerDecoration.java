package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line between the items of a RecyclerView, with the paint and visibility that providers
 * give for each position. No line follows the last item.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final PaintProvider paintProvider;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder builder) {
        if (builder.paintProvider != null) {
            paintProvider = builder.paintProvider;
        } else {
            final Paint paint = new Paint();
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(Math.max(1f, builder.context.getResources().getDisplayMetrics().density));
            paintProvider = new PaintProvider() {
                @Override
                public Paint dividerPaint(int position, RecyclerView parent) {
                    return paint;
                }
            };
        }
        if (builder.visibilityProvider != null) {
            visibilityProvider = builder.visibilityProvider;
        } else {
            visibilityProvider = new VisibilityProvider() {
                @Override
                public boolean shouldHideDivider(int position, RecyclerView parent) {
                    return false;
                }
            };
        }
    }

    /**
     * The line under (or beside) the child, as a rectangle whose top and bottom (or left and right)
     * are the line's two ends.
     */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, Paint paint);

    protected abstract void setItemOffsets(Rect outRect, int size);

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1
                && !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) continue;
            Paint paint = paintProvider.dividerPaint(position, parent);
            Rect bound = getDividerBound(position, parent, child, paint);
            c.drawLine(bound.left, bound.top, bound.right, bound.bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, (int) Math.ceil(paintProvider.dividerPaint(position, parent).getStrokeWidth()));
    }

    public static class Builder<T extends Builder> {
        protected final Context context;
        private PaintProvider paintProvider;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T paintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }
    }
}
