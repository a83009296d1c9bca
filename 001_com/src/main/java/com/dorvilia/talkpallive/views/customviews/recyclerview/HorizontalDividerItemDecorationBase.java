/*
 * Computes, for each item, where a horizontal divider goes and how much room to reserve for it.
 * Dividers are drawn below the child, or above it when the layout is reversed. Horizontally, the
 * divider spans the parent's inner width minus per-item start and end margins from a
 * MarginProvider. getSize picks the thickness from whichever provider the base decoration holds,
 * and both getDividerBound and setItemOffsets use it so the drawing and the reserved gap agree.
 * The Builder collects the margin provider, which gives zero margins unless one of its setters
 * replaces it.
 */
package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecorationBase extends BaseFlexibleDividerDecoration {
  private MarginProvider marginProvider;

  protected HorizontalDividerItemDecorationBase(Builder builder) {
    super(builder);
    marginProvider = builder.marginProvider;
  }

  @Override
  protected Rect getDividerBound(int position, RecyclerView parent, View child) {
    Rect bounds = new Rect(0, 0, 0, 0);
    // Translation is truncated to whole pixels and added on both axes, so the divider moves with
    // the item whenever its translation changes.
    final int translationX = (int) ViewCompat.getTranslationX(child);
    final int translationY = (int) ViewCompat.getTranslationY(child);
    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

    // With width 1080, padding 16 on each side and margins 0 and 24, the divider runs from x 16 to
    // 1040.
    bounds.left = parent.getPaddingLeft() + marginProvider.getStartMargin(position, parent) + translationX;
    bounds.right = parent.getWidth() - parent.getPaddingRight() - marginProvider.getEndMargin(position, parent) + translationX;

    final int size = getSize(position, parent);
    final boolean fromTop = isReverseLayout(parent);

    // A drawable divider is a band size tall next to the child: below its bottom margin normally,
    // above its top margin when the layout is reversed.
    if (dividerType == DividerType.DRAWABLE) {
      //drawn next to the view
      if (fromTop) {
        bounds.bottom = child.getTop() - params.topMargin + translationY;
        bounds.top = bounds.bottom - size;
      } else {
        bounds.top = child.getBottom() + params.bottomMargin + translationY;
        bounds.bottom = bounds.top + size;
      }

    } else {
      //drawn in the center of the space around the view
      final int halfDivider = size / 2;
      // Other divider types get a zero-height rect in the middle of the reserved gap. With size 4
      // and child bottom 100, the line sits at y 102, halfway across 100 to 104.
      if (fromTop) {
        bounds.top = child.getTop() - params.topMargin - halfDivider + translationY;
      } else {
        bounds.top = child.getBottom() + params.bottomMargin + halfDivider + translationY;
      }
      bounds.bottom = bounds.top;

    }

    // An inside divider is moved by size toward the child, and setItemOffsets then reserves no
    // room for it.
    if (positionInsideItem) {
      if (fromTop) {
        bounds.top += size;
        bounds.bottom += size;
      } else {
        bounds.top -= size;
        bounds.bottom -= size;
      }
    }
    return bounds;
  }

  @Override
  protected void setItemOffsets(Rect rect, int position, RecyclerView parent) {
    // Room is reserved on the side where the divider is drawn: the top in reversed layouts, the
    // bottom otherwise.
    if (positionInsideItem) {
      rect.set(0, 0, 0, 0);
    } else if (isReverseLayout(parent)) {
      rect.set(0, getSize(position, parent), 0, 0);
    } else {
      rect.set(0, 0, 0, getSize(position, parent));
    }
  }

  private int getSize(int position, RecyclerView parent) {
    int result;
    // Sources are checked in order: paint stroke width (truncated, so 2.5 becomes 2), then the
    // size provider, then the drawable's intrinsic height. If none is set, it throws.
    if (paintProvider != null) {
      result = (int) paintProvider.getPaint(position, parent).getStrokeWidth();
    } else if (sizeProvider != null) {
      result = sizeProvider.getSize(position, parent);
    } else if (drawableProvider != null) {
      result = drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
    } else {
      throw new RuntimeException("failed to get size");
    }
    return result;
  }

  public static class Builder extends BaseFlexibleDividerDecoration.Builder<Builder> {
    /**
     * The default gives zero margins, so without a setter the divider spans the full inner width.
     */
    private MarginProvider marginProvider = new MarginProvider() {
      @Override
      public int getStartMargin(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int getEndMargin(int position, RecyclerView parent) {
        return 0;
      }
    };

    public Builder(Context context) {
      super(context);
    }

    public Builder setMargins(final int startMarginPx, final int endMarginPx) {
      return setMarginProvider(new MarginProvider() {

        @Override
        public int getStartMargin(int position, RecyclerView parent) {
          return startMarginPx;
        }

        @Override
        public int getEndMargin(int position, RecyclerView parent) {
          return endMarginPx;
        }
      });
    }

    public Builder setMargin(int marginPx) {
      return setMargins(marginPx, marginPx);
    }

    /**
     * Dimension resources are turned into whole pixels through the builder's resources, then
     * wrapped as fixed margins.
     */
    public Builder setMarginsRes(@DimenRes int startMarginResId, @DimenRes int endMarginResId) {
      return setMargins(resources.getDimensionPixelSize(startMarginResId),
              resources.getDimensionPixelSize(endMarginResId));
    }

    public Builder setMarginRes(@DimenRes int marginResId) {
      return setMarginsRes(marginResId, marginResId);
    }

    public Builder setMarginProvider(MarginProvider marginProvider) {
      this.marginProvider = marginProvider;
      return this;
    }

    /**
     * checkBuilderParams runs on this builder's state before the decoration is constructed from
     * it.
     */
    public HorizontalDividerItemDecorationBase build() {
      checkBuilderParams();
      return new HorizontalDividerItemDecorationBase(this);
    }
  }

  public interface MarginProvider {
    /**
     * Returns the divider's start (left) margin in pixels for the item.
     *
     * @param position Current child's position
     * @param parent RecyclerView
     * @return A start margin in pixels for the item at {@code position}
     */
    int getStartMargin(int position, RecyclerView parent);

    /**
     * Returns the divider's end (right) margin in pixels for the item.
     *
     * @param position Current child's position
     * @param parent RecyclerView
     * @return An end margin in pixels for the item at {@code position}
     */
    int getEndMargin(int position, RecyclerView parent);
  }

}
