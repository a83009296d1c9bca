/*
 * Pages through recent courses, showing for each a resized cover, a title, a time line and an
 * online tip. Clicks on the cover or the button are passed to an OnClickListListener. Page views
 * removed by destroyItem are kept in recycledViews, and instantiateItem reuses them along with the
 * ViewHolder stored in their tag. A new view is inflated only when no removed view is waiting.
 * setCourses copies the given list and sets count, which getCount reports.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CoursesInfoPagerAdapter extends PagerAdapter {

    private List<RecentCoursesBean.DataEntity> recentCourses;
    /**
     * Page count, equal to the size of the last list given to setCourses. It is 0 until setCourses
     * is first called.
     */
    private int count;
    private LinkedList<View> recycledViews = null;
    private Context context;

    public CoursesInfoPagerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<>();

    }



    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing references
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            ViewHolder holder;

            if (recycledViews.size() == 0) {
                view = View.inflate(context, R.layout.item_coursesinfo_pager, null);
                holder = new ViewHolder();
                holder.coverView = (SimpleDraweeView) view.findViewById(R.id.coursesinfo_title_pic);
                holder.titleView = (TextView) view.findViewById(R.id.coursesinfo_item_title);
                holder.timeView = (TextView) view.findViewById(R.id.coursesinfo_item_time);
                holder.tipView = (TextView) view.findViewById(R.id.coursesinfo_title_tip);
                holder.enterButton = (Button) view.findViewById(R.id.coursesinfo_btn);
                view.setTag(holder);
            } else {
                // A reused view keeps its earlier ViewHolder in its tag, so every field below is
                // overwritten for the new position.
                view = recycledViews.removeFirst();
                holder = (ViewHolder) view.getTag();
            }

            final RecentCoursesBean.DataEntity course = recentCourses.get(position);
            String coverurl = course.getLecture().getCover();

            // The cover is requested resized to 500 by 250.
            PhotoUtil.showResizedImage(holder.coverView, coverurl,500,250);
            holder.titleView.setText(course.getLecture().getTitle());
            String string = course.getTime();
            string = DateUtils.formatCourseTime(string);
            // the last five characters hold the time of day, the rest the date
            String trim = string.substring(0, string.length() - 5).trim();
            long startTime = TimeUtils.toMillis(trim);
            long l = TimeUtils.toMillis(DateUtils.getCurrentDate());
            // The course counts as today only when both date strings convert to the same
            // millisecond value. Otherwise the full formatted string is shown.
            if (l == startTime) {
                holder.timeView.setText(context.getResources().getString(R.string.recent_today) + string.substring(string.length() - 5) + context.getResources().getString(R.string.recent_class));
            } else {
                holder.timeView.setText(string + context.getResources().getString(R.string.recent_class));
            }


            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickListener is read when a click arrives, so setOnClickListListener must
                    // have been called before then.
                    clickListener.onCourseClick(course);
                }
            });
            holder.enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onCourseClick(course);
                }
            });
              if(course != null) {
                  if (course.isOnline()) {
                      holder.tipView.setVisibility(View.VISIBLE);
                  } else {
                      holder.tipView.setVisibility(View.GONE);
                  }
              }
            container.addView(view);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view goes onto recycledViews for the next instantiateItem.
        container.removeView((View) object);
        recycledViews.add((View) object);
    }


    public void setCourses(List<RecentCoursesBean.DataEntity> recentCourses) {
        // A null list leaves the previous courses and count unchanged.
        if (recentCourses == null) {
            L.log("url是空的");
        } else {
            if (this.recentCourses != null) {
                this.recentCourses.clear();
            } else {
                this.recentCourses = new ArrayList<>();
            }
            this.recentCourses.addAll(recentCourses);
            // count is taken from the argument after the copy, and notifyDataSetChanged makes the
            // pager read getCount again.
            this.count = recentCourses.size();
            L.log("url:" + recentCourses.size());
            notifyDataSetChanged();
        }

    }

    public final class ViewHolder {
        public SimpleDraweeView coverView;
        public TextView titleView;
        public TextView timeView;
        public Button enterButton;
        public TextView tipView;
    }

    OnClickListListener clickListener;

    public void setOnClickListListener(OnClickListListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListListener {
        void onCourseClick(RecentCoursesBean.DataEntity recentCoursesEntity);
    }

    /**
     * Drops the held Context. instantiateItem inflates with it, so no page should be created after
     * this call.
     */
    public void clearContext() {
        this.context = null;
    }

}
