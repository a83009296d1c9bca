/*
 * Binds schedule entries into rows that show either a lesson, with cover, title, day label and
 * live tag, or a no-course placeholder for an entry flagged empty. convert casts each item to
 * SchedulesData.DataBean, and bindItem picks one of the two layouts before filling in the lecture
 * and room details.
 */
package com.dorvilia.talkpallive.homeplugin.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import java.util.List;

public class SchedulesAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SchedulesData.DataBean) item);
    }

    public SchedulesAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, SchedulesData.DataBean dataBean){
        if(dataBean != null){
            // An empty entry hides every content view and shows no_course_item, and nothing else
            // is bound for it.
            if (dataBean.isEmpty()){
                helper.getView(R.id.content_layout).setVisibility(View.GONE);
                helper.getView(R.id.iv_join_tag).setVisibility(View.GONE);
                helper.getView(R.id.tv_title).setVisibility(View.GONE);
                helper.getView(R.id.tv_desc).setVisibility(View.GONE);
                helper.getView(R.id.no_course_item).setVisibility(View.VISIBLE);
            }else {

                // Each visibility is reset explicitly because rows are recycled; a view last used
                // for a placeholder would otherwise keep its content hidden and the placeholder
                // shown.
                helper.getView(R.id.content_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_join_tag).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
                helper.getView(R.id.no_course_item).setVisibility(View.GONE);

                SchedulesData.DataBean.LectureBean lecture = dataBean.getLecture();
                if(lecture != null){
                    SimpleDraweeView item_iv = (SimpleDraweeView) helper.getView(R.id.iv_item_pic);

                    PhotoUtil.displayUrl(item_iv,lecture.getCover());

                    helper.setText(R.id.tv_title,lecture.getTitle());
                    helper.setVisible(R.id.iv_join_tag,true);

                    //课程时间
                    String time = dataBean.getTime();
                    if(!TextUtils.isEmpty(time)){
                        String formatTime = DateUtils.formatDayLabel(time);
                        if(!TextUtils.isEmpty(formatTime)){
                            helper.setText(R.id.tv_desc,formatTime);
                        }else{
                            helper.setText(R.id.tv_desc,R.string.home_courses_tip);
                        }
                    }else{
                        helper.setText(R.id.tv_desc,R.string.home_courses_tip);
                    }
                }
                // The live tag follows room.isLive() only when a room is present; without a room
                // the tag keeps whatever visibility the row already had.
                SchedulesData.DataBean.RoomBean room = dataBean.getRoom();
                if(room != null){
                    //房间直播标志
                    boolean isLive = room.isLive();
                    helper.setVisible(R.id.iv_courses_live_tag,isLive);
                }
            }

        }

    }
}
