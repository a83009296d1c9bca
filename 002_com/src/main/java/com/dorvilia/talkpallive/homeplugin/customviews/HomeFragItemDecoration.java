/*
 * Gives home-list items a horizontal gap on one side, alternating with each item after a section
 * header, and gives headers no gap. Position 0 is not in beans and gets no gap, so list position p
 * reads beans index p − 1. The last header index carries over from call to call, and a map pins
 * each item index to the header seen when that item was first measured.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvilia.talkpallive.homeplugin.bean.HomeBean;

import java.util.HashMap;
import java.util.List;

/**
 * HomeFragment中使用的ItemDecoration
 */
public class HomeFragItemDecoration extends RecyclerView.ItemDecoration {

    private List<HomeBean> beans;
    private int lastHeaderIndex=0;
    private int spacing;

    //key=行数，value=上一次标志出现的行数
    private HashMap<Integer, Integer> positionToHeader = new HashMap<>();

    public HomeFragItemDecoration(int spacing){
        this.spacing = spacing;

    }

    public void setBeans(List<HomeBean> beans) {
        this.beans = beans;
    }

    /**
     * @param outRect 边界
     * @param view    recyclerView ItemView
     * @param parent  recyclerView
     * @param state   recycler 内部数据管理
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //在这里是当前行数
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            return;
        }
        int adapterPosition = position - 1;
        if (beans != null) {
            if (beans.get(adapterPosition).isHeader) {
                lastHeaderIndex = adapterPosition;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                if (positionToHeader.containsKey(adapterPosition)) {
                    lastHeaderIndex = positionToHeader.get(adapterPosition);
                } else {
                    positionToHeader.put(adapterPosition, lastHeaderIndex);
                }
                // Example: with a header at index 3, item 4 gives 1, which is odd, so it gets a
                // left gap; item 5 gives 2, which is even, so it gets a right gap.
                if ((adapterPosition - lastHeaderIndex) % 2 == 0) {
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                }
            }
        }
    }

}
