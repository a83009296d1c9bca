/*
 * Shows one course: a list header filled from the course passed in the intent, with that course's
 * recent lectures below it, fetched over HTTP into a pull-to-refresh list. onCreate must run
 * initViews before initData, because initData writes into the header views and the progress view
 * that initViews looks up. On success fetchLectures feeds the adapter through showLectures. On
 * failure it switches the progress view to an error state whose retryListener fetches again.
 * Tapping a lecture fills the shared CurLiveInfo state and opens RoomFragActivity, and the pay
 * area opens PayActivity. onDestroy cancels the pending request.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.ClassInfoAdapter;
import com.dorvilia.talkpallive.adapters.recyclerview.OnItemClickListener;
import com.dorvilia.talkpallive.model.Courses;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoActivity extends BaseActivity {

    private TemplateTitle titleBar;
    /**
     * Only the most recent request is kept, so onDestroy can cancel only that one.
     */
    private RequestCall request;
    XRecyclerView recyclerView;
    ProgressActivity progressView;


    ClassInfoAdapter adapter;
    private View headerView;
    private View payLayout;
    private ImageView headerImage;
    private TextView teacherName;
    private TextView noticeView;

    Courses.DataEntity course;
    RecentCoursesBean recentCourses;

    /**
     * Backing list handed to the adapter at construction; showLectures later points this field at
     * each response's list.
     */
    private List<RecentCoursesBean.DataEntity> entries = new ArrayList<>();
    /**
     * Stays 1 when the intent carries no course, so a fetch is still made for that id.
     */
    int courseId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info_lectures);

        initViews();

        initData();
    }

    private void initData() {
        course = (Courses.DataEntity) getIntent().getSerializableExtra("courses");
        // Without the course extra, the header keeps its layout defaults and the pay button only
        // shows a toast.
        if (course != null) {
            String courseId_s = course.getId() + "";
            String title = course.getTitle();
            if (!TextUtils.isEmpty(courseId_s))
                courseId = Integer.parseInt(courseId_s);
            titleBar.setTitle(TextUtils.isEmpty(title)?getString(R.string.app_name):title);
            teacherName.setText(course.getInstructor().getUsername());
            noticeView.setText(course.getDescription());
            String cover = course.getPoster();
            // Picasso throws on an empty path, so an empty poster is replaced with a non-empty
            // string that cannot load, and the error image is shown instead.
            if (TextUtils.isEmpty(cover))
                cover = "ddd";
            Picasso.with(this).load(cover).placeholder(R.mipmap.loadanderrorone).error(R.mipmap.loadanderrorone)
                    .into(headerImage);
        }
        progressView.showLoading();
        // The offline check only warns. The fetch below still runs, and an offline failure reaches
        // onError, which shows the retry view.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            String networkMsg = getResources().getString(R.string.watchinfo_network);
            showToast(networkMsg);
        }
       this.fetchLectures(true,courseId);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void initViews() {
        titleBar = (TemplateTitle) findViewById(R.id.tt_head);
        titleBar.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassInfoActivity.this.finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.home_recyclerView);
        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Paging is disabled, so after the first load only pull-to-refresh and the retry button
        // trigger new fetches.
        recyclerView.setLoadingMoreEnabled(false);
        progressView = (ProgressActivity) findViewById(R.id.progress);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(ClassInfoActivity.this)) {
                    showToast(getResources().getString(R.string.watchinfo_network_error));
                    // The spinner must be stopped by hand here, because no request is made whose
                    // callback would stop it.
                    recyclerView.refreshComplete();
                    return;
                }
                // A refresh passes true, so the response replaces the list instead of appending to
                // it.
                fetchLectures(true,courseId);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Inflated without a parent and attached as an XRecyclerView header, which shifts item
        // positions in the click callbacks.
        headerView = LayoutInflater.from(this).inflate(R.layout.class_info_header, null, false);

        payLayout = headerView.findViewById(R.id.header_pay_ll);
        headerImage = (ImageView) headerView.findViewById(R.id.header_img);
        teacherName = (TextView) headerView.findViewById(R.id.header_theacher_name);
        noticeView = (TextView) headerView.findViewById(R.id.header_notice);

        recyclerView.addHeaderView(headerView);
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (course == null){
                    String tip = getResources().getString(R.string.classinfo_pay);
                    showToast(tip);
                    return;
                }
                Intent intent = new Intent(ClassInfoActivity.this,PayActivity.class);
                // Both extras are sent as strings; a null title becomes the text "null" through
                // the concatenation.
                intent.putExtra("coursesId",course.getId() + "");
                intent.putExtra("level",course.getTitle() + "");
                startActivityWithTransition(intent);
            }
        });


        adapter = new ClassInfoAdapter(this, R.layout.coursesinfo_item, entries);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                L.debug("position:" + position);
                try {
                    // the list has a refresh header and the course header before the items
                    RecentCoursesBean.DataEntity msData = adapter.getItem(position - 2);
                    startLecture(msData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                return false;
            }
        });
        // The adapter is cast to all three divider provider interfaces, so it must implement each
        // of them or this line throws ClassCastException while the views are set up.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paintProvider((FlexibleDividerDecoration.PaintProvider) adapter)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) adapter)
                .marginProvider((HorizontalDividerItemDecoration.MarginProvider) adapter)
                .build());
        recyclerView.setAdapter(adapter);
    }

    /**
     * A lecture missing its room, broadcaster or lecture entity throws here, and the item click
     * handler catches it before any activity starts, though CurLiveInfo may already be partly
     * updated.
     */
    private void startLecture(RecentCoursesBean.DataEntity msData) throws Exception{
        L.debug("click :" + msData.getId());
        // id_status is always 0 from this screen.
        int id_status = 0;
        if (msData != null) {
            RecentCoursesBean.DataEntity.RoomEntity roomEntity_room = msData.getRoom();
            RecentCoursesBean.DataEntity.LectureEntity lectureEntity_room = msData.getLecture();
            // The intent carries only the lesson id, the room id and id_status; the other room
            // details are written into the static CurLiveInfo fields below before the activity
            // starts.
            Intent intent = new Intent(this, RoomFragActivity.class);
            intent.putExtra("lessonId", msData.getId());
            intent.putExtra("room_id", roomEntity_room.getId());
            intent.putExtra("id_status", id_status);
            L.debug(roomEntity_room.getId() + "+++++-----" + roomEntity_room.getBroadcaster().getUsername() + "   room.getBroadcaster().getUsername()");
            CurLiveInfo.setHostID(roomEntity_room.getBroadcaster().getUsername() + "");
            CurLiveInfo.setDiamondDate(msData.getTime());
            CurLiveInfo.setRoomNum(roomEntity_room.getId());
            CurLiveInfo.setMembers(roomEntity_room.getLive_views());
            // The admires, live and cannot-live values are fixed here, not read from the lecture
            // data.
            CurLiveInfo.setAdmires(1);
            CurLiveInfo.setAddress("什么鬼地方");
            CurLiveInfo.setIsLive(false);
            boolean closePlayVideo = TalkpalApplication.getInstance().isClosePlayVideo();
            L.debug("closePlayVideo  " +closePlayVideo);
            CurLiveInfo.setIsClosePlayVideo(closePlayVideo);
            CurLiveInfo.setIsCannotLive(true);
            CurLiveInfo.setHostName(lectureEntity_room.getTitle());
            CurLiveInfo.setDescription(lectureEntity_room.getDescription());
            CurLiveInfo.setHostAvator(roomEntity_room.getBroadcaster().getProfile_image_url());
            CurLiveInfo.setPlaylist(lectureEntity_room.getPlaylist());

            L.debug(msData.getId() + "-----" + roomEntity_room.getBroadcaster().getUsername());
            CurLiveInfo.setLesson_id(msData.getId());
            CurLiveInfo.setClassTime(msData.getTime());
            startActivityWithTransition(intent);
        }
    }


    /**
     * Each call replaces request and tags it with this activity. isRefresh decides whether results
     * replace or extend the list, and whether an error clears it.
     */
    public void fetchLectures(boolean isRefresh, int courseId) {
        String url = "https://api.service.example/courses/"+courseId+"/lectures/recent";
        L.debug("coursesId:"+courseId+"   url:" + url);

        request = OkHttpUtils.get().url(url).addHeader("Accept", "application/json; q=0.5").tag(this).build();
        request.execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Callbacks may arrive after onDestroy has nulled the views, so each view is
                // null-checked and any remaining exception is printed.
                try {
                    if (isRefresh && adapter != null) {
                        adapter.clearData();
                    }
                    L.debug("获取数据失败");
                    String error = getResources().getString(R.string.classinfo_error);
                    showToast(error);
                    if (recyclerView != null)
                        recyclerView.refreshComplete();

                    if (progressView != null)
                        progressView.showError(retryListener);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                L.debug("response:" + response);

                try {

                    // A null recyclerView means the activity is already destroyed, so the whole
                    // response is ignored.
                    if (recyclerView != null) {
                        recentCourses = GsonUtil.fromJson(response, RecentCoursesBean.class);
                        if (isRefresh) {
                            recyclerView.refreshComplete();
                        }
                        // If parsing yields null, the list is left as it was, yet the content view
                        // is still shown.
                        if (recentCourses != null) {
                            showLectures(isRefresh, recentCourses.getData());
                        }
                        adapter.getItemCount();

                        progressView.showContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (recyclerView != null)
                        recyclerView.refreshComplete();
                    if (progressView != null)
                        progressView.showError(retryListener);
                }
            }

        });
    }

    /**
     * Offline taps only warn and leave the error view in place. Otherwise the loading view returns
     * and a full refresh is fetched.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(ClassInfoActivity.this)) {
                String error = getResources().getString(R.string.watchinfo_network_error);
                showToast(error);
                return;
            }

            progressView.showLoading();
            try {
                fetchLectures(true, courseId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    };

    /**
     * With isRef true, the adapter is cleared before adding, so refreshing with 3 lectures while 5
     * are shown leaves 3. With false, the new ones are appended.
     */
    public void showLectures(boolean isRef, List<RecentCoursesBean.DataEntity> recents) {
        entries = recents;
        if (isRef)
            adapter.clearData();

        adapter.addData(entries);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (headerView != null) {
                headerView = null;
            }

            // Nulling these views is what the fetch callbacks test for, so a late response after
            // destroy touches no views.
            if (recyclerView != null) {
                recyclerView.onDestroy();
                recyclerView = null;
            }

            if (progressView != null) {
                progressView.release();
                progressView = null;
            }
            if (request != null) {
                request.cancel();
            }
            request = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
