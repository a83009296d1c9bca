/*
 * Binds word strings to a list: convert casts each item to String, and bindWord writes it into
 * tv_word, skipping null items.
 */
package com.dorvilia.talkpallive.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvilia.talkpallive.R;

import java.util.List;

/**
 * Talker选词列表的Adapter
 */
public class TalkerChooseWordAdapter extends BaseQuickAdapter {
    public TalkerChooseWordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindWord(helper, (String) item);
    }

    protected void bindWord(BaseViewHolder helper, String item) {
        if (item != null) {
            TextView word = helper.getView(R.id.tv_word);
            // Appending an empty string leaves the text of a non-null item unchanged.
            word.setText(item + "");
        }
    }
}
