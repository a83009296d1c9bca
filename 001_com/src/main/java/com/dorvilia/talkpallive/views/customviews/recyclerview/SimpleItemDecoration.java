/*
 * Adds spacing around RecyclerView items, and items tagged "emptyView" get none.
 */
package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvilia.talkpallive.utils.L;

/**
 * 为 RecyclerView 的子项设置间距，tag 为 "emptyView" 的子项不设间距。
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SimpleItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ("emptyView".equals(view.getTag())) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        } else {
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            L.g("view.childLayoutPosition = " + childLayoutPosition + "\ntotalChild = " + parent.getChildCount());
            // The first item gets a full space on top; later items get half on top and every item
            // gets half below, so neighbours are space apart. With space 20, the first top is 20,
            // each gap is 10 + 10, and the last bottom is 10.
            if (childLayoutPosition == 0) {
                outRect.top = space;
            } else {
                outRect.top = space / 2;
            }
            outRect.bottom = space / 2;
            outRect.left = space;
            outRect.right = space;
        }
    }
}
