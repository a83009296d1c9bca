/*
 * Builds a course-detail list whose first rows are fixed headers and whose remaining rows are
 * course items. The row count comes from courseItems. getItemViewType maps each position to a
 * header type, and the public variant leaves out the entrance row. onCreateViewHolder and
 * onBindViewHolder then dispatch on that type and on the holder's class. The pager header shows
 * recentCourses in a nested ViewPager and records the selected page per row in pagerPositions, so
 * a rebind returns to that page. Clicks in the headers and pages are posted as
 * CoursesInfoActivityEvent through EventManager instead of being handled here.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.CoursesInfoActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.model.CoursesInfoItem;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.homeplugin.customviews.MyPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoursesInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types. Positions 0 to 3 map to these in getItemViewType, and every later
     * position is TYPE_OTHER.
     */
    private static final int TYPE_PAGER_HEADER = 0;
    private static final int TYPE_ENTRANCE_HEADER = 1;
    private static final int TYPE_PROFILE_HEADER = 2;
    private static final int TYPE_TEACHER_HEADER = 3;
    private static final int TYPE_OTHER = 4;
    /**
     * The key is the adapter position of a pager header row and the value is the page last
     * selected in it. The page listener fills it, and bindPagerHeader reads it on rebind.
     */
    Map<Integer, Integer> pagerPositions = new HashMap<>();

    private Context context;
    private List<RecentCoursesBean.DataEntity> recentCourses;
    private List<CoursesInfoItem> courseItems;
    /**
     * Chooses the header layout. True gives pager, profile and teacher at positions 0 to 2. False
     * adds the entrance header at 1 and moves profile and teacher to 2 and 3.
     */
    private boolean isPublic;

    public CoursesInfoAdapter(Context context, boolean isPublic) {
        L.log("课程类型：" + isPublic);
        this.context = context;
        recentCourses = new ArrayList<>();
        courseItems = new ArrayList<>();
        this.isPublic = isPublic;
    }


    /**
     * The row count may change with the list, so every row is refreshed.
     */
    public void setCourseItems(List<CoursesInfoItem> list) {
        courseItems.clear();
        courseItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only row 0, the pager header, shows recent courses, so only that row is rebound.
     */
    public void setRecentCourses(List<RecentCoursesBean.DataEntity> list) {
        recentCourses.clear();
        recentCourses.addAll(list);
        notifyItemChanged(0);
    }


    @Override
    public int getItemViewType(int position) {

        // For example, with isPublic false and five items the rows are pager, entrance, profile,
        // teacher and one course item. With isPublic true, position 3 is already a course item.
        if (isPublic) {
            if (position == 0) {
                return TYPE_PAGER_HEADER;
            }
            if (position == 1) {
                return TYPE_PROFILE_HEADER;
            }
            if (position == 2) {
                return TYPE_TEACHER_HEADER;
            }
        } else {
            if (position == 0) {
                return TYPE_PAGER_HEADER;
            }
            if (position == 1) {
                return TYPE_ENTRANCE_HEADER;
            }
            if (position == 2) {
                return TYPE_PROFILE_HEADER;
            }
            if (position == 3) {
                return TYPE_TEACHER_HEADER;
            }
        }

        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // Header rows take slots in courseItems as well. The profile and teacher headers read
        // courseItems.get(position), so the list must hold their entries at those indexes.
        return null != courseItems ? courseItems.size() : 0;
    }

    public int getRecentCount() {
        return null != recentCourses ? recentCourses.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A failure while inflating or building a holder is caught, and the method then falls
        // through to return null.
        switch (viewType) {
            case TYPE_PAGER_HEADER:
                try {
                    return new ViewPagerHolder(inflate2(parent, R.layout.item_courses_info_pager_header), context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ENTRANCE_HEADER:
                try {
                    return new EntranceHolder(inflate2(parent, R.layout.item_courses_info_entrance_header));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_PROFILE_HEADER:
                try {
                    return new ProfileHolder(inflate2(parent, R.layout.item_courses_info_prefile_header));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_TEACHER_HEADER:
                try {
                    return new TeacherHolder(inflate2(parent, R.layout.item_courses_info_teacher_header));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_OTHER:
                try {
                    return new OtherHolder(inflate2(parent, R.layout.item_courses_info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    private View inflate2(ViewGroup parent, int resId) {
        // Inflating against parent with attachToRoot false applies the parent's layout params to
        // the root, while leaving attachment to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
        // Dispatch is by holder class rather than by view type. An exception from any bind step is
        // caught here.
        try {
            if (parent instanceof ViewPagerHolder) {

                bindPagerHeader((ViewPagerHolder) parent, position);
            } else if (parent instanceof EntranceHolder) {

                bindEntranceHeader((EntranceHolder) parent, position);
            } else if (parent instanceof ProfileHolder) {

                bindProfileHeader((ProfileHolder) parent, position);
            } else if (parent instanceof TeacherHolder) {

                bindTeacherHeader((TeacherHolder) parent, position);
            } else if (parent instanceof OtherHolder) {
                bindCourseItem((OtherHolder) parent, position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindPagerHeader(final ViewPagerHolder parent, final int position) {
        try {
            L.log("pagerDatas:" + recentCourses);
            // The empty image shows when there are no recent courses and is hidden otherwise. The
            // pager is given the list either way.
            if (recentCourses == null) {
                parent.emptyView.setVisibility(View.VISIBLE);

            } else {

                if (recentCourses.size() == 0) {
                    parent.emptyView.setVisibility(View.VISIBLE);
                } else {
                    parent.emptyView.setVisibility(View.GONE);

                }
            }

            parent.pagerAdapter.setCourses(recentCourses);
            // setAdapter is called on every bind, so the pager rebuilds its pages from the list
            // that was just set.
            parent.viewPager.setAdapter(parent.pagerAdapter);

            // restore the page that was last selected for this item
            Set<Map.Entry<Integer, Integer>> entries = pagerPositions.entrySet();
            // Only an entry whose key equals this row's position moves the pager. For example,
            // after page 2 is selected in row 0, rebinding row 0 shows page 2 again.
            for (Map.Entry<Integer, Integer> entry : entries) {
                int key = entry.getKey();
                int value = entry.getValue();
                if (position == key) {
                    parent.viewPager.setCurrentItem(value);
                }
            }

            // The listener stores the selected page under the holder's current layout position,
            // not the position passed to this bind.
            parent.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    int layoutPosition = parent.getLayoutPosition();
                    pagerPositions.put(layoutPosition, position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            L.log("刷新viewpager");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindEntranceHeader(EntranceHolder parent, int position) {
        // getItemViewType produces the entrance row only when isPublic is false. In that case only
        // the ranking entry is shown, while playback and reviews stay hidden.
        if (isPublic) {
            L.log("公开的课程");
            parent.playbackView.setVisibility(View.GONE);
            parent.rankingView.setVisibility(View.GONE);
            parent.reviewsView.setVisibility(View.GONE);
        } else {
            L.log("年级课");
            parent.playbackView.setVisibility(View.GONE);
            parent.reviewsView.setVisibility(View.GONE);
            parent.rankingView.setVisibility(View.VISIBLE);
        }
    }

    private void bindProfileHeader(ProfileHolder parent, int position) {
        try {
            // Reads the item at the header's own position, so courseItems must hold the profile
            // text at that index.
            CoursesInfoItem coursesInfoItem = courseItems.get(position);
            parent.titleView.setText(coursesInfoItem.getCoursesTitle());
            parent.descView.setText(coursesInfoItem.getCoursesDes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTeacherHeader(TeacherHolder parent, int position) {
        L.log("position  " + position);
        try {
            CoursesInfoItem coursesInfoItem = courseItems.get(position);
            parent.nameView.setText(coursesInfoItem.getTeacherName());
            parent.bioView.setText(coursesInfoItem.getTeacherBio());
            // The teacher profile value is passed as the image source for the avatar.
            PhotoUtil.showImage(parent.avatarView, coursesInfoItem.getTeacherProfile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feature lines are built anew on each bind, since a recycled holder still holds the lines of
     * the item it showed before.
     */
    private void bindCourseItem(OtherHolder object, int position) {
        try {
            CoursesInfoItem coursesInfoItem = courseItems.get(position);
            object.titleView.setText(coursesInfoItem.getTitle());
            LinearLayout contentLayout = object.contentLayout;
            contentLayout.removeAllViews();
            int childCount = contentLayout.getChildCount();
            List<String> features = coursesInfoItem.getFeatures();
            if (childCount == 0) {
                // Each feature string gets its own inflated line, in list order. A null feature
                // list throws, and the exception is caught below.
                for (String content : features) {
                    // The line is inflated with no parent, so the layout params of its root
                    // element are not applied.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_courses_info_tv, null, false);
                    TextView textView = (TextView) view.findViewById(R.id.coursesinfo_tv);
                    textView.setText(content);
                    contentLayout.addView(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for the pager header. Its CoursesInfoPagerAdapter is created once per holder and
     * reused on every bind.
     */
    static class ViewPagerHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        ImageView emptyView;
        private CoursesInfoPagerAdapter pagerAdapter;

        public ViewPagerHolder(View itemView, Context context) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.courses_info_viewpager);
            emptyView = (ImageView) itemView.findViewById(R.id.courses_info_not_class);
            // Up to three pages on each side of the current one stay alive off screen, and the gap
            // between pages comes from a dimension resource.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new MyPageTransformer());
            viewPager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.gaudio_grid_margin));
            if (pagerAdapter == null) {
                pagerAdapter = new CoursesInfoPagerAdapter(context);
            }

            // Clicking a page posts an event that carries code 3 and the clicked course.
            pagerAdapter.setOnClickListListener(new CoursesInfoPagerAdapter.OnClickListListener() {
                @Override
                public void onCourseClick(RecentCoursesBean.DataEntity course) {
                    try {
                        L.log("pagerdianji 点击");
                        EventManager.post(new CoursesInfoActivityEvent(3, course));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            L.log("实例化近期课程viewpager");
        }
    }

    /**
     * Holder for the entrance header. Clicks on ranking, reviews and playback post events with
     * codes 2, 1 and 6.
     */
    static class EntranceHolder extends RecyclerView.ViewHolder {
        TextView reviewsView;
        TextView rankingView;
        TextView playbackView;
        View headerLayout;

        public EntranceHolder(View itemView) {
            super(itemView);
            reviewsView = (TextView) itemView.findViewById(R.id.courses_info_reviews);
            rankingView = (TextView) itemView.findViewById(R.id.courses_info_ranking);
            playbackView = (TextView) itemView.findViewById(R.id.courses_info_playback);
            headerLayout = itemView.findViewById(R.id.layout_header);


            rankingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventManager.post(new CoursesInfoActivityEvent(2));
                }
            });
            reviewsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventManager.post(new CoursesInfoActivityEvent(1));
                }
            });
            playbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventManager.post(new CoursesInfoActivityEvent(6));
                }
            });


        }
    }

    static class ProfileHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        public ProfileHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.coursesinfo_title);
            descView = (TextView) itemView.findViewById(R.id.coursesinfo_des);
        }
    }

    static class TeacherHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView bioView;

        public TeacherHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.rank_avatar);
            nameView = (TextView) itemView.findViewById(R.id.coursesinfo_teacher_name);
            bioView = (TextView) itemView.findViewById(R.id.coursesinfo_teacher_bio);
        }
    }

    /**
     * Holder for a course item: a title, and a container that bindCourseItem fills with one line
     * per feature.
     */
    static class OtherHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout contentLayout;

        public OtherHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.courses_info_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.courses_info_content_linear);
        }
    }



}
