// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner): OnItemClickListener, told which banner page was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
