/*
 * Binds a sectioned home list in which every entry is a HomeBean. The base adapter calls
 * convertHead for header entries and convert for course entries, and each delegates to bindHeader
 * or bindCourse. A header gets a description line chosen by comparing its text with localized
 * string resources. A course card gets its title, a resized cover, an online badge and a formatted
 * next-lesson time, and falls back to a default tip string when there is no time.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.HomeBean;
import com.dorvilia.talkpallive.model.NextLessonEntity;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

public class HomeAdapter extends BaseSectionQuickAdapter {
    public HomeAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, SectionEntity sectionEntity) {
        // The cast requires every header entry to be a HomeBean; any other SectionEntity type
        // throws ClassCastException.
        HomeBean item = (HomeBean) sectionEntity;
        bindHeader(holder, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HomeBean homeBean = (HomeBean) item;
        bindCourse(helper, homeBean);
    }

    protected void bindHeader(BaseViewHolder holder, HomeBean item) {
        holder.setText(R.id.coursesHead, item.header);
        // Resources come from the view's context, so the comparisons below use the strings of the
        // current locale.
        Resources resources = holder.getView(R.id.coursesDesc).getContext().getResources();

        // Matching is by exact text equality with these resource strings, so a header must be
        // built from the same resources to get a description.
        if (item.header.equals(resources.getString(R.string.home_leven))) {
            holder.setVisible(R.id.coursesDesc, true);
            holder.setText(R.id.coursesDesc, resources.getString(R.string.open_in_1_to_5));
        } else if (item.header.equals(resources.getString(R.string.home_curation))) {
            holder.setVisible(R.id.coursesDesc, true);
            holder.setText(R.id.coursesDesc, resources.getString(R.string.open_in_limit_time));
        } else if (item.header.equals(resources.getString(R.string.home_theme))) {
            holder.setVisible(R.id.coursesDesc, true);
            holder.setText(R.id.coursesDesc, resources.getString(R.string.open_in_weekend));
        } else {
            // The description has to be hidden here because a recycled holder may still show one
            // from an earlier header.
            holder.setVisible(R.id.coursesDesc, false);
        }
    }

    protected void bindCourse(BaseViewHolder holder, HomeBean homeBean) {
        // The course is the payload t that the section entity wraps.
        CoursesEntity item = homeBean.t;

        String title = item.getTitle();
        // A null or empty title hides the view instead of leaving an empty line.
        if (!TextUtils.isEmpty(title)) {
            holder.setVisible(R.id.courses, true);
            holder.setText(R.id.courses, title);
        } else {
            holder.setVisible(R.id.courses, false);
        }

        String cover = item.getCover();
        SimpleDraweeView imageView = holder.getView(R.id.home_iv_room);
        PhotoUtil.displayUrlResized(imageView, cover, 250, 150);

        NextLessonEntity next_lesson = item.getNext_lesson();
        if (next_lesson != null) {
            // Only online lessons show the tip icon; INVISIBLE keeps its layout space.
            if (next_lesson.isOnline()) {
                holder.setVisible(R.id.iv_courses_tip, true);
            } else {
                holder.getView(R.id.iv_courses_tip).setVisibility(View.INVISIBLE);
            }
            String time = next_lesson.getTime();
            if (!TextUtils.isEmpty(time)) {
                L.debug("计算时间：" + time);
                // The formatter may return an empty string, which falls back to the
                // home_courses_tip text. Every branch sets courses_title, so a recycled card never
                // keeps an earlier time.
                time = DateUtils.formatScheduleTime(time);
                L.debug("结果：" + time);
                if (!TextUtils.isEmpty(time)) {
                    holder.setText(R.id.courses_title, time);
                } else {
                    holder.setText(R.id.courses_title, R.string.home_courses_tip);
                }
            } else {
                holder.setText(R.id.courses_title, R.string.home_courses_tip);
            }

        } else {
            // With no next lesson, the icon is hidden and the default tip is shown.
            holder.getView(R.id.iv_courses_tip).setVisibility(View.INVISIBLE);
            holder.setText(R.id.courses_title, R.string.home_courses_tip);
        }

    }
}
