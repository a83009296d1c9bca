/*
 * Binds recent-course entries into RecyclerView rows and also supplies the divider decoration with
 * its paint, visibility and margins. The constructor requires a MainActivity and reads the screen
 * size, which later sizes the teacher avatar and the divider stroke. bindView fills the lecture
 * and course titles, builds a "today" or dated start label, sets the online or notice flag when a
 * room exists, wires the two tap callbacks and loads the cover and avatar through Picasso. Any
 * exception during binding is printed and the remaining steps for that row are skipped. courses
 * starts as the list handed to the base class.
 */
package com.dorvilia.talkpallive.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.recyclerview.CommonAdapter;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.TimeUtils;
import com.dorvilia.talkpallive.utils.WindowUtils;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.customviews.explosion.Utils;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentCoursesnewAdapter extends CommonAdapter<RecentCoursesBean.DataEntity> implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    List<RecentCoursesBean.DataEntity> courses;
    private int screenWidth = 10;
    private int screenHeight;
    private MainActivity mainActivity;
    OnClickListListener clickListener;
    OnTeacherClickListListener teacherClickListener;

    public interface OnClickListListener {

        void onItemClick(RecentCoursesBean.DataEntity course);
    }

    public interface OnTeacherClickListListener {

        void onTeacherClick(RecentCoursesBean.DataEntity course);
    }

    public RecentCoursesnewAdapter(Activity conttext, int layoutResId, List<RecentCoursesBean.DataEntity> datas) {

        super(conttext, layoutResId, datas);
        this.courses = datas;
        // Throws ClassCastException unless the activity passed in is a MainActivity.
        mainActivity = (MainActivity) conttext;
        screenWidth = WindowUtils.getScreenWidth(conttext);
        screenHeight = WindowUtils.getScreenHeight(conttext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The base class creates the holder first, then AutoUtils rescales every view inside the
        // item.
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        //调用AutoUtils把这个item里所有控件尺寸调整一下
        AutoUtils.auto(holder.getConvertView());
        return holder;
    }

    /**
     * 单个BindView
     *
     * @param holder
     * @param course
     */
    @Override
    public void bindView(ViewHolder holder, final RecentCoursesBean.DataEntity course) {
        try {

            RecentCoursesBean.DataEntity.RoomEntity room = course.getRoom();
            // A null lecture or course anywhere in this chain throws into the catch, leaving the
            // rest of this row as it was last bound.
            String talkpalCourseTitle = course.getLecture().getCourse().getTitle();

            holder.setText2(R.id.recent_title, course.getLecture().getTitle())
                    .setText2(R.id.description, talkpalCourseTitle);
            TextView recentTime = (TextView) holder.findView(R.id.recent_time);
            ImageView cover = (ImageView) holder.findView(R.id.iv_room);
            ImageView recentTeacherImg = (ImageView) holder.findView(R.id.recent_teacher_img);
            View ll = holder.findView(R.id.recent_flag_ll);
            TextView isBetween30 = (TextView) holder.findView(R.id.recent_flag);

            //1.1 拿出来的时候开始时间，如“06-01 20：00”
            String beginTime = DateUtils.formatTime(course.getTime());

            //1.2 去除后面的时间部分，只要日期，如“06-01”
            String pureDate = beginTime.substring(0, beginTime.length() - 5);

            //1.3 把字符串时间转换为毫秒数
            long millisByFormatDate = TimeUtils.dateToMillis(pureDate.trim());

            //1.4 获得今天的毫秒数
            long millisOfToday = TimeUtils.dateToMillis(DateUtils.getCurrentDate());

            // Both sides go through dateToMillis, so a course on today's date matches exactly;
            // "06-01 20:00" then shows the today text, then "20:00", then the class text.
            if (millisOfToday == millisByFormatDate) {
                //1.5 如果一致，就显示“今天+时间+上课”
                recentTime.setText(mainActivity.getResources().getString(R.string.recent_today) + beginTime.substring(beginTime.length() - 5) + mainActivity.getResources().getString(R.string.recent_class));
            } else {
                //1.6 如果不一致，显示“suoyin的日期时间+上课”
                recentTime.setText(beginTime + mainActivity.getResources().getString(R.string.recent_class));
            }

            // With a null room the flag keeps whatever text the recycled row had, and the avatar
            // load below throws into the catch.
            if (room != null) {

                if (course.isOnline()) {

                    isBetween30.setText(mainActivity.getResources().getString(R.string.recent_class_now));
                } else
                    isBetween30.setText(mainActivity.getResources().getString(R.string.recent_notice));
            }


            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both tap callbacks run later, outside the try, so their setters must be
                    // called before the user taps.
                    clickListener.onItemClick(course);
                }
            });

            recentTeacherImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    teacherClickListener.onTeacherClick(course);
                }
            });
            // The cover is decoded as RGB_565 and center-cropped to 300×240 dp. It is tagged with
            // the activity so its requests can be paused or cancelled as a group.
            Picasso.with(mainActivity)
                    .load(course.getLecture().getCover())
                    .config(Bitmap.Config.RGB_565)
                    .resize(com.dorvilia.talkpallive.views.customviews.explosion.Utils.dpToPx(300), Utils.dpToPx(240))
                    .centerCrop()
                    .tag(mainActivity)
                    .placeholder(R.mipmap.loadanderror)
                    .error(R.mipmap.loadanderror)
                    .into(cover);
            Picasso.with(mainActivity)
                    .load(course.getRoom().getBroadcaster().getProfile_image_url())
                    .config(Bitmap.Config.RGB_565)
                    .resize((int) (screenHeight * 0.1), (int) (screenHeight * 0.1))
                    .placeholder(R.mipmap.login_avatar)
                    .error(R.mipmap.login_avatar)
                    .into(recentTeacherImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCourseCount() {
        return courses == null ? 0 : courses.size();
    }

    public RecentCoursesBean.DataEntity getCourse2(int position) {
        RecentCoursesBean.DataEntity course = null;
        try {
            // A position out of range is caught and gives null, the same as a null list.
            course = courses == null ? null : courses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return course;
    }

    public void clearCourses() {

        // Requires a non-null list.
        courses.clear();
        this.notifyDataSetChanged();
    }

    public void addCourses(List<RecentCoursesBean.DataEntity> courses) {

        // A list created here is not the one handed to the base class in the constructor. Unlike
        // clearCourses, this method triggers no refresh, so callers must notify after adding.
        if (this.courses == null) {

            this.courses = new ArrayList<>();
        }
        // A null argument throws here.
        for (RecentCoursesBean.DataEntity course : courses) {

            this.courses.add(course);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {

        // The first row gets no divider.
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

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {

        Paint paint = new Paint();
        paint.setColor(mainActivity.getResources().getColor(R.color.background_gray5));
        // The stroke is 0.8% of the screen width, e.g. 8.64 px on a 1080 px wide screen; a new
        // Paint is built on every call.
        paint.setStrokeWidth((float) ((screenWidth * 0.008)));

        return paint;
    }

    public void setClickListener(OnClickListListener listener) {

        this.clickListener = listener;
    }

    public void setTeacherClickListener(OnTeacherClickListListener teacherClickListener) {

        this.teacherClickListener = teacherClickListener;
    }
}
