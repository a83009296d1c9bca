/*
 * The row layout is inflated for each entry, but convert binds no data to it.
 */
package com.dorvilia.talkpallive.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPalPointAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public MyPalPointAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
