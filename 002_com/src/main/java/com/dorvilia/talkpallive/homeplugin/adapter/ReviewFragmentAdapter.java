/*
 * Binds review and replay entries into rows showing a lecture cover and title, the teacher's name
 * and a day label for the entry's time. convert casts each item to ReviewsAndReplaysData.DataBean
 * and passes it to bindItem.
 */
package com.dorvilia.talkpallive.homeplugin.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import java.util.List;

public class ReviewFragmentAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ReviewsAndReplaysData.DataBean)item);
    }

    public ReviewFragmentAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, ReviewsAndReplaysData.DataBean dataBean) {
        if (dataBean != null){
            SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.iv_item);

            if(dataBean.getLecture() != null){
                PhotoUtil.displayUrl(sdv,dataBean.getLecture().getCover());
                helper.setText(R.id.tv_title, dataBean.getLecture().getTitle());
            }
            // The teacher line is filled only when both the room and its broadcaster exist, with
            // the username inserted into the teacher_name format string.
            if(dataBean.getRoom() != null)
                if(dataBean.getRoom().getBroadcaster() != null)
                    helper.setText(R.id.tv_teacher, String.format(helper.itemView.getContext().getString(R.string.teacher_name),dataBean.getRoom().getBroadcaster().getUsername()));

            // Unlike the other fields, the time label is set without an emptiness check, and
            // getTime() goes straight to formatDayLabel.
            helper.setText(R.id.tv_time, DateUtils.formatDayLabel(dataBean.getTime()));

        }
    }
}
