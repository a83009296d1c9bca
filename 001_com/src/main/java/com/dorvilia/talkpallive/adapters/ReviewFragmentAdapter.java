/*
 * Binds schedule entries for the course review list: convert casts each item to
 * SchedulesData.DataBean and passes it to bindSchedule. Cover and title are set only when the
 * entry has a lecture, and the teacher line only when it has a teacher. The time is formatted by
 * DateUtils.formatScheduleTime for every non-null entry.
 */
package com.dorvilia.talkpallive.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * 课程回顾界面的adapter
 */
public class ReviewFragmentAdapter extends BaseQuickAdapter {
    public ReviewFragmentAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSchedule(helper, (SchedulesData.DataBean) item);
    }

    protected void bindSchedule(BaseViewHolder helper, SchedulesData.DataBean item) {
        if (item != null) {
            SimpleDraweeView courseCover = helper.getView(R.id.iv_item);
            if (item.getLecture() != null) {
                PhotoUtil.a(courseCover, item.getLecture().getCover());
                helper.setText(R.id.tv_title, item.getLecture().getTitle());
            }
            if (item.getTeacher() != null) {
                // The teacher_name string resource is used as a format pattern with the username
                // as its one argument, so the resource must contain a matching placeholder.
                helper.setText(R.id.tv_teacher, String.format(helper.itemView.getContext().getString(R.string.teacher_name), item.getTeacher().getUsername()));
            }
            helper.setText(R.id.tv_time, DateUtils.formatScheduleTime(item.getTime()));
        }
    }


}
