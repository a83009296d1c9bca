/*
 * Spaces RecyclerView items horizontally by giving each item the same left and right offset.
 */
package com.dorvilia.talkpallive.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationUtils extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacesItemDecorationUtils(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Each side gets the full value, so neighbouring items sit 2 × spacing apart, for example
        // 20 px when spacing is 10.
        outRect.left = spacing;
        outRect.right = spacing;
    }

}
