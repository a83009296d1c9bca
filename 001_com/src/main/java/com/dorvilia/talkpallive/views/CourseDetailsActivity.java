/*
 * Shows one course passed in the launching intent as a serialized "courses" extra, fills the
 * header views from it and picks the subscription panel by its status. Each time the screen
 * resumes it fetches the course's recent lectures over HTTP with the stored login token.
 * resetTransition then shows one lecture at a time, selected by lessonIndex, and the left and
 * right arrows move that index. Entering the room copies the selected lecture's room and lecture
 * data into the static CurLiveInfo before RoomFragActivity starts. The other buttons forward
 * courseId as a string extra to the watch, ranking and pay screens, and onDestroy cancels the
 * pending request.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Courses;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.TimeUtils;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class CourseDetailsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.coursesinfo_title_pic)
    SimpleDraweeView coursesinfo_title_pic;
    @BindView(R.id.teacher_avatar)
    SimpleDraweeView teacher_avatar;
    @BindView(R.id.coursesinfo_title)
    TextView coursesinfo_title;
    @BindView(R.id.coursesinfo_des)
    TextView coursesinfo_des;
    @BindView(R.id.coursesinfo_teacher_name)
    TextView coursesinfo_teacher_name;
    @BindView(R.id.coursesinfo_teacher_des)
    TextView coursesinfo_teacher_des;
    @BindView(R.id.coursesinfo_item_title)
    TextView coursesinfo_item_title;
    @BindView(R.id.coursesinfo_item_time)
    TextView coursesinfo_item_time;

    @BindView(R.id.enter_room)
    Button enter_room;
    @BindView(R.id.courses_info_btn)
    Button courses_info_btn;

    @BindView(R.id.course_details_grade)
    View course_details_grade;
    @BindView(R.id.course_details_featured)
    View course_details_featured;
    @BindView(R.id.course_details_fun)
    View course_details_fun;
    @BindView(R.id.courses_info_not_class)
    View courses_info_not_class;

    @BindView(R.id.course_line)
    View course_line;

    @BindView(R.id.lesson_left)
    ImageView lesson_left;
    @BindView(R.id.lesson_right)
    ImageView lesson_right;

    @BindView(R.id.progress)
    ProgressActivity progressActivity;

    /**
     * Stays 1 when the intent carries no course, so the lecture fetch and every forwarded
     * "coursesId" extra then use 1.
     */
    private int courseId = 1;
    private Courses.DataEntity course;
    private String subscriptionStatus;
    private String courseTitle;
    private String instructorName;
    private String instructorBio;
    private String instructorAvatarUrl;
    private RecentCoursesBean recentCourses;
    /**
     * Null until the first parsed response that contains data; each later response replaces the
     * whole list, and lessonCount caches its size.
     */
    List<RecentCoursesBean.DataEntity> recentLessons;
    private RecentCoursesBean.DataEntity currentLesson;
    /**
     * Kept across refreshes, so the same position is shown again after onResume; resetTransition
     * wraps it to 0 when it passes the end of a shorter list.
     */
    private int lessonIndex = 0;
    private int lessonCount;
    private DialogUtils dialogUtils;
    private boolean isPublic;

    /**
     * Cached after the first successful lookup, so later fetches reuse this token without reading
     * the application or stored login data again.
     */
    private LoginResponse loginResponse;
    /**
     * Holds only the latest request, since each fetch overwrites it; onDestroy cancels whichever
     * one it holds.
     */
    private RequestCall requestCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // Binding must come first because loadCourseData writes into the bound views, and
        // updateStatusView must follow loadCourseData because it reads the courseTitle and
        // subscriptionStatus fields that loadCourseData sets.
        ButterKnife.bind(this);
        loadCourseData();
        updateStatusView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate and when returning from the pay or room screens, so
        // the lecture list reloads every time the screen becomes visible. The showlading argument
        // is not read by fetchRecentLessons.
        fetchRecentLessons(true, courseId);
    }

    private void loadCourseData() {
        try {
            Intent intent = getIntent();
            course = (Courses.DataEntity) intent.getSerializableExtra("courses");
            if (course != null) {
                // The id is turned into text and parsed back; a parse failure jumps to the catch
                // below and leaves courseId at its default.
                String id = "" + course.getId();
                if (!TextUtils.isEmpty(id)) {
                    courseId = Integer.parseInt(id);
                }
                courseTitle = course.getTitle();
                coursesinfo_title.setText(courseTitle);
                String description = course.getDescription();
                coursesinfo_des.setText(description);
                Courses.DataEntity.InstructorEntity instructorEntity = course.getInstructor();
                if (instructorEntity != null) {
                    instructorName = instructorEntity.getUsername();
                    instructorBio = instructorEntity.getBio();
                    instructorAvatarUrl = instructorEntity.getProfile_image_url();
                }
                isPublic = course.isIs_public();
                Courses.DataEntity.SubscriptionEntity subscriptionEntity = course.getSubscription();
                if (subscriptionEntity != null) {
                    subscriptionStatus = subscriptionEntity.getStatus();
                }
            }
            // The loading view is shown whether or not a network is present, and it stays up until
            // a fetch response or an error replaces it. Without a network the toast only warns;
            // onResume still attempts the fetch.
            progressActivity.showLoading();
            if (!NetworkUtils.isNetworkConnected(CourseDetailsActivity.this)) {
                showShortToast(getResources().getString(R.string.watchinfo_network));
            }
        } catch (NumberFormatException e) {
            // Either catch leaves the fields that were set before the failure in place, and
            // updateStatusView still runs with them.
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void updateStatusView() {
        // Falls back to the app name when the course had no title or no course was passed.
        title.setText(TextUtils.isEmpty(courseTitle) ? getString(R.string.app_name) : courseTitle);
        L.log("statte: " + subscriptionStatus);
        // A null or empty status means no subscription, so the featured panel with the instructor
        // details is shown. Any non-empty status shows the grade panel instead, but only "trial",
        // "expired" and "joined" change the button; any other value keeps the layout's own button
        // text and background.
        if (TextUtils.isEmpty(subscriptionStatus)) {
            course_details_grade.setVisibility(View.GONE);
            course_details_featured.setVisibility(View.VISIBLE);
            PhotoUtil.loadImage(teacher_avatar,instructorAvatarUrl);
            coursesinfo_teacher_name.setText(instructorName);
            coursesinfo_teacher_des.setText(instructorBio);
        } else {
            if ("trial".equals(subscriptionStatus)) {
                courses_info_btn.setText(getString(R.string.courses_info_trial));
                courses_info_btn.setBackground(getResources().getDrawable(R.drawable.course_details_statu));
            } else if ("expired".equals(subscriptionStatus)) {
                courses_info_btn.setText(getString(R.string.courses_info_expired));
                courses_info_btn.setBackground(getResources().getDrawable(R.drawable.course_details_statu));
            } else if ("joined".equals(subscriptionStatus)) {
                courses_info_btn.setText(getString(R.string.courses_info_joined));
                courses_info_btn.setBackground(getResources().getDrawable(R.drawable.course_details_statu));
                L.log("隐藏  courses_info_buy");
            }
            course_details_grade.setVisibility(View.VISIBLE);
            course_details_featured.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.item_watch)
    void clickWatch() {
        // The watch, ranking and lesson_next handlers all pass courseId as text under "coursesId";
        // lesson_next opens the same RankActivity as item_class.
        Intent intent = new Intent(CourseDetailsActivity.this, WatchInfoActivity.class);
        intent.putExtra("coursesId", "" + courseId);
        startActivity(intent);
    }

    @OnClick(R.id.item_class)
    void clickRanking() {
        Intent intent = new Intent(CourseDetailsActivity.this, RankActivity.class);
        intent.putExtra("coursesId", "" + courseId);
        startActivity(intent);
    }

    @OnClick(R.id.lesson_next)
    void clicklesson_next() {
        Intent intent = new Intent(CourseDetailsActivity.this, RankActivity.class);
        intent.putExtra("coursesId", "" + courseId);
        startActivity(intent);
    }

    @OnClick(R.id.courses_info_btn)
    public void payCourses() {
        // Without a course from the intent only a toast appears. Otherwise the course title
        // travels under the "level" key.
        if (course == null) {
            showShortToast(getResources().getString(R.string.classinfo_pay));
        } else {
            Intent intent = new Intent(CourseDetailsActivity.this, PayActivity.class);
            intent.putExtra("coursesId", "" + course.getId());
            intent.putExtra("level", "" + course.getTitle());
            startActivityWithTransition(intent);
        }
    }

    @OnClick(R.id.lesson_left)
    public void lesson_left() {
        L.log("切到左");
        // resetTransition marks an arrow INVISIBLE at either end of the list, and this check is
        // what keeps lessonIndex from moving below 0 or past the last lecture.
        if (lesson_left.getVisibility() != View.INVISIBLE) {
            lessonIndex--;
            resetTransition();
        }
    }

    @OnClick(R.id.lesson_right)
    public void lesson_right() {
        L.log("切到右");
        if (lesson_right.getVisibility() != View.INVISIBLE) {
            lessonIndex++;
            resetTransition();
        }
    }

    @OnClick(R.id.enter_room)
    public void enterRoom() {
        L.log("进入房间");
        try {
            // Any exception thrown while building the room data is printed and swallowed, so the
            // click does nothing. This includes the case where no lecture has been loaded yet and
            // currentLesson is still null.
            enterLiveRoom(currentLesson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent carries no extras; everything the room screen is given here passes through the
     * static CurLiveInfo values set below, which replace those left by any earlier entry.
     */
    public void enterLiveRoom(RecentCoursesBean.DataEntity entity) throws Exception {

        L.log("click :" + entity.getId());
        if (entity != null) {
            RecentCoursesBean.DataEntity.RoomEntity room = entity.getRoom();
            RecentCoursesBean.DataEntity.LectureEntity lecture = entity.getLecture();
            Intent intent = new Intent(CourseDetailsActivity.this, RoomFragActivity.class);
            L.log(room.getId() + "+++++" + "-----" + room.getBroadcaster().getUsername() + "   room.getBroadcaster().getUsername()");
            CurLiveInfo.setHostID("" + room.getBroadcaster().getUsername());
            CurLiveInfo.setDiamondDate(entity.getTime());
            CurLiveInfo.setRoomNum(room.getId());
            CurLiveInfo.setMembers(room.getLive_views());
            // The admire count is always set to 1 here, whatever the lecture data says.
            CurLiveInfo.setAdmires(1);
            CurLiveInfo.setAddress("什么鬼地方");
            CurLiveInfo.setIsLive(entity.isOnline());
            // The application-wide close-video setting is copied into CurLiveInfo so it applies to
            // this entry.
            boolean closePlayVide = TalkpalApplication.getInstance().isClosePlayVideo();
            L.log("closePlayVideo  " + closePlayVide);
            CurLiveInfo.setIsClosePlayVideo(closePlayVide);
            CurLiveInfo.setHostName(lecture.getTitle());
            CurLiveInfo.setDescription(lecture.getDescription());
            CurLiveInfo.setHostAvator(room.getBroadcaster().getProfile_image_url());
            CurLiveInfo.setPlaylist(lecture.getPlaylist());
            L.log(entity.getId() + "-----" + room.getBroadcaster().getUsername());
            CurLiveInfo.setLesson_id(entity.getId());
            CurLiveInfo.setClassTime(entity.getTime());
            // Cleared on every entry because CurLiveInfo keeps the value from the previous room.
            // An expired subscription then overrides it, marking the lecture as not live and
            // unable to go live.
            CurLiveInfo.setIsCannotLive(false);
            if ("expired".equals(subscriptionStatus)) {
                CurLiveInfo.setIsCannotLive(true);
                CurLiveInfo.setIsLive(false);
            }
            startActivityWithTransition(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open dialog, and only a second press leaves the screen.
        if (dialogUtils != null && dialogUtils.isShowing()) {
            dialogUtils.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取最近课程
     */
    public void fetchRecentLessons(boolean showlading, final int courseId) {
        // The login is looked up in this order: the cached field, the application, then the stored
        // login JSON parsed with Gson. If all three give null, a toast and the error view with
        // retry appear, and no request is sent.
        if (loginResponse == null) {
            loginResponse = TalkpalApplication.getInstance().getmLoginResponse();
        }
        if (loginResponse == null) {
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().readLoginData(CourseDetailsActivity.this), LoginResponse.class);
        }
        if (loginResponse == null) {
            showShortToast(getString(R.string.courses_info_get_error));
            if (progressActivity != null) {
                progressActivity.showError(retryListener);
            }
            return;
        }
        String url = "https://api.live-lessons.example/courses/" + courseId + "/lectures/recent";
        L.log("coursesId:" + courseId + "   url:" + url);
        // The token goes in as "Token token=" followed by the token value. Tagging with this
        // activity ties the request to this screen.
        requestCall = OkHttpUtils.get().url(url)
                .addHeader("Authorization", "Token token=" + loginResponse.getData().getToken())
                .addHeader("Accept", "application/json; q=0.5")
                .tag(this).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                try {
                    L.log("获取数据失败");
                    if (progressActivity != null) {
                        // Network failures show the error view, and its retry listener fetches
                        // again.
                        progressActivity.showError(retryListener);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                L.log("response:" + s);
                try {
                    // A null data list makes size() throw. The catch then also skips showContent,
                    // so the loading view stays up.
                    recentCourses = GsonUtil.fromJson(s, RecentCoursesBean.class);
                    if (recentCourses != null) {
                        recentLessons = recentCourses.getData();
                        lessonCount = recentLessons.size();
                        resetTransition();
                    }
                    // showContent also runs when Gson returns null, which leaves the lecture area
                    // as it was.
                    progressActivity.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty list shows the no-class view and hides the enter button; otherwise one
     * lecture is bound at lessonIndex. For example, if the index was 2 and a refresh returns two
     * lectures, 2 > 1 wraps it to 0. Any exception while binding is printed and leaves the views
     * partly updated.
     */
    public void resetTransition() {
        try {
            if (recentLessons == null) {
                courses_info_not_class.setVisibility(View.VISIBLE);
                enter_room.setVisibility(View.GONE);
            } else if (recentLessons.size() == 0) {
                courses_info_not_class.setVisibility(View.VISIBLE);
                enter_room.setVisibility(View.GONE);
            } else {
                courses_info_not_class.setVisibility(View.GONE);
                enter_room.setVisibility(View.VISIBLE);
                if (recentLessons != null && lessonCount > 0) {
                    if (lessonIndex > lessonCount - 1) {
                        lessonIndex = 0;
                    }
                    currentLesson = recentLessons.get(lessonIndex);
                    String pic = currentLesson.getLecture().getCover();
                    PhotoUtil.loadImage(coursesinfo_title_pic,pic);
                    String coursesinfo_item_titleText = currentLesson.getLecture().getTitle();
                    coursesinfo_item_title.setText(coursesinfo_item_titleText);

                    String date = DateUtils.formatTime(currentLesson.getTime());
                    // the last five characters hold the time of day, the rest is the date
                    long t = TimeUtils.parseDate(date.substring(0, date.length() - 5).trim());
                    // Only the date part is parsed and compared with the parsed current date. When
                    // they are equal, the label becomes the "today" text plus the five-character
                    // time and the class suffix; otherwise the full formatted string is shown with
                    // the suffix.
                    if (TimeUtils.parseDate(DateUtils.getCurrentDate()) == t) {
                        coursesinfo_item_time.setText(getResources().getString(R.string.recent_today) + date.substring(date.length() - 5) + getResources().getString(R.string.recent_class));
                    } else {
                        coursesinfo_item_time.setText(date + getResources().getString(R.string.recent_class));
                    }

                    // An online lecture invites joining now; any other lecture shows the notice
                    // text instead.
                    if (currentLesson.isOnline()) {
                        enter_room.setText(getResources().getString(R.string.recent_class_now));
                    } else {
                        enter_room.setText(getResources().getString(R.string.recent_notice));
                    }

                    // With three lectures, index 0 hides the left arrow and index 2 hides the
                    // right one; a single lecture hides both.
                    if (lessonIndex <= 0) {
                        lesson_left.setVisibility(View.INVISIBLE);
                    } else {
                        lesson_left.setVisibility(View.VISIBLE);
                    }
                    if (lessonIndex >= lessonCount - 1) {
                        lesson_right.setVisibility(View.INVISIBLE);
                    } else {
                        lesson_right.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network it only shows a toast and the error view stays. Otherwise it shows loading
     * again and refetches with the courseId field.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!NetworkUtils.isNetworkConnected(CourseDetailsActivity.this)) {
                showShortToast(CourseDetailsActivity.this.getResources().getString(R.string.watchinfo_network_error));
            } else {
                progressActivity.showLoading();
                try {
                    fetchRecentLessons(true, courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Setting the view to null makes the null checks in the fetch callbacks skip it if a
            // response still arrives. Cancelling the stored call stops the latest request.
            if (progressActivity != null) {
                progressActivity.release();
                progressActivity = null;
            }
            if (requestCall != null) {
                requestCall.cancel();
                requestCall = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
