/*
 * Shows one course's detail page from a course passed in the launching Intent, either as a
 * serialized CoursesEntity or as a JSON string. If the Intent instead carries a recent-lecture
 * JSON, the page opens the live room directly and finishes. onCreate restores saved state, builds
 * the item list in loadIntentData, hands it to the adapter and sets the title badge. Each onResume
 * fetches the course's lectures from the server through loadCourseInfo. subscriptionStatus drives
 * the badge text, what a badge click does, which action buttons stay visible and whether the live
 * room may go live.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.CoursesInfoAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.HomeFragmentEvent;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.CoursesInfoItem;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.InstructorEntity;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.SubscriptionEntity;
import com.dorvilia.talkpallive.model.UnlockCoursesInfo;
import com.dorvilia.talkpallive.presenters.LoginHelper;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.MyUtil;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.customviews.DividerItemDecoration;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页, 可以直接进入直播间
 */

public class CoursesInfoActivity extends BaseActivity {

    /**
     * Course id sent with every server request and page extra; it stays 1 unless loadIntentData
     * finds a course entity.
     */
    private int courseId = 1;
    @BindView(R.id.menu_more)
    TextView menu_more;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_share_title)
    TextView btn_share_title;
    @BindView(R.id.btn_share)
    ImageView btn_share;
    @BindView(R.id.btn_unlock_courses)
    ImageView btn_unlock_courses;
    @BindView(R.id.courses_swiperefreshlayout)
    SwipeRefreshLayout courses_swiperefreshlayout;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.courses_info_btn)
    Button courses_info_btn;
    private SVProgressHUD progressHud;
    @BindView(R.id.courses_recyclerView)
    RecyclerView homeRecyclerView;
    private CoursesInfoAdapter adapter;

    private String courseTitle;
    private String courseDescription;
    private String features;

    private String objectives;

    private String instructorName;
    private String instructorBio;
    private String instructorAvatarUrl;

    /**
     * False only when the course category is "primary"; passed to the adapter constructor and kept
     * across recreation by onSaveInstanceState.
     */
    private boolean isPublic;

    /**
     * 一个普通页，展示课程详情，可以点击加入
     */
    private CoursesEntity courses;
    private RecentCoursesBean recentCourses;
    /**
     * Handed to the adapter by reference in setupRecyclerView, so everything loadIntentData adds
     * must be added before that call.
     */
    private List<CoursesInfoItem> items = new ArrayList<>();
    private LoginResponse loginResponse;
    private LoginHelper loginHelper;
    private boolean freeCourseRequested;
    private Handler handler;
    private DialogUtils dialogUtils;
    /**
     * Compared against "trial", "expired" and "joined"; null or empty is the free case in
     * updateTitleAndButtons and updateActionButtons.
     */
    private String subscriptionStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_info);

        ButterKnife.bind(this);

        // Saved values are applied before loadIntentData, which overwrites isPublic whenever a
        // course entity is present and overwrites subscriptionStatus when that entity has a
        // subscription; an empty saved state leaves the field as it is.
        if (savedInstanceState != null) {
            String state = savedInstanceState.getString("state");
            boolean isPublic = savedInstanceState.getBoolean("isPublic");
            L.debug("state:" + state);
            if (!TextUtils.isEmpty(state)) {
                this.subscriptionStatus = state;
            }
            this.isPublic = isPublic;
        }

        // Order matters: setupRecyclerView builds the adapter with isPublic and items, and
        // updateTitleAndButtons reads courseTitle and subscriptionStatus, so all of them must be
        // set first.
        loadIntentData();

        setupRecyclerView();

        updateTitleAndButtons();

        menu_more.setContentDescription("27");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume too, so the first server fetch of lecture data happens here
        // rather than in onCreate.
        loadCourseInfo(true, courseId);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        courses = (CoursesEntity) intent.getSerializableExtra("courses");

        String coursesStr = intent.getStringExtra("coursesStr");
        String RecentCoursesBeanString = intent.getStringExtra("RecentCoursesBean");

        // A recent-lecture JSON wins over any course extras; the detail branch is skipped and
        // items stays empty.
        if (!TextUtils.isEmpty(RecentCoursesBeanString)) {
            L.debug("直接去到直播间");
            L.json(RecentCoursesBeanString);
            // 直接去往直播间 ，来自插件
            try {
                // Exceptions from parsing or from openLiveRoom are printed and swallowed, and this
                // activity then stays open.
                RecentCoursesBean.DataEntity recentCourses = GsonUtil.fromJson(RecentCoursesBeanString, RecentCoursesBean.DataEntity.class);
                openLiveRoom(recentCourses, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
                        /* 打开详情页 */
            if (coursesStr != null) {
                L.debug("插件传过来的字符串");
                // The JSON string, when present, replaces any serialized course read above.
                courses = GsonUtil.fromJson(coursesStr, CoursesEntity.class);
            }

            if (courses != null) {
                visitEventsUtils.recordEvent("26", visitEventsUtils.buildEventData(courses.getId() + ""));
                // The id goes through a string and back, e.g. 42 becomes "42" and parses to 42.
                String courseIdStr = courses.getId() + "";
                if (!TextUtils.isEmpty(courseIdStr)) {
                    courseId = Integer.parseInt(courseIdStr);
                }
                /* 初始化全部数据：课程信息、讲师信息、feature、目的、公开、订阅 */
                /* 课程信息 */
                courseTitle = courses.getTitle();
                courseDescription = courses.getDescription();

                items.add(new CoursesInfoItem(1, courseTitle, courseDescription));
                /* 讲师信息 */
                InstructorEntity instructorEntity = courses.getInstructor();
                if (instructorEntity != null) {
                    instructorName = instructorEntity.getUsername();
                    instructorBio = instructorEntity.getBio();
                    instructorAvatarUrl = instructorEntity.getProfile_image_url();
                    items.add(new CoursesInfoItem(instructorName, instructorBio, instructorAvatarUrl));
                }

                /* feature */
                List<String> featureList = new ArrayList<>();
                features = courses.getFeatures();
                if (features != null) {
                    // String.split drops trailing empty strings, so "Speak\nListen\n" gives two
                    // lines; a null value leaves the list empty, but the section is still added.
                    String[] featureStringList = features.split("\n");
                    for (int i = 0; i < featureStringList.length; i++) {
                        featureList.add(featureStringList[i]);
                    }
                }

                items.add(new CoursesInfoItem(getString(R.string.courses_info_features), featureList));
                /* 目的 */
                List<String> objectivesList = new ArrayList<>();
                objectives = courses.getObjectives();

                if (objectives != null) {
                    String[] objectivesStringList = objectives.split("\n");
                    for (int i = 0; i < objectivesStringList.length; i++) {
                        objectivesList.add(objectivesStringList[i]);
                    }
                }

                items.add(new CoursesInfoItem(getString(R.string.courses_info_target), objectivesList));
                /* 公开 */
                if ("primary" .equals(courses.getCategory())) {
                    isPublic = false;
                } else {
                    isPublic = true;
                }

                /* 仅在第一次加载 ，不在onResume中加载*/
                if (!isPublic) {
                    // Both inserts go to index 0 after the content items exist, so a non-public
                    // course ends with two empty items ahead of info, instructor, features and
                    // objectives, and a public course with one.
                    items.add(0, new CoursesInfoItem());
                }
                items.add(0, new CoursesInfoItem());

                /* 订阅 */
                SubscriptionEntity subscriptionEntity = courses.getSubscription();
                if (subscriptionEntity != null) {
                    subscriptionStatus = subscriptionEntity.getStatus();
                    L.debug("获取到状态：" + subscriptionStatus);
                }
            }

            // The loading view stays until loadCourseInfo succeeds or fails, even when no course
            // entity was found.
            progressActivity.showLoading();
            if (!NetworkUtils.isNetworkAvailable(this)) {
                // The toast only warns; onResume still sends the request.
                showToastAuto(getResources().getString(R.string.watchinfo_network));
            }
        }
    }

    @OnClick(R.id.btn_unlock_courses)
    void getFreeCourse() {
        // The dialog helper is created on first use and shared with tipDialog and onBackPressed.
        if(dialogUtils == null){
            dialogUtils = new DialogUtils(this);
        }
        freeCourseRequested = true;
        // Only the dialog's own button posts the home event and starts the share.
        dialogUtils.showUnlockCoursesDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.post(new HomeFragmentEvent(2));
                dialogUtils.shareToWechat(1002);
            }
        });
    }

    private void updateTitleAndButtons() {
        // Falls back to the app name when the course gives no title.
        title.setText(TextUtils.isEmpty(courseTitle) ? getString(R.string.app_name) : courseTitle);
        L.debug("statte: " + subscriptionStatus);
        /* 单次订阅 */
        if ("trial" .equals(subscriptionStatus)) {
            menu_more.setText(getString(R.string.courses_info_trial));
            menu_more.setBackground(getResources().getDrawable(R.drawable.courses_titlemore_back));
        } else if ("expired" .equals(subscriptionStatus)) {
            menu_more.setText(getString(R.string.courses_info_expired));
            menu_more.setBackground(getResources().getDrawable(R.drawable.pay_button_back));
        } else if ("joined" .equals(subscriptionStatus)) {
            menu_more.setText(getString(R.string.courses_info_joined));
            menu_more.setBackground(getResources().getDrawable(R.drawable.courses_titlemore_back));
            L.debug("隐藏  courses_info_buy");
            // Joined and free courses remove the list's padding.
            homeRecyclerView.setPadding(0, 0, 0, 0);
        }
        if (TextUtils.isEmpty(subscriptionStatus)) {
            menu_more.setText(getString(R.string.courses_info_free));
            menu_more.setBackground(getResources().getDrawable(R.drawable.courses_titlemore_back));
            homeRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 提交解锁
     */
    public void onPageSwitched() {
        progressActivity.showLoading();
        // On success the unlock is written to the cache, the button is hidden, the progress HUD is
        // dismissed and the page finishes; onError only logs.
        netServer.postUnlockCourses(courseId, new BaseCallBackListener<Object>() {
            @Override
            public void onBefore(Disposable d) {
                super.onBefore(d);
                if (progressHud == null) {
                    // The HUD is made once and reused until onSuccess clears it.
                    progressHud = new SVProgressHUD(CoursesInfoActivity.this);
                }
                progressHud.showWithStatus(getResources().getString(R.string.unlocking));
            }

            @Override
            public void onSuccess(Object responseData) {
                super.onSuccess(responseData);
                L.info("解锁完成：" + GsonUtil.toJson(responseData));
                showToastAuto(getResources().getString(R.string.unlock_courses_success));
                btn_unlock_courses.setVisibility(View.GONE);

                UnlockCoursesInfo.getInstance().writeUnlockCourseInfoToCache(CoursesInfoActivity.this, courseId, true);

                if (progressHud != null) {
                    progressHud.dismiss();
                    progressHud = null;
                }
                finish();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.error("解锁失败;\n" + e.getMessage());
            }

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys "state" and "isPublic" must match the reads in onCreate.
        outState.putString("state", subscriptionStatus);
        outState.putBoolean("isPublic", isPublic);
        L.debug("onSaveInstanceState：" + subscriptionStatus);
        super.onSaveInstanceState(outState);
    }

    private void setupRecyclerView() {


        courses_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        courses_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        courses_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //判断网络情况，调用不同的请求
                if (!NetworkUtils.isNetworkAvailable(CoursesInfoActivity.this)) {
                    courses_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(getString(R.string.watchinfo_network_error));
                } else {
                    loadCourseInfo(true, courseId);
                }
            }
        });

        // The swipe gesture is turned off, so this listener is not reached by swiping;
        // loadCourseInfo still resets the spinner.
        courses_swiperefreshlayout.setEnabled(false);

        // A grid with span 1 lays the items out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        homeRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CoursesInfoAdapter(this, isPublic);
        homeRecyclerView.setAdapter(adapter);

        homeRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.color.background_gray0,
                0.015f));

        adapter.setCourseItems(items);

    }

    @OnClick({R.id.menu_return})
    void clickBack() {
        this.finish();
    }

    @OnClick({R.id.menu_more})
    void tipDialog() {
        // A joined user goes to the course list; any other status, including none, gets the tip
        // dialog for this course.
        if ("joined".equals(subscriptionStatus)) {
            L.debug("已加入");
            openMyCourses();
        } else {
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils(this);
            }
            dialogUtils.showCoursesTipDialog(subscriptionStatus, courseTitle);
        }

    }

    private void openMyCourses() {
        Intent intent = new Intent(this, MyCoursesActivity.class);
        startActivity(intent);
    }

    public void openWatchInfo() {
        //进入课程信息
        Intent intent = new Intent(this, WatchInfoActivity.class);
        // The id is passed as a string under "coursesId"; the other two page openers below use the
        // same key.
        intent.putExtra("coursesId", courseId + "");
        startActivity(intent);
    }

    public void openRank() {
        //进入课程榜单
        Intent intent = new Intent(this, RankActivity.class);
        intent.putExtra("coursesId", courseId + "");
        startActivity(intent);
    }

    public void openPlaybackList() {
        //进入往期回放列表
        Intent intent = new Intent(this, PlaybackListActivity.class);
        intent.putExtra("coursesId", courseId + "");
        startActivity(intent);
    }


    @OnClick({R.id.courses_info_btn})
    public void payCourses() {
        //进入付款界面
        if (courses == null) {
            showToastAuto(getResources().getString(R.string.classinfo_pay));
        } else {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("coursesId", courses.getId() + "");
            // String concatenation turns a null title into "null".
            intent.putExtra("level", courses.getTitle() + "");
            startPage(intent);
        }

    }

    /**
     * 直接开始直播
     */
    public void openLiveRoom(RecentCoursesBean.DataEntity data, boolean needFinish) throws Exception {
        Intent intent;

        // room, lecture and broadcaster are dereferenced without checks, so missing parts of data
        // throw to the caller.
        if (data != null) {
            L.debug("click :" + data.getId());

            RecentCoursesBean.DataEntity.RoomEntity room = data.getRoom();
            RecentCoursesBean.DataEntity.LectureEntity lecture = data.getLecture();
            RecentCoursesBean.DataEntity.RoomEntity.BroadcasterEntity broadcaster = room.getBroadcaster();

            // Large screens get a separate room activity; both receive their data through
            // CurLiveInfo, not through Intent extras.
            if (ScreenUtils.isLargeScreen(this)) {
                intent = new Intent(this, LargeRoomFragActivity.class);
            } else {
                intent = new Intent(this, RoomFragActivity.class);
            }
            L.debug(room.getId() + "+++++-----" + broadcaster.getUsername() + "   room.getBroadcaster().getUsername()");

            // 安全起见 重新确认数据正确
            CurLiveInfo.cleanDatas();

            //主讲人id
            CurLiveInfo.setHostID(broadcaster.getId());
            //主讲人name
            CurLiveInfo.setHostName(broadcaster.getUsername());
            //主讲人头像URL
            CurLiveInfo.setHostAvator(broadcaster.getProfile_image_url());
            //磨钻时长
            CurLiveInfo.setDiamondDate(data.getTime());
            //是否正在直播
            CurLiveInfo.setIsLive(data.isOnline());
            //设置课程id
            CurLiveInfo.setLesson_id(data.getId());
            //设置直播时间
            CurLiveInfo.setClassTime(data.getTime());
            //直播间id
            CurLiveInfo.setRoomNum(room.getId());
            //直播间人数统计
            CurLiveInfo.setMembers(room.getLive_views());
            //赞数统计
            CurLiveInfo.setAdmires(1);
            //直播间标题
            CurLiveInfo.setCoursesTitle(TextUtils.isEmpty(this.courseTitle) ? "talkpal_unknow" : this.courseTitle);
            //是否开启腾讯视频
            CurLiveInfo.setIsOpenTXVideo((MyUtil.isNotLegacyVersion(room.getTbs_version())));
            //直播间描述
            CurLiveInfo.setDescription(lecture.getDescription());
            CurLiveInfo.setPlaylist(lecture.getPlaylist());
            CurLiveInfo.setLecture_title(lecture.getTitle());
            CurLiveInfo.setIsCannotLive(false);
            // An expired subscription overrides the lecture's online flag, so the room opens as
            // not live and marked as unable to go live.
            if ("expired".equals(subscriptionStatus)) {
                CurLiveInfo.setIsCannotLive(true);
                CurLiveInfo.setIsLive(false);
            }

            L.debug("\n准备跳往直播间\n\n" +
                    "getHostID = " + CurLiveInfo.getHostID() + "\n" +
                    "setHostName = " + CurLiveInfo.getHostName() + "\n" +
                    "setHostAvator = " + CurLiveInfo.getHostAvator() + "\n" +
                    "setDiamondDate = " + CurLiveInfo.getDiamondDate() + "\n" +
                    "setIsLive = " + CurLiveInfo.isLive() + "\n" +
                    "setLesson_id = " + CurLiveInfo.getLesson_id() + "\n" +
                    "setClassTime = " + CurLiveInfo.getClassTime() + "\n" +
                    "setRoomNum = " + CurLiveInfo.getRoomNum() + "\n" +
                    "setAdmires = " + CurLiveInfo.getAdmires() + "\n" +
                    "setCoursesTitle = " + CurLiveInfo.getCoursesTitle() + "\n" +
                    "setDescription = " + CurLiveInfo.getDescription() + "\n" +
                    "setLecture_title = " + CurLiveInfo.getLecture_title()
            );

            startPage(intent);
        }

        // Finishing happens even when data is null and no room was started.
        if (needFinish) {
            finish();
        }
    }

    @OnClick({R.id.btn_share_title, R.id.btn_share})
    void toShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dialog first and leaves the page only when no dialog is showing.
        if (dialogUtils != null && dialogUtils.isDialogShowing()) {
            dialogUtils.dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void loadCourseInfo(final boolean isRefresh, int courseId) {

        // The raw listener type means onSuccess gets an Object, which is cast to RetrofitResult
        // before handling.
        netServer.getCourseInfo(courseId, new BaseCallBackListener() {

            @Override
            public void onSuccess(Object responseData) {
                RetrofitResult r = (RetrofitResult) responseData;
                handleCourseInfo(r);
            }

            public void handleCourseInfo(RetrofitResult<List<RecentCoursesBean.DataEntity>> responseData) {
                super.onSuccess(responseData);

                try {

                    // Stops any refresh spinner before the list is updated.
                    courses_swiperefreshlayout.setRefreshing(false);

                    if (responseData.getData() != null) {
                        showRecentCourses(isRefresh, responseData.getData());
                    }

                    // Content is shown even when the response has no data.
                    progressActivity.showContent();

                    updateActionButtons();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.warn("on error = " + e.getMessage());
                try {
                    // The page counts as having data when the adapter already holds recent
                    // lectures; then a failed refresh keeps the old content instead of the error
                    // view.
                    boolean noDataToday = !(adapter != null && adapter.getRecentCount() > 0);

                    // progressActivity is set to null in onDestroy, so a late callback can find it
                    // gone.
                    if (progressActivity != null) {
                        if (!noDataToday) {
                            progressActivity.showContent();
                            updateActionButtons();
                        } else {
                            progressActivity.showError(retryClickListener);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * 错误重试
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without network only a toast appears and no request is sent.
            if (!NetworkUtils.isNetworkAvailable(CoursesInfoActivity.this)) {
                showToastAuto(getResources().getString(R.string.watchinfo_network_error));
            } else {
                progressActivity.showLoading();
                try {
                    loadCourseInfo(true, courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reads courses, so it relies on loadIntentData having set it; both callers run it inside try
     * blocks.
     */
    private void updateActionButtons() {
        // The pay button stays visible only for "expired" or another non-empty status not listed
        // here.
        if ("joined".equals(subscriptionStatus)
                || "trial".equals(subscriptionStatus)
                || TextUtils.isEmpty(subscriptionStatus)
                ) {
            courses_info_btn.setVisibility(View.GONE);
        }
        // The share hint floats only for a free, non-public course; otherwise both share controls
        // are hidden.
        if ((TextUtils.isEmpty(subscriptionStatus) && !"joined".equals(subscriptionStatus) && !courses.isIs_public())) {
            AnimationUtils.getInstance().floatLoop(btn_share_title);

        } else {
            btn_share_title.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        }
        // The unlock button is hidden on every pass, whatever the status.
        btn_unlock_courses.setVisibility(View.GONE);
    }

    public void showRecentCourses(boolean isRefresh, List<RecentCoursesBean.DataEntity> data) {
        // isRefresh is not used; the adapter is given the new list each time.
        adapter.setRecentCourses(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helpers with their own release step are released before their fields are cleared.
        try {
            if (handler != null) {
                handler = null;
            }
            if (btn_share_title != null) {
                btn_share_title.clearAnimation();
            }
            if (dialogUtils != null) {
                dialogUtils.release();
                dialogUtils = null;
            }
            if (loginHelper != null) {
                loginHelper.release();
                loginHelper = null;
            }
            if (progressActivity != null) {
                progressActivity.release();
                progressActivity = null;
            }
            if (adapter != null) {
                adapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
