/*
 * Shows the signed-in user's course packages in a pull-to-refresh list and opens a payment screen
 * for the tapped package. onCreate wires up the title bar, the list, the refresh gesture and item
 * taps, sets the ProgressActivity overlay to loading, and calls loadCourses. loadCourses takes
 * login data from the application object or, if that is absent, parses the copy held by
 * LoginBackPS, then requests the user's courses. The network callback passes the result to
 * showCourses and moves the overlay to content, empty or error. The empty and error states carry
 * listeners that either go back home or rerun loadCourses. onDestroy releases the overlay and
 * adapter and nulls their fields, and the callbacks check those fields for null before touching
 * the UI.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.MyCoursesAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.model.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.customviews.DividerItemDecoration;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 我的套餐
 */

public class MyCoursesActivity extends BaseActivity {


    /**
     * Filled in by ButterKnife.bind in onCreate through MyCoursesActivity_ViewBinding, and set to
     * null again in onDestroy.
     */
    @BindView(R.id.mycourses_recyclerView)
    RecyclerView mycourses_recyclerView;

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    /**
     * Overlay that switches between loading, content, empty and error views; the error and empty
     * states take click listeners that drive retry or navigation.
     */
    @BindView(R.id.progress)
    ProgressActivity progress;


    @BindView(R.id.mycourses_swiperefreshlayout)
    SwipeRefreshLayout mycourses_swiperefreshlayout;


