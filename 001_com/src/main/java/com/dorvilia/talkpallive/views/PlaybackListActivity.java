/*
 * Shows a course's playback recordings as a list with pull-to-refresh and paged load-more.
 * onCreate binds the views, builds the list and adapter in setupViews, then onPageSwitched reads
 * the course id and starts the first load. Every load goes through requestPlaybackList: it finds a
 * login response, checks the token, takes the paging cursor from the last response for load-more,
 * and calls netServer.getPlayBackList. That call's callback replaces or appends items and updates
 * the refresh spinner, the load-more footer and the progress view. A pull-to-refresh turns off
 * load-more, and a load-more turns off pull-to-refresh, until the callback turns them back on.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.dorvilia.talkpallive.adapters.PlaybackAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.CurLiveInfo;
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
 * 回放列表页面
 */

public class PlaybackListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.watch_swiperefreshlayout)
    SwipeRefreshLayout watch_swiperefreshlayout;
    @BindView(R.id.watch_recyclerView)
    RecyclerView watch_recyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.tt_head)
    TemplateTitle tt_head;

    /**
     * Course id from the coursesId extra. Refresh, load-more and retry all reuse it, and it is
     * null if the extra is missing.
     */
    private String courseId = "";

    /**
     * Last successful response. Its paging cursors supply the before value for the next load-more,
     * and each refresh overwrites it.
     */
    private ReviewBean reviewBean;
    private PlaybackAdapter adapter;
    /**
     * Cached after the first successful lookup in requestPlaybackList, so later loads skip the
     * application and stored-JSON lookups. It is cleared in onDestroy.
     */
    private LoginResponse loginResponse;
    public Object holder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_list);
        // Views must be bound before setupViews and onPageSwitched use them. setupViews must also
        // run before the first load, or the response would find no adapter and be dropped.
        ButterKnife.bind(this);
        setupViews();
        onPageSwitched();

    }

    /**
     * 初始化数据并加载列表
     */
    private void onPageSwitched() {
        tt_head.setTitle(getString(R.string.playback_title));
        Intent intent = getIntent();
        courseId = intent.getStringExtra("coursesId");
        visitEventsUtils.sendEvent("38", visitEventsUtils.buildParams(courseId));
        // Offline at start: no request is made, and the error view's button calls retryListener,
        // which loads once the network is back.
        if (!NetworkUtils.isNetworkAvailable(PlaybackListActivity.this)) {
            showToastAuto(getResources().getString(R.string.watchinfo_network));
            progressActivity.showError(retryListener);
            return;
        }
        // The first load counts as a refresh, so its result replaces the adapter data, and a
        // failure shows the full-screen error view.
        progressActivity.showLoading();
        requestPlaybackList(true, false, courseId);
    }

    private void setupViews() {
        tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        watch_recyclerView.setLayoutManager(linearLayoutManager);
        watch_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//支持下拉刷新颜色
        watch_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);//下拉刷新
        //下拉刷新
        watch_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline pull: the spinner is stopped at once, since no callback will come to
                // stop it.
                if (!NetworkUtils.isNetworkAvailable(PlaybackListActivity.this)) {
                    watch_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(getString(R.string.watchinfo_network_error));
                    return;
                }
                // Load-more stays off while the refresh is pending, and the success callback turns
                // it back on.
                if (adapter != null) {
                    adapter.setEnableLoadMore(false);
                }
                //下拉刷新加载数据
                requestPlaybackList(true, false, courseId);
            }
        });
        //上拉加载更多数据
        adapter = new PlaybackAdapter(R.layout.item_playback_info, null);
        adapter.setOnLoadMoreListener(this, watch_recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi (api = 21)
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps as judged by ClickFilter, so one tap cannot open the
                // playback page twice.
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Reads from the activity's adapter field, which the adapter parameter shadows. A
                // null item shows the pb_list_error toast instead of opening a page.
                ReviewBean.DataEntity dataEntity = PlaybackListActivity.this.adapter.getItem(position);
                if (dataEntity != null) {
                    visitEventsUtils.sendEvent("39", visitEventsUtils.buildParams(dataEntity.getId() + ""));
                    ReviewBean.DataEntity.LectureEntity lectureEntity = dataEntity.getLecture();
                    if (lectureEntity != null) {
                        // Both CurLiveInfo values are set from the lecture title. With no lecture
                        // entity, they keep whatever was set before.
                        CurLiveInfo.setHostName(lectureEntity.getTitle() + "");
                        CurLiveInfo.setLecture_title(lectureEntity.getTitle());
                    }
                    Intent intent = new Intent(PlaybackListActivity.this, PlaybackActivity.class);
                    intent.putExtra("classId", dataEntity.getId() + "");
                    startPage(intent);
                } else {
                    showToastAuto(getString(R.string.pb_list_error));
                }
            }
        });
        watch_recyclerView.addItemDecoration(new DividerItemDecoration(this, R.color.white, 0.008f));
        watch_recyclerView.setAdapter(adapter);
    }

    /**
     * Called by the adapter when the user scrolls to the end. Pull-to-refresh stays off until the
     * callback re-enables it, and is_refresh false makes the request send the saved cursor and
     * append the results.
     */
    @Override
    public void onLoadMoreRequested() {
        watch_swiperefreshlayout.setEnabled(false);
        //加载更多调用
        requestPlaybackList(false, false, courseId);
    }

    /**
     * Loads one page of playbacks for coursesId. With is_refresh true, no cursor is sent and the
     * page replaces the list; with false, the cursor from reviewBean is sent and the page is
     * appended.
     */
    public void requestPlaybackList(boolean is_refresh, boolean is_history, String coursesId) {
        String url = "https://api.tutor-live.example/courses/" + coursesId + "/playbacks";
        // Login data is looked up in this order: the cached field, the application's in-memory
        // value, then the stored login JSON parsed by GsonUtil. If all three give null, the error
        // view is shown and nothing is requested.
        if (null == loginResponse) loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (null == loginResponse)
            loginResponse = GsonUtil.fromJson(LoginBackPS.getInstance().getLoginJson(this), LoginResponse.class);
        if (null == loginResponse) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_one));
            progressActivity.showError(retryListener);
            return;
        }
        String token = loginResponse.getData().getToken();
        //token为空
        if (TextUtils.isEmpty(token)) {
            showToastAuto(getResources().getString(R.string.watchinfo_error_two));
            // A missing token ends a refresh with the error view and a stopped spinner. It ends a
            // load-more with the footer's failed state and pull-to-refresh enabled again.
            if (is_refresh) {
                progressActivity.showError(retryListener);
                watch_swiperefreshlayout.setRefreshing(false);
            } else {
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
                watch_swiperefreshlayout.setEnabled(true);
            }
            return;
        }
        // before stays empty for a refresh, or when the last response had no paging or no cursors,
        // so the request is then sent without a cursor value.
        String before = "";
        if (!is_refresh && null != reviewBean) {
            ReviewBean.PagingEntity pagingEntity = reviewBean.getPaging();
            if (null != pagingEntity) {
                ReviewBean.PagingEntity.CursorsEntity cursors = pagingEntity.getCursors();
                if (null != cursors) {
                    before = cursors.getBefore();//加载更多参数before
                    L.log("加入参数加载更多：" + before);
                }
            }
        }
        netServer.getPlayBackList(coursesId, before, new BaseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                onPlaybackLoaded((ReviewBean) o);
            }

            public void onPlaybackLoaded(ReviewBean reviewBean) {
                // Hands the response to BaseCallBackListener's own onSuccess before the screen is
                // updated.
                super.onSuccess(reviewBean);
                // Saved first, so the next load-more reads its cursor from this page.
                PlaybackListActivity.this.reviewBean = reviewBean;
                if (null != PlaybackListActivity.this.progressActivity) {
                    PlaybackListActivity.this.progressActivity.showContent();
                }
                // adapter is null after onDestroy, so a late response stops here without touching
                // the list.
                if (null != adapter) {
                    // Each branch turns back on the control that its own request turned off:
                    // load-more after a refresh, pull-to-refresh after a load-more.
                    if (is_refresh) {//判断是否刷新
                        if (null != watch_swiperefreshlayout) {
                            watch_swiperefreshlayout.setRefreshing(false);
                        }
                        if (null != adapter) {
                            adapter.setEnableLoadMore(true);
                        }
                    } else {
                        if (null != adapter) {
                            adapter.loadMoreComplete();
                        }
                        if (null != watch_swiperefreshlayout) {
                            watch_swiperefreshlayout.setEnabled(true);
                        }
                    }
                    if (null != reviewBean) {
                        showItems(is_refresh, reviewBean.getData());
                        ReviewBean.PagingEntity pagingEntity = reviewBean.getPaging();
                        // A missing paging block, or an empty previous link, is taken as the last
                        // page, and loadMoreEnd(true) ends load-more until a refresh enables it
                        // again. For example, a page whose paging.previous is empty ends load-more
                        // even when cursors.before is set.
                        if (pagingEntity == null) {
                            L.log("not more");
                            adapter.loadMoreEnd(true);
                        } else if (TextUtils.isEmpty(pagingEntity.getPrevious())) {
                            adapter.loadMoreEnd(true);
                            L.log("not more");
                        }
                    }
                    // An adapter that is still empty after any successful load, first page or
                    // later, switches the screen to the empty view with retryListener.
                    if (adapter != null && adapter.getItemCount() == 0 && progressActivity != null) {
                        progressActivity.showEmpty(getResources().getString(R.string.watchinfo_error_empty), retryListener);
                    }
                }
            }


            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // A failed load-more marks the footer as failed and re-enables pull-to-refresh. A
                // failed refresh replaces the screen with the error view and stops the spinner.
                if (!is_refresh) {
                    if (null != adapter) {
                        adapter.loadMoreFail();//加载更多失败
                    }
                    if (null != watch_swiperefreshlayout) {
                        watch_swiperefreshlayout.setEnabled(true);
                    }
                } else {
                    if (null != progressActivity) {
                        progressActivity.showError(retryListener);
                    }
                    if (null != watch_swiperefreshlayout) {
                        watch_swiperefreshlayout.setRefreshing(false);
                    }//刷新失败
                }
            }
        });
    }

    /**
     * 显示接口返回的列表信息
     *
     * @param is_refresh
     * @param dataEntities
     */
    public void showItems(boolean is_refresh, List<ReviewBean.DataEntity> dataEntities) {
        // setNewData replaces all rows, while addData appends after the current ones. Nothing
        // happens once onDestroy has nulled the adapter.
        if (null != adapter) {
            if (is_refresh) {
                adapter.setNewData(dataEntities);
            } else {
                adapter.addData(dataEntities);
            }
        }
    }

    /**
     * 没有网络点击重试
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry always loads as a refresh, so the result replaces the list and no cursor is
            // sent.
            if (!NetworkUtils.isNetworkAvailable(PlaybackListActivity.this)) {
                //没网络情况下点击
                showToastAuto(getResources().getString(R.string.watchinfo_network_error));
            } else {
                progressActivity.showLoading();
                requestPlaybackList(true, false, courseId);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Fields are nulled before super.onDestroy, so callbacks that arrive later find
        // progressActivity and adapter null and skip their work.
        if (null != watch_recyclerView) {
            watch_recyclerView = null;
        }
        if (progressActivity != null) {
            progressActivity.release();
            progressActivity = null;
        }
        retryListener = null;
        adapter = null;
        loginResponse = null;
        super.onDestroy();
    }
}
