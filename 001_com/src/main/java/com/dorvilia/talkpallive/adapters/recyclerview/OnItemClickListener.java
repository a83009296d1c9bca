package com.dorvilia.talkpallive.adapters.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when an item of a CommonAdapter is tapped or long-pressed. The position is the holder's
 * adapter position in the RecyclerView, so rows the RecyclerView adds in front (headers) count.
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);

    /** True when the long press was consumed. */
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
