/*
 * Binds recent one-on-one course entries into rows showing a cover, a title, a formatted lesson
 * time, a live flag and the teacher's name. convert casts each item to
 * RecentCoursesBean.DataEntity and passes it to bindItem, which reads the entry's lecture, time
 * and room in turn.
 */
package com.dorvilia.talkpallive.homeplugin.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import java.util.List;

public class OneOnOneCoursesInfoAdapter extends BaseQuickAdapter {
    List<RecentCoursesBean.DataEntity> entities;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RecentCoursesBean.DataEntity) item);
    }

    public OneOnOneCoursesInfoAdapter(int layoutResId, List entities) {
        super(layoutResId, entities);
    }

    protected void bindItem(BaseViewHolder helper, RecentCoursesBean.DataEntity bean){
        if(bean != null){

            SimpleDraweeView item_iv = (SimpleDraweeView) helper.getView(R.id.item_iv);
            // A non-null entry must carry a lecture, because getLecture() is dereferenced here
            // without a check.
            String cover = bean.getLecture().getCover();
            PhotoUtil.displayUrlResized(item_iv,cover,500,250);

            String titile = bean.getLecture().getTitle();
            helper.setText(R.id.tv_course_title,titile);

            //课程时间
            String time = bean.getTime();
            if(!TextUtils.isEmpty(time)){
                L.logInfo("计算时间：" + time);
                // The raw time and its formatted label are logged before use. An empty time or an
                // empty label both put home_courses_tip inside the course_time format string
                // instead of the label.
                String formatTime = DateUtils.formatDayLabel(time);
                L.logInfo("结果：" + formatTime);
                if(!TextUtils.isEmpty(formatTime)){
                    helper.setText(R.id.tv_course_time,mContext.getString(R.string.course_time,formatTime));
                }else{
                    helper.setText(R.id.tv_course_time,mContext.getString(R.string.course_time,mContext.getString(R.string.home_courses_tip)));
                }
            }else{
                helper.setText(R.id.tv_course_time,mContext.getString(R.string.course_time,mContext.getString(R.string.home_courses_tip)));
            }

            //房间信息
            RecentCoursesBean.DataEntity.RoomEntity roomEntity = bean.getRoom();
            if(roomEntity != null){
                //是否正在直播
                boolean isLive = roomEntity.isLive();
                // The live flag and teacher name are updated only when the entry has a room, and
                // the teacher name only when that room also has a broadcaster.
                helper.setVisible(R.id.in_class_flag,isLive);

                //老师姓名
                RecentCoursesBean.DataEntity.RoomEntity.BroadcasterEntity broadcaster = roomEntity.getBroadcaster();
                if(broadcaster != null){
                    helper.setText(R.id.tv_course_teacher,mContext.getString(R.string.course_teacher,broadcaster.getUsername()));
                }
            }
        }

    }
}
