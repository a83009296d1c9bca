/*
 * Binds the home screen's sectioned course list. Header rows show a section title plus an optional
 * availability note, and course rows show a title, a category tag, a cover image and the
 * next-lesson time. The base adapter sends header items to convertHead and all other items to
 * convert, and both cast the item to HomeBean. updateData replaces the whole list and then
 * refreshes the rows.
 */
package com.dorvilia.talkpallive.homeplugin.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.homeplugin.bean.HomeBean;
import com.dorvilia.talkpallive.model.NextLessonEntity;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import java.util.List;

public class HomeAdapter extends BaseSectionQuickAdapter{

    public HomeAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each non-header item must be a HomeBean, or this cast throws ClassCastException.
        bindCourse(helper, (HomeBean) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        HomeBean bean = (HomeBean) item;
        bindHeader(helper,bean);
    }

    protected void bindHeader(BaseViewHolder helper, HomeBean item){
        helper.setText(R.id.coursesHead,item.header);
        View coursesDescView = helper.getView(R.id.coursesDesc);
        Context context = coursesDescView.getContext();
        Resources resources = context.getResources();
        // The header text chooses the note by exact match against three localized section titles,
        // so item.header must be non-null and equal to the current locale's string; for example, a
        // header equal to home_curation gets open_in_limit_time.
        if(item.header.equals(resources.getString(R.string.home_leven))){
            helper.setVisible(R.id.coursesDesc,true);
            helper.setText(R.id.coursesDesc,resources.getString(R.string.open_in_1_to_5));
        }else if(item.header.equals(resources.getString(R.string.home_curation))){
            helper.setVisible(R.id.coursesDesc,true);
            helper.setText(R.id.coursesDesc,resources.getString(R.string.open_in_limit_time));
        }else if(item.header.equals(resources.getString(R.string.home_theme))){
            helper.setVisible(R.id.coursesDesc,true);
            helper.setText(R.id.coursesDesc,resources.getString(R.string.open_in_weekend));
        }else{
            // Rows are recycled, so the note is hidden explicitly; otherwise a header with no
            // matching title would keep the note left by the header that used the view before.
            helper.setVisible(R.id.coursesDesc,false);
        }
    }

    protected void bindCourse(BaseViewHolder helper, HomeBean homeBean){
        CoursesEntity bean = homeBean.t;
        String title = bean.getTitle();
        if(!TextUtils.isEmpty(title)){
            helper.setVisible(R.id.tv_title,true);
            helper.setText(R.id.tv_title,title);
        }else{
            helper.setVisible(R.id.tv_title,false);
        }

        // The tag shows for every category except "primary", including a null category.
        helper.setVisible(R.id.tv_tag,!"primary".equals(bean.getCategory()));
        String cover = bean.getCover();
        SimpleDraweeView cover_view = (SimpleDraweeView) helper.getView(R.id.iv_item_pic);
        PhotoUtil.displayUrlResized(cover_view,cover,250,150);

        NextLessonEntity ne = bean.getNext_lesson();
        if(ne != null){
            helper.setVisible(R.id.tv_desc,true);
            helper.setVisible(R.id.iv_join_tag,ne.isOnline());
            String originTime = ne.getTime();
            if(!TextUtils.isEmpty(originTime)){
                // With a next lesson, the row shows its day label, and falls back to
                // home_courses_tip when the time is empty or formatDayLabel returns an empty
                // label.
                String tag = DateUtils.formatDayLabel(originTime);
                if(!TextUtils.isEmpty(tag)){
                    helper.setText(R.id.tv_desc,tag);
                }else{
                    helper.setText(R.id.tv_desc,R.string.home_courses_tip);
                }
            }else{
                helper.setText(R.id.tv_desc,R.string.home_courses_tip);
            }
        }else {
            // INVISIBLE rather than GONE keeps the description's space in the layout, and the tip
            // text is still set so the recycled view holds no old label.
            helper.getView(R.id.tv_desc).setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_desc,R.string.home_courses_tip);
        }
    }

    public void updateData(List<HomeBean> newData) {
        setNewData(newData);
        try {
            // The change range starts at adapter position 1 and covers newData.size() rows; if
            // this call throws, the catch falls back to a full notifyDataSetChanged.
            notifyItemRangeChanged(1,newData.size());
        } catch (Exception e) {
            notifyDataSetChanged();
            e.printStackTrace();
        }
    }
}
