package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line below each item of a vertical list, inset on the left and right by the
 * margins a MarginProvider gives for the item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private final MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child, Paint paint) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int translationX = (int) child.getTranslationX();
        int translationY = (int) child.getTranslationY();
        Rect bounds = new Rect();
        bounds.left = parent.getPaddingLeft() + translationX
                + (marginProvider == null ? 0 : marginProvider.dividerLeftMargin(position, parent));
        bounds.right = parent.getWidth() - parent.getPaddingRight() + translationX
                - (marginProvider == null ? 0 : marginProvider.dividerRightMargin(position, parent));
        int size = (int) Math.ceil(paint.getStrokeWidth());
        // The line runs through the middle of the gap below the child.
        bounds.top = child.getBottom() + params.bottomMargin + size / 2 + translationY;
        bounds.bottom = bounds.top;
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> {
        private MarginProvider marginProvider;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