    /**
     * Created in onCreate with no data and filled by showCourses; onDestroy sets it to null, which
     * is why openPayment and showCourses check it first.
     */
    private MyCoursesAdapter coursesAdapter;
    /**
     * Looked up again on every loadCourses call, so a login made after onCreate is picked up on
     * the next refresh.
     */
    private LoginResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses);
        // Must run after setContentView so the bound ids exist, and before any listener is
        // attached to ttHead or the list.
        ButterKnife.bind(this);
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCoursesActivity.this.finish();
            }
        });
        // The title bar's more button opens the help page in BannerWebActivity with sharing turned
        // off.
        ttHead.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCoursesActivity.this, BannerWebActivity.class);
                intent.putExtra("url", "http://www.host.example/static/H5/help/PayWalls.html");
                intent.putExtra("title", MyCoursesActivity.this.getString(R.string.pay_desc));
                intent.putExtra("isShare", false);
                startActivity(intent);
            }
        });
        //初始化适配器
        coursesAdapter = new MyCoursesAdapter(this, R.layout.item_my_courses, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mycourses_recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a divider in a transparent colour; the 0.0005f argument is passed unchanged to
        // DividerItemDecoration.
        mycourses_recyclerView.addItemDecoration(new DividerItemDecoration(this,
                R.color.float_transparent, 0.0005f));
        mycourses_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color
                .white);
        mycourses_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        mycourses_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener
                () {
            @Override
            public void onRefresh() {
                // A refresh while offline stops the spinner at once and only shows a toast; the
                // current list and overlay state are left as they are.
                if (!NetworkUtils.isNetworkConnected(MyCoursesActivity.this)) {
                    mycourses_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(MyCoursesActivity.this.getString(R.string.watchinfo_network_error));
                } else {
                    loadCourses(true);
                }
            }
        });
        // Row taps and child-view taps both call openPayment with the same adapter position, so
        // the whole row and its buttons behave the same.
        coursesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPayment(position);
            }
        });
        coursesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener
                () {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openPayment(position);
            }
        });
        mycourses_recyclerView.setAdapter(coursesAdapter);
        // Loading is shown first; when offline the overlay switches to error with the retry
        // listener, but loadCourses still runs below and its callback sets the final state.
        progress.showLoading();
        if (!NetworkUtils.isNetworkConnected(this)) {
            progress.showError(retryClickListener);
        }

        loadCourses(true);
        visitEventsUtils.recordEvent("58", null);
    }

    /**
     * Shared by the error overlay; offline it only shows a toast, online it puts the overlay back
     * to loading before reloading.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //请求失败后重试
            if (!NetworkUtils.isNetworkConnected(MyCoursesActivity.this)) {
                showToastAuto(MyCoursesActivity.this.getString(R.string.watchinfo_network_error));
            } else {
                //重新请求
                progress.showLoading();
                loadCourses(true);
            }
        }
    };

    /**
     * Same as openPayment, but it targets PCPayActivity and records no event; both send the id and
     * title as strings under coursesId and level.
     */
    public void openPcPayment(int position) {
        if (coursesAdapter != null) {
            CoursesEntity coursesEntity = (CoursesEntity) coursesAdapter.getItem(position);
            L.debug("data:" + coursesEntity.getCover());
            Intent intent = new Intent(this, PCPayActivity.class);
            intent.putExtra("coursesId", "" + coursesEntity.getId());
            intent.putExtra("level", "" + coursesEntity.getTitle());
            startPage(intent);
        }

    }

    /**
     * The position comes from the adapter callback; the id is turned into a string by
     * concatenating it with an empty string, so an id of 12 is sent as "12".
     */
    public void openPayment(int position) {
        if (coursesAdapter != null) {
            CoursesEntity coursesEntity = (CoursesEntity) coursesAdapter.getItem(position);
            //埋点 选套餐页面 点击套餐id
            visitEventsUtils.recordEvent("59", visitEventsUtils.buildParams("" + coursesEntity.getId()));
            L.debug("data:" + coursesEntity.getCover());
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("coursesId", "" + coursesEntity.getId());
            intent.putExtra("level", "" + coursesEntity.getTitle());
            startPage(intent);
        }

    }

    /**
     * Login data comes first from the application object, otherwise from the JSON stored by
     * LoginBackPS and parsed with GsonUtil; if neither exists, the refresh spinner stops and the
     * overlay shows the retry error.
     */
    public void loadCourses(boolean isShow) {
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse == null) {

            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginData(this), LoginResponse.class);
        }
        if (loginResponse == null) {
            showToastAuto(getString(R.string.recentdialog_geterror));
            mycourses_swiperefreshlayout.setRefreshing(false);
            progress.showError(retryClickListener);
        } else {
            String userId = loginResponse.getData().getId() + "";
            String usertoken = loginResponse.getData().getToken();
            if (TextUtils.isEmpty(userId)) {
                showToastAuto(getString(R.string.recentdialog_geterror));
                progress.showError(retryClickListener);
            } else {
                L.debug("url:https://api.host.example/users/" + userId + "/subscriptions");
                //请求我的课程
                netServer.getMyCourses(userId, new BaseCallBackListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Casts the untyped result to Courses; a result of another type would
                        // throw ClassCastException here, outside the try block in handleCourses.
                        this.handleCourses((Courses) object);
                    }

                    // Does UI work only while the list view is still bound, which is not the case
                    // after onDestroy. It stops the spinner, shows content and passes the list to
                    // showCourses. Exceptions are caught and printed, so a failure part-way leaves
                    // whatever state was already set.
                    public void handleCourses(Courses courses) {
                        try {
                            if (mycourses_recyclerView != null) {
                                if (mycourses_swiperefreshlayout != null)
                                    mycourses_swiperefreshlayout.setRefreshing(false);
                                progress.showContent();
                                if (courses != null) {
                                    showCourses(true, courses.getData());
                                    // Checked after showCourses so the adapter is cleared as well
                                    // when the list is empty; the empty view then replaces the
                                    // content shown just above.
                                    if (courses.getData().size() == 0) {
                                        Drawable drawable = MyCoursesActivity.this.getResources().getDrawable(R.mipmap.loading_ready);
                                        if (progress != null)
                                            progress.showEmpty(MyCoursesActivity.this.getString(R.string.mycourses_empty), MyCoursesActivity.this.getString(R.string.mycourses_emptyone), drawable, backToHomeListener);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failure path: stops the spinner and shows the error overlay, each step
                        // guarded because onDestroy may already have cleared these fields.
                        L.warn("获取套餐失败 " + throwable.getMessage());
                        if (mycourses_swiperefreshlayout != null)
                            mycourses_swiperefreshlayout.setRefreshing(false);
                        if (progress != null)
                            progress.showError(retryClickListener);
                    }
                });
            }
        }
    }

    //空页面跳到首页
    private View.OnClickListener backToHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.debug("dianji ");
            // Finishes this screen first, then posts MainActivityEvent(1) through EventManager to
            // its subscribers.
            MyCoursesActivity.this.finish();
            EventManager.post(new MainActivityEvent(1));
        }
    };


    /**
     * 设置套餐列表数据
     */
    public void showCourses(boolean isShow, List<CoursesEntity> coursesEntities) throws Exception {
        // Replaces the adapter's whole list rather than appending to it, so each refresh shows
        // exactly the latest response.
        if (coursesAdapter != null)
            coursesAdapter.setNewData(coursesEntities);
    }

    /**
     * Rebinds every row from the adapter's current data without reloading from the network; it
     * needs coursesAdapter, which is null after onDestroy.
     */
    public void onPageSwitched() {
        coursesAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the overlay and adapter and clears the bound fields, so a network callback that
        // arrives late finds null and skips its UI work.
        if (mycourses_recyclerView != null) {
            mycourses_recyclerView = null;
        }
        if (progress != null) {
            progress.release();
            progress = null;
        }
        if (coursesAdapter != null) {
            coursesAdapter.releaseContext();
            coursesAdapter = null;
        }
    }
}
