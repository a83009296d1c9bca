/*
 * Shows a paged list of watch records for one course, whose id arrives as the coursesId intent
 * extra. It offers pull-to-refresh, load-more, and a progress view for loading, error and empty
 * states. onCreate binds the views, initViews sets up the list, refresh and item-click handlers,
 * and onPageSwitched checks the network and starts the first request. requestWatchInfo resolves
 * the login and asks netServer for a page, and handleReviews then replaces or appends data and
 * keeps the response, whose before cursor drives the next page. Refresh and load-more each disable
 * the other while they run, and tapping a record opens VideoWatchActivity with the course and
 * lecture ids.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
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
import com.dorvilia.talkpallive.adapters.WatchInfoAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.ReviewBean;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.utils.ClickFilter;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.views.customviews.DividerItemDecoration;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 观看记录页面
 */
public class WatchInfoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.watch_recyclerView)
    RecyclerView watch_recyclerView;

    @BindView(R.id.progress)
    ProgressActivity progressActivity;

    @BindView(R.id.tt_head)
    TemplateTitle tt_head;

    @BindView(R.id.watch_swiperefreshlayout)
    SwipeRefreshLayout watch_swiperefreshlayout;


    /**
     * This is the cached login. requestWatchInfo looks it up lazily and onDestroy clears it.
     */
    private LoginResponse loginResponse;
    /**
     * The course whose records are listed. onPageSwitched sets it from the intent, and it is null
     * if the extra is absent; retry, refresh, load-more and item clicks all reuse it.
     */
    private String courseId = "";
    private WatchInfoAdapter adapter;
    /**
     * Both the error view and the empty view use this listener. It re-checks the network and
     * reloads with isRefresh true, so a retry always replaces the list.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isConnected(WatchInfoActivity.this)) {             //判断网络状态
                showToastAuto(getResources().getString(R.string.watchinfo_network_error));
            } else {
                progressActivity.showLoading();
                requestWatchInfo(true, courseId);
            }
        }
    };
    /**
     * Holds the last response; its paging cursors supply the before value for the next load-more
     * request.
     */
    private ReviewBean reviewBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        // Binding must come first because initViews and onPageSwitched both use the bound views.
        ButterKnife.bind(this);

        // initViews creates the adapter, which the request started by onPageSwitched fills.
        initViews();
        onPageSwitched();

    }

    /**
     * 读取课程并加载观看记录
     */
    private void onPageSwitched() {
        tt_head.setTitle(getResources().getString(R.string.watchinfo_title));

        Intent intent = getIntent();
        courseId = intent.getStringExtra("coursesId");

        //上报数据点
        visitEventsUtils.sendEvent("32", visitEventsUtils.buildParams(courseId));

        // Without a network, the error view with retry is shown and no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            showToastAuto(getResources().getString(R.string.watchinfo_network));
            progressActivity.showError(retryListener);
            return;
        }

        progressActivity.showLoading();
        requestWatchInfo(true, courseId);

    }

    /**
     * 初始化视图
     */
    private void initViews() {

        tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchInfoActivity.this.finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        watch_recyclerView.setLayoutManager(linearLayoutManager);

        //设置下拉进度的背景为白色
        watch_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉进度的控件颜色
        watch_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        watch_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isConnected(WatchInfoActivity.this)) {                           //判断网络问题
                    watch_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(getString(R.string.watchinfo_network_error));
                } else {
                    // Load-more is switched off so it cannot start while the refresh is running; a
                    // successful refresh turns it back on in handleReviews.
                    adapter.setEnableLoadMore(false);
                    requestWatchInfo(true, courseId);
                }
            }
        });

        // The adapter starts with null data; the first response fills it through setNewData.
        adapter = new WatchInfoAdapter(R.layout.item_watch_info, null);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, watch_recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Taps for which ClickFilter.isFastClick reports true are ignored.
                if (!ClickFilter.isFastClick()) {
                    List<ReviewBean.DataEntity> datas = WatchInfoActivity.this.adapter.getData();

                    if (datas != null) {
                        Intent dataIntent = new Intent(WatchInfoActivity.this, VideoWatchActivity.class);
                        dataIntent.putExtra("coursesId", "" + courseId);

                        ReviewBean.DataEntity dataEntity = datas.get(position);
                        if (dataEntity != null) {
                            ReviewBean.DataEntity.LectureEntity lectureEntity = dataEntity.getLecture();
                            if (lectureEntity != null) {
                                // Concatenating with an empty string turns the id into a String
                                // extra whatever its type.
                                dataIntent.putExtra("classId", "" + lectureEntity.getId());
                                //上报数据点
                                visitEventsUtils.sendEvent("33", visitEventsUtils.buildParams("" + lectureEntity.getId()));

                                // The page opens only when both the record and its lecture are
                                // present; otherwise the tap does nothing.
                                WatchInfoActivity.this.startPage(dataIntent);
                            }
                        }

                    }
                }

            }
        });
        watch_recyclerView.addItemDecoration(new DividerItemDecoration(this, R.color.white, 0.015f));
        watch_recyclerView.setAdapter(adapter);
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while a page is appended, so a refresh cannot replace the
        // list mid-load. handleReviews or onError enables it again.
        watch_swiperefreshlayout.setEnabled(false);
        requestWatchInfo(false, courseId);
    }

    /**
     * Fetches one page of watch records. With isRefresh true it loads the first page and replaces
     * the list; with false it sends the last page's before cursor and appends. The login comes
     * first from the application, then from stored JSON via LoginBackPS. With no login the error
     * view is shown, with an empty token only a toast appears, and in both cases no request is
     * sent.
     */
    public void requestWatchInfo(boolean isRefresh, String courseId) {
        if (loginResponse == null) {
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        }
        if (loginResponse == null) {
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginInfo(this), LoginResponse.class);
        }

        if (loginResponse == null) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_one));
            progressActivity.showError(retryListener);
        } else if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));
        } else {

            // A refresh sends an empty before value. Load-more falls back to it too when the last
            // response carried no cursors.
            String before = "";
            if (!isRefresh) {
                if (reviewBean != null && reviewBean.getPaging() != null && reviewBean.getPaging().getCursors() != null) {
                    before = reviewBean.getPaging().getCursors().getBefore();
                    L.debug("加入参数加载更多：" + before);
                }
            }

            netServer.getWatchInfo(courseId, before, new BaseCallBackListener() {

                // Applies a successful response. It shows the content, ends the refresh or
                // load-more indicator and re-enables the other control, then updates the list and
                // decides whether more pages remain.
                public void handleReviews(ReviewBean review) {
                    if (progressActivity != null) {
                        progressActivity.showContent();
                    }

                    // The response is stored even when null, in which case the next load-more
                    // sends an empty before value.
                    reviewBean = review;
                    if (isRefresh) {
                        if (watch_swiperefreshlayout != null) {
                            watch_swiperefreshlayout.setRefreshing(false);
                        }
                        if (adapter != null) {
                            adapter.setEnableLoadMore(true);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                        if (watch_swiperefreshlayout != null) {
                            watch_swiperefreshlayout.setEnabled(true);
                        }
                    }

                    if (reviewBean != null) {
                        updateList(isRefresh, reviewBean.getData());

                        // A missing paging block or an empty previous link ends load-more. For
                        // example, previous "" means no more pages, while a non-empty previous
                        // leaves load-more active so the next request sends cursors.before.
                        ReviewBean.PagingEntity pagingBean = reviewBean.getPaging();
                        if (pagingBean == null) {
                            L.debug("not more");
                            if (adapter != null) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            String url = pagingBean.getPrevious();
                            if (TextUtils.isEmpty(url)) {
                                if (adapter != null) {
                                    adapter.loadMoreEnd(true);
                                }
                                L.debug("not more");
                            }
                        }
                    }

                    // This check runs after the list update, so it sees the combined count. An
                    // empty result on an empty list shows the empty view with retry.
                    if (adapter != null && adapter.getItemCount() == 0) {              //表示没有数据返回
                        if (progressActivity != null) {
                            progressActivity.showEmpty(getResources().getString(R.string.watchinfo_error_empty), retryListener);
                        }
                    }
                }

                // A failed load-more marks the footer as failed and re-enables pull-to-refresh. A
                // failed refresh shows the error view with retry and stops the spinner.
                @Override
                public void onError(@NonNull Throwable e) {
                    if (!isRefresh) {
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        if (watch_swiperefreshlayout != null) {
                            watch_swiperefreshlayout.setEnabled(true);
                        }
                    } else {
                        if (progressActivity != null) {
                            progressActivity.showError(retryListener);
                        }
                        if (watch_swiperefreshlayout != null) {
                            watch_swiperefreshlayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    L.info("获取 WatchInfo 完成");
                }

                @Override
                public void onSuccess(Object userSessionBean) {
                    // The result is cast to ReviewBean, so any other type would throw
                    // ClassCastException.
                    handleReviews((ReviewBean) userSessionBean);
                }
            });
        }
    }


    /**
     * Replaces the adapter data on refresh and appends it on load-more. It does nothing once
     * onDestroy has cleared the adapter.
     */
    public void updateList(boolean isRefresh, List<ReviewBean.DataEntity> data) {
        if (adapter != null) {
            if (isRefresh) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        }
    }

    /**
     * Releases the progress view and drops references. A callback arriving after destroy then
     * finds nulls, which the null checks in handleReviews and onError skip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watch_recyclerView != null) {
            watch_recyclerView = null;
        }
        if (progressActivity != null) {
            progressActivity.release();
            progressActivity = null;
        }
        retryListener = null;
        adapter = null;
        loginResponse = null;
    }
}
