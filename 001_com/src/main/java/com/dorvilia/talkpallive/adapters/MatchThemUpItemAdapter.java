/*
 * Shows CardsBean items as cards with an image loaded through PhotoUtil and a title; convert casts
 * each entry and passes it to bindCard.
 */
package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CardsBean;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

public class MatchThemUpItemAdapter extends BaseQuickAdapter {
    public MatchThemUpItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        CardsBean cardsBean = (CardsBean) item;
        bindCard(holder, cardsBean);
    }

    protected void bindCard(BaseViewHolder holder, CardsBean item) {
        // A null item leaves the holder exactly as it was last bound.
        if (item != null) {
            SimpleDraweeView iv_icon = holder.getView(R.id.iv_pic);
            L.verbose("item.getImage() = \n" + item.getImage());
            // The image and the title are set only when their strings are non-empty; otherwise
            // those views keep their previous content.
            if (!TextUtils.isEmpty(item.getImage())) {
                PhotoUtil.displayImage(iv_icon, item.getImage());
            }

            if (!TextUtils.isEmpty(item.getTextX())) {
                holder.setText(R.id.tv_title, item.getTextX());
            }
        }
    }
}
