/*
 * Computes where the vertical dividers sit in a RecyclerView whose items run side by side, and how
 * much space each item gives up for them. A divider spans the list's height, less padding and the
 * per-position start and end margins given by a MarginProvider, and sits just past the item's
 * right edge, or its left edge when the layout is reversed. Its thickness comes from whichever of
 * the paint, size or drawable providers the base builder set, checked in that order. The nested
 * Builder holds the margin provider until build() hands it to the decoration.
 */
package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * Draws vertical dividers and provides an interface to specify the vertical margin for each divider.
 * <p>
 * <b>NOTE:</b><br>
 * Specified margins are applied to both top and bottom of dividers.
 */
public class VerticalDividerItemDecorationBase extends BaseFlexibleDividerDecoration {

    /**
     * Builder for the decoration; margins default to zero.
     */
    public static class Builder extends BaseFlexibleDividerDecoration.Builder<VerticalDividerItemDecorationBase.Builder> {

        /**
         * Starts as a provider that returns 0 for both margins, so a divider spans the full padded
         * height unless a margin is set.
         */
        private MarginProvider marginProvider;

        public Builder(Context context) {
            super(context);
            marginProvider = new MarginProvider() {
                @Override
                public int getStartMargin(int position, RecyclerView parent) {
                    return 0;
                }

                @Override
                public int getEndMargin(int position, RecyclerView parent) {
                    return 0;
                }
            };
        }

        /**
         * Replaces any earlier provider, including one given to setMarginProvider, with one that
         * returns the same two pixel values for every position.
         */
        public VerticalDividerItemDecorationBase.Builder setMargin(final int start, final int end) {
            return setMarginProvider(new MarginProvider() {
                @Override
                public int getStartMargin(int position, RecyclerView parent) {
                    return start;
                }

                @Override
                public int getEndMargin(int position, RecyclerView parent) {
                    return end;
                }
            });
        }

        public VerticalDividerItemDecorationBase.Builder setMargin(int margin) {
            return setMargin(margin, margin);
        }

        /**
         * Each resource is turned into whole pixels once, here, with the builder's resources; the
         * provider then returns these fixed values.
         */
        public VerticalDividerItemDecorationBase.Builder setMarginRes(@DimenRes int startRes, @DimenRes int endRes) {
            return setMargin(
                    resources.getDimensionPixelSize(startRes), resources.getDimensionPixelSize(endRes));
        }

        public VerticalDividerItemDecorationBase.Builder setMarginRes(@DimenRes int marginRes) {
            return setMarginRes(marginRes, marginRes);
        }

        public VerticalDividerItemDecorationBase.Builder setMarginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        /**
         * checkBuilderParams runs first, so the base class validates the builder before a
         * decoration is made from it.
         */
        public VerticalDividerItemDecorationBase build() {
            checkBuilderParams();
            return new VerticalDividerItemDecorationBase(this);
        }
    }

    /**
     * Interface for controlling height of dividers.
     */
    public interface MarginProvider {
        /**
         * Returns top space of a divider.
         *
         * @param position Divider position
         * @param parent RecyclerView
         * @return top margin in pixels
         */
        public int getStartMargin(int position, RecyclerView parent);

        /**
         * Returns bottom space of a divider.
         *
         * @param position Divider position
         * @param parent RecyclerView
         * @return bottom margin in pixels
         */
        public int getEndMargin(int position, RecyclerView parent);
    }

    /**
     * Copied from the builder when the decoration is made; changing the builder's provider
     * afterwards does not affect this decoration.
     */
    private MarginProvider marginProvider;

    protected VerticalDividerItemDecorationBase(VerticalDividerItemDecorationBase.Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        // Worked example for a drawable divider: child right 100, rightMargin 4, no translation
        // and size 6 give left 104 and right 110.
        Rect bounds = new Rect(0, 0, 0, 0);
        final int left = (int) ViewCompat.getTranslationX(child);
        final int top = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Translation is added so the divider follows a moving child. Example: paddingTop 10,
        // start margin 8, height 200, paddingBottom 10 and end margin 8 give top 18 and bottom
        // 182.
        bounds.top = parent.getPaddingTop() + marginProvider.getStartMargin(position, parent) + top;
        bounds.bottom = top +
                (parent.getHeight() - parent.getPaddingBottom() - marginProvider.getEndMargin(position, parent));
        final int size = getDividerSize(position, parent);
        final boolean reverse = isReverseLayout(parent);

        // A drawable needs a rectangle as wide as the divider, placed outside the child's margin
        // on the side the layout grows toward.
        if (dividerType == DividerType.DRAWABLE) { // known divider size
            if (reverse) {
                bounds.right = child.getLeft() - params.leftMargin + left;
                bounds.left = bounds.right - size;
            } else {
                bounds.left = child.getRight() + params.rightMargin + left;
                bounds.right = bounds.left + size;
            }
        } else { // line divider: bounds collapse to its centre line
            // A line is stroked along a zero-width rectangle, so its left and right are set to the
            // stroke's centre. Size 6 gives childCenter 3, so with right 100 and margin 4 the line
            // sits at 107.
            final int childCenter = size / 2;
            if (reverse) {
                bounds.left = child.getLeft() - params.leftMargin - childCenter + left;
            } else {
                bounds.left = child.getRight() + params.rightMargin + childCenter + left;
            }
            bounds.right = bounds.left;
        }

        // Inside the item, the divider moves back by one size onto the child. In the drawable
        // example above, 104 to 110 becomes 98 to 104.
        if (positionInsideItem) {
            if (reverse) {
                bounds.left += size;
                bounds.right += size;
            } else {
                bounds.left -= size;
                bounds.right -= size;
            }
        }

        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // When the divider is drawn over the item, no offset is reserved; otherwise the space goes
        // on the right, or on the left when reversed, so each gap matches the divider at that
        // position.
        if (positionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (isReverseLayout(parent)) {
                outRect.set(getDividerSize(position, parent), 0, 0, 0);
            } else {
                outRect.set(0, 0, getDividerSize(position, parent), 0);
            }
        }
    }

    /**
     * A paint's stroke width wins over a size provider, which wins over a drawable's intrinsic
     * width. A fractional stroke width is truncated, so 2.7 gives 2. With none of the three set, a
     * RuntimeException is thrown.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        int size;
        if (paintProvider != null) {
            size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            size = sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }
}
