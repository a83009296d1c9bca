/*
 * Builds the home screen: one RecyclerView whose header holds a rotating banner, a panel of tips
 * about expiring courses, a strip of today's classes and a free-course entry, followed by course
 * rows grouped into sections. onCreateView binds the views, builds the adapter and the header
 * (which starts the schedule request), shows a loading state and requests banners and the user's
 * own courses. onResume then reloads banners and the full course list while the fragment is not
 * hidden. Each network reply arrives in a CallBackListener callback that writes shared fields
 * (allCourses, primaryCourses, homeBeans, schedules, tipList), and the click handlers read those
 * fields later. Navigation goes either through MainActivity helpers that take an activity class
 * name or through explicit Intents aimed at the RePlugin host package.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.adapter.HomeAdapter;
import com.dorvilia.talkpallive.homeplugin.adapter.SchedulesAdapter;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.homeplugin.bean.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.homeplugin.bean.HomeBean;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.homeplugin.customviews.NetworkImageHolderView;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.homeplugin.customviews.VerticalSwitchTextView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MeFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.AnimationUtils;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.homeplugin.utils.VisitEventType;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every request here goes through netServer, which is not declared in this class and so comes from
 * BaseFragment.
 */
public class HomeFragment extends BaseFragment {
    /**
     * 广告出现时间
     */
    private static final long DEFAULT_BANNER_INTERVAL_TIME = 5000;

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.tt_head)
    TemplateTitle tt_head;
    @BindView(R.id.home_swiperefreshlayout)
    SwipeRefreshLayout home_swiperefreshlayout;
    @BindView(R.id.home_recyclerView)
    RecyclerView homeRecyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;

    /**
     * Set by onAttach and used for string resources, starting activities and toasts.
     */
    MainActivity mainActivity;
    /**
     * Replaced by showBanners. onBannerClick indexes it by pager position, which lines up because
     * the pages are built from this list in the same order.
     */
    private List<BannerBean.DataEntity> banners = new ArrayList<>();
    LinearLayout headerLayout;
    private HomeAdapter homeAdapter;
    private ConvenientBanner banner;
    private LoginResponse loginResponse;
    /**
     * Mirrors the last onHiddenChanged value. It starts false, so the first onResume loads data.
     */
    private boolean hidden;
    /**
     * A flat list of section-header beans and course beans, built by showCourses. The row click
     * handler indexes into it by position.
     */
    private List<HomeBean> homeBeans;
    private View freeCourseLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container,
                false);
        ButterKnife.bind(this, view);
        // The title bar is only set up when an activity was attached. Its icon records a visit
        // event, posts a MeFragmentEvent and then opens the check-in activity in the host.
        if(mainActivity!=null) {
            tt_head.setTitle(mainActivity.getResources().getString(R.string.wachar_title));
            tt_head.showMoreImg(true,R.mipmap.home_pai);
            tt_head.setMoreImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HostNotice.getInstance().addVisitEvent(getContext(), "12", "");
                    EventManager.post(new MeFragmentEvent(2));//首页跳转签到页面
                    mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.CheckInActivity2");
                }
            });
        }
        // The login is read once from the application and cached. While it is null, loadMyCourses
        // and the network part of loadSchedules do nothing.
        if (loginResponse == null)
            loginResponse = HomeApplication.getInstance().getLoginResponse();
        // Kept so setIconAnimation can shake or stop the title icon.
        moreImg = tt_head.getMoreImg();
        // Order matters here. initAdapter must run before initHeader because initHeader adds its
        // view to homeAdapter. initHeader calls loadSchedules, which reads loginResponse, and that
        // was set just above.
        initSwipeRefresh();
        initAdapter();
        initHeader();
        homeRecyclerView.setAdapter(homeAdapter);
        // The loading state is replaced by showContent, showEmpty or showError in the loadCourses
        // callbacks. loadCourses is not called from here; onResume starts it.
        progressActivity.showLoading();
        loadBanners(true);
        ensureLoggedIn();

        loadMyCourses();
        return view;
    }

    /**
     * These header views are looked up in initHeader.
     */
    VerticalSwitchTextView titleSwitcher;
    TextView rebuyButton;
    View overTimeContent;
    DialogUtils dialogUtils = new DialogUtils((MainActivity) getActivity());
    Courses courses;
    /**
     * Lines for the expiring-course panel. loadMyCourses rebuilds it, and showOverTips and
     * onResume show it.
     */
    List<String> tipList = new ArrayList<>();

    /**
     * Does nothing when there are no tips. Otherwise it shows the panel, points the rebuy button
     * at the host's course list and hands all tip lines to the switcher. The listeners are set
     * again on every call.
     */
    void showOverTips() {
        if (tipList.size() > 0) {
            overTimeContent.setVisibility(View.VISIBLE);
            rebuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.startPluginActivity("com.dorvilia.talkpallive.views.MyCoursesActivity");
                }
            });
            titleSwitcher.setCbInterface(new VerticalSwitchTextView.VerticalSwitchTextViewCbInterface() {
                @Override
                public void onItemClick(int position) {
                    //点击事件回调
                    L.logInfo("setCbInterface onItemClick");
                }

                @Override
                public void onItemSwitch(int position) {
                }
            });

            titleSwitcher.setTextContent(tipList);
        }
    }


    /**
     * Requests the courses of the logged-in user by id and turns each course that is close to its
     * due date into one tip line.
     */
    void loadMyCourses() {
        if (loginResponse != null)
            netServer.getMyCourses("" + loginResponse.getData().getId(), new CallBackListener() {
                @Override
                public void onSuccess(Object object) {
                    Courses result = (Courses) object;
                    super.onSuccess(result);
                    courses = result;
                    // Cleared before each rebuild so repeated replies do not stack duplicate
                    // lines.
                    tipList.clear();
                    if (courses != null && courses.getData().size() > 0) {
                        for (int i = 0; i < courses.getData().size(); ++i) {
                            CoursesEntity course = courses.getData().get(i);
                            // The number from DateUtils decides the tip. For a value from 1 to 3
                            // the first tip string is formatted with that number, so 2 gives a tip
                            // containing 2. For a value from -7 to 0 the second, fixed tip is
                            // used. Values such as 4 or -8 produce no line.
                            int day = DateUtils.daysSinceDate(course.getSubscription().getDue_date());//获取过期时间
                            L.logInfo("距离天数 day = " + day);
                            if (day > 0 && day <= 3) {
                                String courseName = course.getTitle();
                                // The title is cut at the first occurrence of the literal and the
                                // literal is appended again, so anything after it is dropped. A
                                // title without the literal keeps its full text and gains the
                                // literal at the end. A title that is only the literal splits into
                                // an empty array, so the length check keeps the whole title.
                                String[] tempCourses = course.getTitle().split("课程");
                                if (tempCourses.length > 0)
                                    courseName = tempCourses[0] + "课程";
                                tipList.add(courseName + String.format(getString(R.string.couerse_over_day_tip)
                                        , day));
                            } else if (day >= -7 && day <= 0) {
                                String courseName = course.getTitle();
                                String[] tempCourses = course.getTitle().split("课程");
                                if (tempCourses.length > 0)
                                    courseName = tempCourses[0] + "课程";
                                tipList.add(courseName + getString(R.string.couerse_over_day_tip2));
                            }
                        }
                    }

                    // The panel is only touched when at least one tip was built.
                    if (tipList.size() > 0) {
                        showOverTips();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    L.logThrowable(e);
                }
            });
    }

    private boolean loaded = false;
    ImageView moreImg;

    /**
     * The shake plays while shine is true, and clearAnimation stops it. Nothing happens before
     * moreImg is set in onCreateView.
     */
    void setIconAnimation(boolean shine) {
        if (moreImg != null) {
            if (shine) {
                AnimationUtils.getInstance().playShake(moreImg);
            } else {
                moreImg.clearAnimation();
            }
        }
    }

    private void initAdapter() {
        // Arguments are the layout for course rows, the layout for section headers, and no initial
        // data. Rows arrive later through updateData in showCourses.
        homeAdapter = new HomeAdapter(R.layout.item_fragment_home_class_item, R.layout.item_fragment_home_head, null);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Section-header beans are skipped, so only course rows open the detail screen.
                // Clicks before the first course load are ignored because homeBeans is still null.
                if (homeBeans != null) {
                    HomeBean bean = homeBeans.get(position);

                    if (bean != null && !bean.isHeader) {
                        openCourseInfo(bean.t);
                    }
                }
            }
        });


    }

    /**
     * Walks allCourses in order and returns the first course whose id matches, or null when none
     * does. allCourses is only filled after a successful loadCourses.
     */
    public CoursesEntity findCourseById(int courseId) {
        L.logInfo("获取课程");
        for (CoursesEntity course : allCourses) {
            if (course.getId() == courseId)
                return course;
        }
        return null;
    }

   /**
    * Shows or hides the free-course entry according to the flag kept by HostNotice. It then
    * fetches the user's schedules, keeps only today's entries and passes them to showSchedules.
    */
   public void loadSchedules(){
       L.logInfo("HostNotice.getInstance().isGetFreeCourse(getContext()) = "+HostNotice.getInstance().isFreeCourseObtained(getContext()));
       if (HostNotice.getInstance().isFreeCourseObtained(getContext())) {
           freeCourseLayout.setVisibility(View.VISIBLE);

           freeCourseLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   getFreeTrial();
               }
           });
       } else {
           freeCourseLayout.setVisibility(View.GONE);
       }
       if (loginResponse != null)
           netServer.getSchedules("" + loginResponse.getData().getId(), new CallBackListener() {
               @Override
               public void onSuccess(Object object) {
                   SchedulesData schedulesData = (SchedulesData) object;
                   // Stays true unless some schedule, on any date and not only today, belongs to a
                   // course whose category is "primary".
                   boolean isCourseEmpty = true;
                   super.onSuccess(schedulesData);
                   schedules = new ArrayList<>();
                   if (schedulesData != null && schedulesData.getData() != null && schedulesData.getData().size() > 0) {
                       for (int i = 0; i < schedulesData.getData().size(); i++) {
                           SchedulesData.DataBean bean = schedulesData.getData().get(i);
                           if (bean != null) {
                               if (bean.getLecture() != null && bean.getLecture().getCourse() != null) {
                                   if ("primary".equals(bean.getLecture().getCourse().getCategory()))
                                       isCourseEmpty = false;
                               }
                           }

                           // A schedule counts as today's when its time string begins with the
                           // string from DateUtils.getTodayDate, so both must use the same date
                           // format at the start.
                           if (!TextUtils.isEmpty(bean.getTime()) && bean.getTime().startsWith(DateUtils.getTodayDate())) {
                               schedules.add(bean);
                           }
                       }
                   }
                   // Receives the same list that was just assigned to the schedules field.
                   showSchedules(schedules, isCourseEmpty);
               }

               @Override
               public void onError(@NonNull Throwable e) {
                   super.onError(e);
               }
           });
   }


    private SchedulesAdapter schedulesAdapter;
    private List<SchedulesData.DataBean> schedules;
    private View todayClassHeader;
    private RecyclerView todayClassList;

    /**
     * The test reads the field this.schedules, which loadSchedules sets to the same list it passes
     * in. The strip is therefore hidden only when the user has a primary course and no classes
     * today. Each call builds a new adapter on a one-row horizontal grid and sets a layout to show
     * when the list is empty.
     */
    void showSchedules(List<SchedulesData.DataBean> schedules, boolean isCourseEmpty) {

        if (isCourseEmpty || !this.schedules.isEmpty() || isCourseEmpty) {
            schedulesAdapter = new SchedulesAdapter(R.layout.item_fragment_home_class_item_hor, schedules);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            todayClassList.setLayoutManager(manager);
            schedulesAdapter.bindToRecyclerView(todayClassList);
            schedulesAdapter.setEmptyView(R.layout.empty_in_home_schedules);
            todayClassHeader.setVisibility(View.VISIBLE);
            todayClassList.setVisibility(View.VISIBLE);
            schedulesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A schedule flagged empty opens the purchase dialog instead of the schedule
                    // itself.
                    if (schedules.get(position).isEmpty()) {
                        showBuyDialog();
                    } else
                        openSchedule(schedules.get(position));
                }
            });
        } else {
            todayClassList.setVisibility(View.GONE);
            todayClassHeader.setVisibility(View.GONE);
        }

    }


    List<CoursesEntity> primaryCourses = new ArrayList<>();

    /**
     * Lays the primary courses out three to a row in a dialog. For example, 7 courses start new
     * rows at i = 0, 3 and 6, giving rows of 3, 3 and 1. It returns early when showCourses has
     * found no primary course.
     */
    void showBuyDialog() {
        if (primaryCourses == null || primaryCourses.isEmpty())
            return;

        // A new DialogUtils is made for each dialog, so the click handler below dismisses the
        // dialog that is showing.
        dialogUtils = new DialogUtils((MainActivity) getActivity());
        LinearLayout llCourses = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_in_home_select_course_buy, null);
        if (primaryCourses != null && primaryCourses.size() > 0) {
            LinearLayout llhor = null;
            for (int i = 0; i < primaryCourses.size(); i++) {
                if (i % 3 == 0) {
                    llhor = new LinearLayout(getContext());
                    llhor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    llhor.setGravity(Gravity.CENTER);
                    llCourses.addView(llhor);
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_in_home_select_course_buy_item, null);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_iv);
                TextView tv = (TextView) view.findViewById(R.id.item_tv);
                CoursesEntity course = primaryCourses.get(i);
                if (course != null) {
                    tv.setText(course.getTitle());
                    PhotoUtil.displayUrl(simpleDraweeView, course.getCover());
                }
                if (llhor != null)
                    llhor.addView(view);
                // Dismisses the dialog, then opens the host's pay activity with the course id and
                // title as string extras. NEW_TASK is added to the intent. Any exception while
                // starting the activity is printed and not rethrown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogUtils != null)
                            dialogUtils.dismissDialog();
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(
                                    RePlugin.getHostContext().getPackageName(),
                                    "com.dorvilia.talkpallive.views.PayActivity"));

                            intent.putExtra("coursesId", "" + course.getId());
                            intent.putExtra("level", "" + course.getTitle());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if (mainActivity != null)
                                mainActivity.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }
        dialogUtils.showCustomView(llCourses, true);

    }

    /**
     * Records visit event "14" with the schedule id, then hands the schedule as JSON to HostNotice
     * as the recent course. No activity is started here, and exceptions are printed and swallowed.
     */
    private void openSchedule(SchedulesData.DataBean bean) {
        try {
            HostNotice.getInstance().addVisitEvent(getContext(), "14", VisitEventType.buildIdParam("" + bean.getId()));
            String beanStr = GsonUtil.toJson(bean);
            HostNotice.getInstance().setRecentCourses(mainActivity, beanStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a free trial. On success it hides the entry and clears the stored flag,
     * so later loadSchedules calls keep it hidden. Dismissing the success dialog reloads courses
     * and schedules. On failure it shows a toast.
     */
    public void getFreeTrial() {
        netServer.postFreeTrial(new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                dialogUtils = new DialogUtils(mainActivity);
                if (dialogUtils != null) {
                    dialogUtils.showFreeTrialSuccess(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            loadCourses(true, false);
                            loadSchedules();
                        }
                    });
                }
                freeCourseLayout.setVisibility(View.GONE);
                HostNotice.getInstance().setFreeCourseObtained(getContext(), false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                ToastUtil.showToast(R.string.get_free_trail_fail);
            }
        });
    }

    /**
     * Records visit event "14" with the course id and opens the host's course detail activity,
     * passing the course as JSON under the "coursesStr" extra. A null course is ignored.
     */
    public void openCourseInfo(CoursesEntity course) {

        if (course != null) {
            HostNotice.getInstance().addVisitEvent(getContext(), "14", VisitEventType.buildIdParam("" + course.getId()));
            String courseStr = GsonUtil.toJson(course);

            HashMap<String, String> strs = new HashMap<>();
            strs.put("coursesStr", courseStr);
            mainActivity.startPluginActivityWithExtras("com.dorvilia.talkpallive.views.CoursesInfoActivity", strs);
        }
    }

    /**
     * These category lists are refilled by showCourses on every successful course load.
     * primaryCourses also feeds showBuyDialog.
     */
    List<CoursesEntity> openCourses = new ArrayList<>();
    List<CoursesEntity> featuredCourses = new ArrayList<>();

    List<CoursesEntity> allCourses = null;

    /**
     * A pull to refresh while offline stops the spinner at once and shows a toast. Otherwise it
     * reloads courses and schedules, and loadCourses stops the spinner because refresh is true.
     */
    private void initSwipeRefresh() {
        home_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        home_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        home_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
                    home_swiperefreshlayout.setRefreshing(false);
                    mainActivity.showToast(getString(R.string.watchinfo_network_error));
                } else {
                    loadCourses(true, false);
                    loadSchedules();
                }

            }
        });
        // The main course list scrolls vertically. The today strip gets its own horizontal layout
        // manager in showSchedules.
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.logInfo("homefragment   hidden" + hidden);
        this.hidden = hidden;

        // Banner rotation is stopped while the fragment is hidden and started again when it is
        // shown.
        if (!hidden) {
            banner.startTurning(DEFAULT_BANNER_INTERVAL_TIME);
        } else {//隐藏时停止轮播
            banner.stopTurning();
        }
    }


    private void initHeader() {
        // Inflated with the RecyclerView's parent only so it gets layout params; it is not
        // attached there, because addHeaderView places it in the list.
        headerLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.fragment_home_header,
                (ViewGroup) homeRecyclerView.getParent(), false);
        homeAdapter.addHeaderView(headerLayout);
        banner = (ConvenientBanner) headerLayout.findViewById(R.id.vp_pager);


        overTimeContent = headerLayout.findViewById(R.id.view_course_over_time_content);
        titleSwitcher = (VerticalSwitchTextView) headerLayout.findViewById(R.id.tv_title);
        rebuyButton = (TextView) headerLayout.findViewById(R.id.btn_rebuy_now);

        todayClassHeader = headerLayout.findViewById(R.id.layout_item_header);
        todayClassList = (RecyclerView) headerLayout.findViewById(R.id.today_class_rl);
        freeCourseLayout = headerLayout.findViewById(R.id.ll_take_free_course);
        TextView fc = (TextView) headerLayout.findViewById(R.id.coursesHead);
        fc.setText(getString(R.string.today_class));

        // The today sections and the free-course entry start hidden until loadSchedules and
        // showSchedules decide otherwise.
        todayClassHeader.setVisibility(View.GONE);
        todayClassList.setVisibility(View.GONE);
        freeCourseLayout.setVisibility(View.GONE);

        // Must run after freeCourseLayout and the today views are looked up above, since
        // loadSchedules and showSchedules use them.
        loadSchedules();
    }


    private void ensureLoggedIn() {

        if (loginResponse != null) {
        }
    }


    /**
     * Fetches every course category. On success it clears the loading state, stops the refresh
     * spinner when refresh is true, stores the list in allCourses, regroups it for display and
     * logs each course. An empty list switches to the empty state with a retry action.
     */
    public void loadCourses(boolean refresh, boolean load_more) {
        L.logInfo("加载课程：https://api.app.example/courses?category=all");
        netServer.getAllCoursesData("all", new CallBackListener() {
            @Override
            public void onSuccess(final Object obj) {
                RetrofitResult<List<CoursesEntity>> listRetrofitResult = (RetrofitResult<List<CoursesEntity>>) obj;
                super.onSuccess(listRetrofitResult);
                L.logInfo("listRetrofitResult:" + GsonUtil.toJson(listRetrofitResult));


                if (progressActivity != null)
                    progressActivity.showContent();
                if (refresh && home_swiperefreshlayout != null) {
                    home_swiperefreshlayout.setRefreshing(false);
                }
                // A reply with null data leaves allCourses and the displayed rows as they were.
                if (listRetrofitResult.getData() != null) {
                    allCourses = listRetrofitResult.getData();

                    if (allCourses != null) {

                        showCourses(refresh, allCourses);
                        int dataLength = allCourses.size();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int k = 0; k < dataLength; k++) {
                            CoursesEntity course = allCourses.get(k);
                            stringBuilder.append(course.toString()).append("\n\n");
                        }
                        L.logInfo("获取到的用户课程：\n" + stringBuilder.toString());


                        if (dataLength == 0) {
                            progressActivity.showEmpty(mainActivity.getResources()
                                    .getString(R.string.watchinfo_error_empty)
                                    , retryListener);
                        }
                    }
                }

            }

            @Override
            public void onError(@android.support.annotation.NonNull Throwable e) {
                super.onError(e);
                L.logError("出错了");
                if (refresh && home_swiperefreshlayout != null) {
                    home_swiperefreshlayout.setRefreshing(false);
                }
                if (e != null)
                    L.logError("on error = " + e.getMessage());
                boolean isEmpty = true;
                // More than two adapter items is treated as content already shown. A count of 3
                // keeps the content after an error; a count of 2 or less shows the error page with
                // the retry action.
                if (homeAdapter != null && homeAdapter.getItemCount() > 2)
                    isEmpty = false;
                if (progressActivity != null) {
                    if (isEmpty) {
                        if (retryListener != null)
                            progressActivity.showError(retryListener);
                        else
                            progressActivity.showError(null);
                    } else
                        progressActivity.showContent();
                }

            }
        });
    }

    /**
     * Retry does nothing while the network is unavailable. Otherwise it shows the loading state
     * and reloads courses and banners, but not schedules.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                progressActivity.showLoading();
                loadCourses(true, false);
                loadBanners(true);
            }
        }
    };

    /**
     * Fetches banners and passes non-null data to showBanners. On failure it logs the message and
     * shows a toast when an activity is attached.
     */
    public void loadBanners(boolean refresh) {
        netServer.getBanners(new CallBackListener() {
            @Override
            public void onSuccess(final Object obj) {
                RetrofitResult<List<BannerBean.DataEntity>> listRetrofitResult = (RetrofitResult<List<BannerBean.DataEntity>>) obj;
                super.onSuccess(listRetrofitResult);

                if (listRetrofitResult.getData() != null) {
                    showBanners(refresh, listRetrofitResult.getData());
                }

            }

            @Override
            public void onError(@android.support.annotation.NonNull Throwable e) {
                super.onError(e);
                L.logError("加载 banner 错误 = " + e.getMessage());
                if (mainActivity != null)
                    mainActivity.showToast(getString(R.string.get_banner_error));
            }
        });
    }


    /**
     * Puts each course into a list by category and drops categories other than the three shown.
     * Rows are then built in the order primary, featured, open, and each group gets a section
     * header only when it is non-empty. For example, 2 primary, 0 featured and 1 open give
     * [header, p1, p2, header, o1], which is 5 beans.
     */
    public void showCourses(boolean refresh, List<CoursesEntity> courses) {
        primaryCourses.clear();
        openCourses.clear();
        featuredCourses.clear();
        if (courses != null) {

            for (CoursesEntity course : courses) {
                switch (course.getCategory()) {
                    case "primary":
                        primaryCourses.add(course);
                        break;
                    case "open":
                        openCourses.add(course);
                        break;
                    case "featured":
                        featuredCourses.add(course);
                        break;
                }

            }
            homeBeans = new ArrayList<>();
            if (primaryCourses.size() > 0) {
                homeBeans.add(new HomeBean(true, getString(R.string.home_leven)));
                for (CoursesEntity course : primaryCourses) {
                    homeBeans.add(new HomeBean(course));
                }
            }
            if (featuredCourses.size() > 0) {
                homeBeans.add(new HomeBean(true, getString(R.string.home_curation)));
                for (CoursesEntity course : featuredCourses) {
                    homeBeans.add(new HomeBean(course));
                }
            }
            if (openCourses.size() > 0) {
                homeBeans.add(new HomeBean(true, getString(R.string.home_theme)));
                for (CoursesEntity course : openCourses) {
                    homeBeans.add(new HomeBean(course));
                }
            }
            homeAdapter.updateData(homeBeans);
        }
    }


    /**
     * Collects each banner's media URL as a page source and sets the indicator drawables and the
     * click handler. It keeps up to four pages on each side alive in the pager. Pages are replaced
     * only when there is at least one URL, and rotation is started either way.
     */
    public void showBanners(boolean refresh, List<BannerBean.DataEntity> bannerList) {
        L.logInfo("pager 开始填充");
        banners = bannerList;
        List<String> bannerStrs = new ArrayList<String>();
        if (bannerList != null)
            for (BannerBean.DataEntity data : bannerList) {
                bannerStrs.add(data.getMedia().getUrl());
            }

        banner.setPageIndicator(new int[]{R.drawable.unselect_radius, R.drawable.select_radius});
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                L.logInfo("点击：" + position);
                onBannerClick(position);
            }
        });
        banner.getViewPager().setOffscreenPageLimit(4);
        CBViewHolderCreator cbViewHolderCreator = new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return createImageHolder();
            }

            public NetworkImageHolderView createImageHolder() {
                return new NetworkImageHolderView();
            }
        };
        if (bannerStrs != null && bannerStrs.size() > 0)
            banner.setPages(cbViewHolderCreator, bannerStrs);
        banner.startTurning(DEFAULT_BANNER_INTERVAL_TIME);
    }

    /**
     * Lets onResume skip the tip refresh on the first resume, right after onCreateView.
     */
    private boolean firstResume = true;

    /**
     * Records visit event "11" on every resume. While the fragment is not hidden, this is where
     * banners and the full course list are loaded, including the first course load.
     */
    @Override
    public void onResume() {
        super.onResume();
        HostNotice.getInstance().addVisitEvent(getContext(), "11", "");
        L.logDebugStub("首页 resume");
        // On later resumes the visible tip panel is handed its lines again.
        if (overTimeContent.getVisibility() == View.VISIBLE && firstResume == false && tipList != null && tipList.size() > 0 && titleSwitcher != null) {
            titleSwitcher.setTextContent(tipList);
        }
        if (!hidden) {
            loadBanners(true);
            loadCourses(true, false);
        }
        // loaded is not assigned anywhere in this class after its declaration, so the title icon
        // starts shaking on each resume.
        if (loaded == false)
            setIconAnimation(true);
        firstResume = false;

    }


    @Override
    public void onPause() {
        super.onPause();
        // The shake is stopped whenever the fragment leaves the foreground; onStop and onDestroy
        // stop it again.
        setIconAnimation(false);
        L.logDebugStub("首页 pause");

    }

    @Override
    public void onStop() {
        super.onStop();
        L.logDebugStub("首页 stop");
        setIconAnimation(false);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        L.logDebugStub("首页 destroy");
        setIconAnimation(false);
        // Drops the adapter reference when the fragment is destroyed.
        if (homeAdapter != null) {
            homeAdapter = null;
        }
    }

    /***
     * banner 点击事件
     */
    public void onBannerClick(int position) {
        // Looks up the clicked banner by pager position, records visit event "13" with its id and
        // opens the host's web activity with the banner's link, title and sharing enabled.
        // Failures such as an out-of-range position are caught and printed. With no banner list, a
        // toast is shown instead.
        if (banners != null) {
            try {
                BannerBean.DataEntity banner = banners.get(position);

                HostNotice.getInstance().addVisitEvent(getContext(), "13", VisitEventType.buildIdParam("" + banner.getId()));
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        RePlugin.getHostContext().getPackageName(),
                        "com.dorvilia.talkpallive.views.BannerWebActivity"));

                intent.putExtra("url", banner.getLink_to());
                intent.putExtra("title", banner.getTitle());
                intent.putExtra("isShare", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (mainActivity != null)
                    mainActivity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mainActivity != null)
                mainActivity.showToast(getString(R.string.banner_click_error));

        }
    }


}
