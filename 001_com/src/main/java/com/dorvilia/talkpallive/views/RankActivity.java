/*
 * Shows a course's weekly leaderboard. onCreate reads the course id, wires the title bar's back
 * and share actions, builds the list with a header whose question icon opens an info page, and
 * loads the ranking unless offline. loadRanking asks netServer for the ranking, and the success
 * callback passes the entries to showRankList. showRankList numbers the entries by position, pins
 * the current user's entry, or a zero-score placeholder, on top, and gives the list to the
 * adapter. Failures show the error view with retryListener, and pull-to-refresh and retry both
 * call loadRanking again.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.RankActivityAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.RankBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class RankActivity extends BaseActivity {
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;

    @BindView(R.id.rank_recyclerView)
    RecyclerView payRecyclerView;
    @BindView(R.id.progress)
    ProgressActivity progress;
    /**
     * Created on the first share tap and reused afterwards. onBackPressed closes it while it is
     * showing, and onDestroy releases it.
     */
    private DialogUtils shareDialog;//分享弹窗

    /**
     * Read from the coursesId extra. If it is missing or empty, loadRanking shows the error view
     * without sending a request.
     */
    private String courseId;//课程id

    @BindView(R.id.rank_swiperefreshlayout)
    SwipeRefreshLayout rank_swiperefreshlayout;
    private RankActivityAdapter adapter;//列表适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        // Runs before the listeners and the first load, which read courseId.
        loadIntentData();
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ttHead.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.log("分享");
                if (null == shareDialog) {
                    shareDialog = new DialogUtils(RankActivity.this);
                }
                visitEventsUtils.sendEvent("36", null);
                shareDialog.setCourseId(courseId);
                shareDialog.showShareDialog(1001);
            }
        });
        // setupList must create the adapter before loadRanking, because the success callback
        // returns early while adapter is null.
        setupList();
        progress.showLoading();
        // Offline: the loading view is replaced by the error view, and retryListener loads once
        // the network is back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progress.showError(retryListener);
        } else {
            loadRanking(true);
        }
    }

    private void loadIntentData() {
        courseId = getIntent().getStringExtra("coursesId");
        visitEventsUtils.sendEvent("35", visitEventsUtils.buildParams(courseId));
    }

    /**
     * 设置列表
     */
    private void setupList() {
        rank_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//支持下拉刷新颜色
        rank_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);//下拉刷新
        //下拉刷新
        rank_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline pull: the spinner is stopped here, since no request is made.
                if (!NetworkUtils.isNetworkAvailable(RankActivity.this)) {
                    rank_swiperefreshlayout.setRefreshing(false);
                    showToastAuto(getString(R.string.watchinfo_network_error));
                    return;
                }
                //下拉刷新加载数据
                loadRanking(true);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RankActivityAdapter(this, R.layout.item_act_rank, null);
        adapter.addHeaderView(createHeaderView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageSwitched();
            }
        }));
        payRecyclerView.setAdapter(adapter);
    }

    private View createHeaderView(View.OnClickListener listener) {
        // Inflated against the list's parent to get layout parameters, but not attached, because
        // the adapter adds it as its header.
        View headerView = getLayoutInflater().inflate(R.layout.item_rank_header, (ViewGroup) payRecyclerView.getParent(), false);
        ImageView rankQuestion = (ImageView)headerView.findViewById(R.id.rank_question);
        rankQuestion.setOnClickListener(listener);
        return headerView;
    }


    /**
     * 点击问号
     */
    public void onPageSwitched() {
        // Opens BannerWebActivity on the course's leaderboard info page with sharing turned off.
        Intent roomRank = new Intent(this, BannerWebActivity.class);
        roomRank.putExtra("url", "https://zh-cn.tutor-live.example/courses/" + courseId + "/leaderboard_info");
        roomRank.putExtra("title", getString(R.string.rank_question));
        roomRank.putExtra("isShare", false);
        startActivity(roomRank);
    }

    /**
     * 加载排名数据
     */
    public void loadRanking(boolean is_refresh) {
        // Without a course id, no request is sent and the error view is shown; retry reaches this
        // same branch again.
        if (TextUtils.isEmpty(courseId)) {
            progress.showError(retryListener);
        } else {
            L.log("url:https://api.tutor-live.example/courses/" + courseId + "/ranking");
            netServer.getRankingData(courseId, new BaseCallBackListener() {
                @Override
                public void onSuccess(Object o) {
                    onRankLoaded((RankBean) o);
                }

                public void onRankLoaded(RankBean rankBean) {
                    super.onSuccess(rankBean);
                    // After onDestroy the list and adapter are null, so a late response is dropped
                    // here.
                    if (null == payRecyclerView || null == adapter) return;
                    if (null != rank_swiperefreshlayout) {
                        rank_swiperefreshlayout.setRefreshing(false);
                    }
                    if (null != progress) {
                        progress.showContent();
                    }
                    // Stays 0 when rankBean is null, which leads to the empty view.
                    int item_nums = 0;
                    if (null != rankBean) {
                        // When the data is null or empty, showRankList leaves the adapter's
                        // current rows in place.
                        showRankList(rankBean.getData());
                        item_nums = adapter.getItemCount();
                    }
                    if (item_nums == 0) {
                        progress.showEmpty(getResources().getString(R.string.watchinfo_error_empty), retryListener);
                    }
                }


                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    if (null != rank_swiperefreshlayout) {
                        rank_swiperefreshlayout.setRefreshing(false);
                    }
                    if (null != progress) {
                        progress.showError(retryListener);
                    }
                }
            });
        }
    }

    /**
     * 显示接口返回的列表信息
     */
    public void showRankList(List<RankBean.DataEntity> dataEntities) {
        UserInfoBean model = TalkpalApplication.getInstance().getUserInfo();
        if(model == null){
            showToastAuto(getString(R.string.model_rank_unkonwuser));
        }
        String userId = model != null ? model.getData().getId() + "" : null;

        // Stays 0 when no user id is known, so then only an entry whose id is 0 can match the
        // user.
        int user_id = 0;
        if (TextUtils.isEmpty(userId)) {
            showToastAuto(getString(R.string.model_rank_unkonwuser));
        } else {
            user_id = Integer.parseInt(userId);
        }
        // Null or empty data is only logged, and the adapter is left unchanged.
        if (dataEntities == null) {
            L.log("数据为null");
        } else if (dataEntities.size() == 0) {
            L.log("数据为0");
        } else {
            // Ranks are numbered from 1 in list order for every entry, and the first entry
            // matching the current user is remembered.
            int rank = 1;
            RankBean.DataEntity loginUser = null;
            for (RankBean.DataEntity dataEntity : dataEntities) {
                dataEntity.setRankNum(rank++);
                if (loginUser == null && user_id == dataEntity.getId()) {
                    //找到当前用户所在的数据
                    loginUser = dataEntity;
                }
            }
            // The user's entry is also inserted at index 0, so it appears both pinned on
            // top and at its ranked position. For data [A, B, C] with the user B, the
            // ranks are A=1, B=2, C=3 and the list becomes [B, A, B, C]. The insert happens
            // after the loop, because adding to the list inside the for-each would throw
            // ConcurrentModificationException.
            if (loginUser != null) {
                dataEntities.add(0, loginUser);
            }
            // The user is not in the ranking: a placeholder with rank 0 and weekly score 0 goes on
            // top, using the user's picture and name when user info exists. For example, [A, B]
            // without the user becomes [placeholder, A, B] with ranks 0, 1, 2.
            if (loginUser == null) {
                loginUser = new RankBean.DataEntity();
                if (model != null) {
                    loginUser.setProfile_image_url(model.getData().getProfile_image_url());
                    loginUser.setUsername(model.getData().getUsername());
                    loginUser.setRankNum(0);
                } else {
                    loginUser.setProfile_image_url("ddd");
                    loginUser.setUsername(getString(R.string.model_rank_unkonwuser));
                    loginUser.setRankNum(0);
                }
                loginUser.setWeekly_score(0);
                dataEntities.add(0, loginUser);
            }
            // Replaces all rows with the numbered list plus its top entry.
            adapter.setNewData(dataEntities);
        }
    }

    /**
     * 重试
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(RankActivity.this)) {
                showToastAuto(getString(R.string.watchinfo_network_error));
            } else {
                // Retry always runs a full load, with the loading view shown first.
                progress.showLoading();
                loadRanking(true);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes an open share dialog first; only a second back leaves the page.
        if (shareDialog != null && shareDialog.isDialogShowing()) {
            shareDialog.dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first here. The fields are then released and nulled, so callbacks
        // arriving later stop at their null checks.
        super.onDestroy();
        if (payRecyclerView != null) {
            payRecyclerView = null;
        }
        if (progress != null) {
            progress.release();
            progress = null;
        }
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
        if (null != adapter) {
            adapter.release();
            adapter = null;
        }
    }
}
