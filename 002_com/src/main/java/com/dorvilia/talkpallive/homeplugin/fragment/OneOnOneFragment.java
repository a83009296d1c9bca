/*
 * Shows a single one-on-one course screen. On view creation it reads a course id from the saved
 * user info and asks the network server for that course's records. It then splits the result so
 * the first record fills a header view and the remaining records fill a vertical list.
 * Pull-to-refresh, the retry and empty-state buttons, and each resume while the fragment is not
 * hidden all re-run loadCourses, which moves the ProgressActivity between its loading, content,
 * empty and error pages. Tapping the header or a list row stores that record as JSON through
 * HostNotice as the recent course and logs visit event "16" with the record id.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.adapter.OneOnOneCoursesInfoAdapter;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.homeplugin.presenters.MySelfInfo;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;
import com.dorvilia.talkpallive.homeplugin.utils.VisitEventType;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class OneOnOneFragment extends BaseFragment {

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.rl_content_layout)
    RecyclerView rlContentLayout;
    @BindView(R.id.swipe_to_refresh_layout)
    SwipeRefreshLayout swipeToRefreshLayout;
    @BindView(R.id.progress)
    ProgressActivity progress;

    /**
     * Set in onAttach by casting the context, so the host activity must be a MainActivity or
     * attaching throws ClassCastException; it is used for network checks, toasts and HostNotice
     * calls.
     */
    MainActivity mainActivity;

    private OneOnOneCoursesInfoAdapter adapter;


    /**
     * The header views are created on the first bindHeader call and reused after that, so the
     * header is added to the adapter once and later loads only update its contents.
     */
    private View headerView;
    private SimpleDraweeView headerImage;
    private TextView inClassTip;
    private SimpleDraweeView teacherHead;
    private TextView courseName;
    private TextView courseTime;
    private Button enterButton;

    /**
     * Course to load; -1 means no id is known, and loadCourses then shows the empty page instead
     * of calling the server. Example: a saved id string "42" becomes 42 here.
     */
    private int courseId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_on_one, container, false);
        ButterKnife.bind(this, view);
        try {
            // Prefs must be loaded before the id is read. An empty id string leaves courseId at
            // -1, and a non-numeric one throws NumberFormatException, which is caught below with
            // the same result.
            MySelfInfo.getInstance().loadFromPrefs(mainActivity);
            String idString = MySelfInfo.getInstance().getOneOnOneId();
            if (!TextUtils.isEmpty(idString))
                courseId = Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        swipeToRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeToRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        swipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner is stopped at once, because no request is made and no
                // callback will arrive to stop it.
                if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
                    swipeToRefreshLayout.setRefreshing(false);
                    mainActivity.showToast(getString(R.string.watchinfo_network_error));
                } else {
                    loadCourses(true);
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rlContentLayout.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data; rows arrive later through setCourseData after the first
        // response.
        adapter = new OneOnOneCoursesInfoAdapter(R.layout.item_one_on_one, null);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps and taps on a row's clickable child views both go to openCourse with
                // the position the adapter reports.
                if (OneOnOneFragment.this.adapter != null)
                    try {
                        L.logInfo("点击onItemClick");
                        openCourse(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                L.logInfo("点击onItemChildClick");
                openCourse(position);
            }
        });

        rlContentLayout.setAdapter(adapter);

        // The loading page is shown before the first request; the callbacks in loadCourses replace
        // it with the content, empty or error page.
        progress.showLoading();
        loadCourses(true);
        return view;
    }


    /**
     * Fills the header from one course record and returns without change if the entity or adapter
     * is null. The time label falls back to a fixed tip string when the time is empty or DateUtils
     * gives an empty label. Cover and title are set only when a lecture exists, the live tip is
     * visible only while the room is live, and the teacher avatar is set only when a broadcaster
     * exists.
     */
    void bindHeader(final RecentCoursesBean.DataEntity entity) {
        if (entity == null || adapter == null) return;

        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_one_on_one_header, null);
            headerImage = headerView.findViewById(R.id.header_iv);
            inClassTip = headerView.findViewById(R.id.tv_in_class_tip);
            teacherHead = headerView.findViewById(R.id.iv_teacher_head);
            courseName = headerView.findViewById(R.id.tv_course_name);
            courseTime = headerView.findViewById(R.id.tv_course_time);
            enterButton = headerView.findViewById(R.id.btn_enter_course);

            adapter.addHeaderView(headerView);
        }

        String createAt = entity.getTime();
        if (!TextUtils.isEmpty(createAt)) {
            String date = DateUtils.formatDayLabel(createAt);
            if (!TextUtils.isEmpty(date)) {
                courseTime.setText(date);
            } else {
                courseTime.setText(R.string.home_courses_tip);
            }
        } else {
            courseTime.setText(R.string.home_courses_tip);
        }
        // Final copy of the record so the click listener below can capture it.
        final RecentCoursesBean.DataEntity entity1 = entity;
        RecentCoursesBean.DataEntity.LectureEntity lecture = entity.getLecture();
        if (lecture != null) {
            PhotoUtil.displayUrl(headerImage, lecture.getCover());
            courseName.setText(lecture.getTitle());
        }
        RecentCoursesBean.DataEntity.RoomEntity room = entity.getRoom();
        if (room != null) {
            inClassTip.setVisibility(room.isLive()?View.VISIBLE:View.GONE);
            RecentCoursesBean.DataEntity.RoomEntity.BroadcasterEntity broadcaster = room.getBroadcaster();
            if (broadcaster != null) {
                teacherHead.setImageURI(Uri.parse(broadcaster.getProfile_image_url()));
            }
        }

        // Shared by the cover image and the enter button: it stores the record as the recent
        // course, then logs visit event "16" with its id. Any exception is printed and swallowed.
        View.OnClickListener enterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String recentCoursesStr = GsonUtil.toJson(entity1);
                    HostNotice.getInstance().setRecentCourses(mainActivity,recentCoursesStr);
                    HostNotice.getInstance().addVisitEvent(OneOnOneFragment.this.getContext(), "16",
                            VisitEventType.forCourse(entity1.getId()+""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        headerImage.setOnClickListener(enterListener);
        enterButton.setOnClickListener(enterListener);
    }


    /**
     * Looks up the tapped record by adapter position, logs the visit event, then stores the record
     * as JSON as the recent course. Any exception, such as a null item at that position, is
     * printed and swallowed.
     */
    private void openCourse(int position) {
        try {
            RecentCoursesBean.DataEntity entity = (RecentCoursesBean.DataEntity) adapter.getItem(position);
            HostNotice.getInstance().addVisitEvent(getContext(), "16",
                    VisitEventType.forCourse(entity.getId()+""));

            String recentCoursesStr = GsonUtil.toJson(entity);
            HostNotice.getInstance().setRecentCourses(mainActivity,recentCoursesStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updated by onHiddenChanged so that onResume reloads only while the fragment is shown; it
     * starts false.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.logInfo("OneOnOneFragment   hidden" + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume logs visit event "15" with an empty argument, whether or not the fragment
        // is hidden.
        HostNotice.getInstance().addVisitEvent(getContext(), "15", "");
        L.logDebugStub("首页 resume");

        if (!hidden)
            loadCourses(true);
    }

    /**
     * Retry action for the error page: it shows a toast when offline, otherwise it returns to the
     * loading page and reloads.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                mainActivity.showToast(mainActivity.getResources().getString(R.string.watchinfo_network_error));
            } else {
                progress.showLoading();
                loadCourses(true);
            }
        }
    };


    /**
     * The empty page's button reloads without a network check; the whole call is skipped when the
     * progress view is null.
     */
    private void showEmptyState() {
        if (progress != null) {
            progress.showEmpty(getString(R.string.empty_content), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progress.showLoading();
                    loadCourses(true);
                }
            });
        }
    }

    /**
     * Loads the course by courseId. The spinner is stopped here only on the no-id path; the
     * success and error paths stop it after the response.
     */
    public void loadCourses(final boolean refresh) {
        // With no id there is nothing to request, so the spinner is stopped and the empty page is
        // shown directly.
        if (courseId == -1) {
            L.logInfo("没有课程id");
            swipeToRefreshLayout.setRefreshing(false);
            showEmptyState();
        } else
            netServer.getCourseInfo(courseId, new CallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Casts the untyped callback payload to the course-list result before handling
                    // it.
                    handleCourseResult((RetrofitResult<List<RecentCoursesBean.DataEntity>>) data);
                }

                public void handleCourseResult(RetrofitResult<List<RecentCoursesBean.DataEntity>> result) {
                    super.onSuccess(result);
                    try {
                        L.logInfoWithTag("TalkPal", GsonUtil.toJson(result));
                        swipeToRefreshLayout.setRefreshing(false);
                        // A null list skips both branches below and still shows the content page;
                        // an empty list shows the empty page and returns.
                        List<RecentCoursesBean.DataEntity> resutList = result.getData();

                        if (resutList != null) {
                            if (resutList.size() <= 0) {
                                showEmptyState();
                                return;
                            } else {
                                // the first course goes to the header, the rest to the list
                                bindHeader(resutList.remove(0));
                                setCourseData(refresh, resutList);
                            }
                        }
                        progress.showContent();
                    } catch (Exception e) {
                        // Any failure while binding, including a null result, switches to the
                        // error page with the retry action.
                        e.printStackTrace();
                        if (null != progress)
                            progress.showError(retryListener);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    L.logError("on error = " + e.getMessage());
                    try {
                        // Stops the pull spinner and shows the error page; its retry button runs
                        // retryListener.
                        swipeToRefreshLayout.setRefreshing(false);
                        if (null != progress)
                            progress.showError(retryListener);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
    }

    /**
     * Replaces all list rows with the given records, whatever the refresh value.
     */
    public void setCourseData(boolean refresh, List<RecentCoursesBean.DataEntity> resutList) {
        adapter.setNewData(resutList);
    }


    public int getCourseId() {
        return courseId;
    }

    /**
     * Changing the id affects only later loadCourses calls; it does not start a reload.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
