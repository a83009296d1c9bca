package com.dorvilia.talkpallive.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.recyclerview.CommonAdapter;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.WindowUtils;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The lectures of one course (ClassInfoActivity): cover, lecture title, course title, start time
 * and whether the class is on now. It also gives the paint, visibility and margins of the list's
 * dividers.
 */
public class ClassInfoAdapter extends CommonAdapter<RecentCoursesBean.DataEntity> implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    private Activity activity;
    private int screenWidth;

    public ClassInfoAdapter(Activity activity, int layoutId, List<RecentCoursesBean.DataEntity> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
        screenWidth = WindowUtils.getScreenWidth(activity);
    }

    @Override
    public void bindView(ViewHolder holder, RecentCoursesBean.DataEntity lecture) {
        // A lecture without its lecture or course part leaves those rows empty.
        RecentCoursesBean.DataEntity.LectureEntity entity = lecture.getLecture();
        holder.setText2(R.id.classinfo_item_title, entity == null ? "" : entity.getTitle());
        holder.setText2(R.id.classinfo_item_course, entity == null || entity.getCourse() == null ? "" : entity.getCourse().getTitle());
        String time = lecture.getTime();
        holder.setText2(R.id.classinfo_item_time, TextUtils.isEmpty(time) ? "" : DateUtils.formatCourseTime(time) + activity.getString(R.string.recent_class));
        holder.setText2(R.id.classinfo_item_flag, activity.getString(lecture.isOnline() ? R.string.recent_class_now : R.string.recent_notice));

        ImageView cover = holder.findView(R.id.classinfo_item_cover);
        String coverUrl = entity == null ? null : entity.getCover();
        // Picasso rejects an empty path, so a lecture without a cover shows the placeholder.
        if (TextUtils.isEmpty(coverUrl)) {
            Picasso.with(activity).cancelRequest(cover);
            cover.setImageResource(R.mipmap.loadanderrorone);
        } else {
            Picasso.with(activity).load(coverUrl).placeholder(R.mipmap.loadanderrorone).error(R.mipmap.loadanderrorone).into(cover);
        }
    }

    public RecentCoursesBean.DataEntity getItem(int position) {
        return mDatas.get(position);
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<RecentCoursesBean.DataEntity> lectures) {
        mDatas.addAll(lectures);
        notifyDataSetChanged();
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(activity.getResources().getColor(R.color.background_gray0));
        // 0.8% of the screen width, e.g. 8 px on a 1080 px screen
        paint.setStrokeWidth(Math.max(1f, screenWidth * 0.008f));
        return paint;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // none under the pull-to-refresh header
        return position == 0;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }
}
