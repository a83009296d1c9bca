/*
 * Shows a paged list of schedule items for one course title, either as a vertical review list or a
 * two-column replay grid. newInstance stores the title bean in the arguments, onCreate reads it
 * back and derives courseId, and onCreateView binds the views and calls setupViews, which builds
 * the adapter and starts the first load. loadData picks a request by videoType and passes a paging
 * cursor only for load-more; both callbacks end in handleLoadResult, which settles the spinner and
 * adapter state and applies items through updateList. reviewsData is the shared state: the latest
 * page, whose paging gives the next cursor and decides whether more pages exist.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.ReviewFragmentAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.ReviewReplayTitleData;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.ReviewOrReplayDetailActivity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BaseFragment {
    /**
     * newInstance and onCreate use this same key, so the bean is found only while they match.
     */
    private static final String ARG_KEY = "coursesId";
    /**
     * Set in onCreateView and released in onDestroyView; the bound views below are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_content_layout)
    RecyclerView rlContentLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress)
    ProgressActivity progress;
    /**
     * toString() of the first element of titleData's ids; it stays null when the bean or its id
     * list is missing or empty, and only the review request sends it.
     */
    private String courseId;
    private ReviewReplayTitleData.PropertiesBean.DataBean titleData;

    ReviewFragmentAdapter adapter;
    /**
     * Created empty in onCreate and handed to each adapter that setupViews builds.
     */
    List<SchedulesData.DataBean> schedules;

    /**
     * Latest page whose body was stored; its cursors feed the next load-more and its previous link
     * decides whether paging has ended. Null until the first stored response.
     */
    private ReviewsAndReplaysData reviewsData;

    /**
     * Stores the whole title bean as a Serializable argument, so it comes back through onCreate
     * when the fragment is re-created.
     */
    public static ReviewFragment newInstance( ReviewReplayTitleData.PropertiesBean.DataBean coursesId) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY, coursesId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to the literal text "null" when no title bean was passed.
     */
    public String getTitle() {
        return titleData == null ? "null" : this.titleData.getName();
    }

    public enum VIDEO_TYPE {
        review,
        replay
    }; // 回放和重播

    /**
     * Chooses the layout manager, item layout, request and the "type" extra sent to the detail
     * screen.
     */
    VIDEO_TYPE videoType = VIDEO_TYPE.review;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the bean stored by newInstance; only the first id is kept as courseId.
            titleData = (ReviewReplayTitleData.PropertiesBean.DataBean) getArguments().getSerializable(ARG_KEY);
            if (titleData != null && titleData.getIds() != null && titleData.getIds().size() > 0)
                courseId = titleData.getIds().get(0).toString();
        }

        // onCreate runs before onCreateView, so setupViews always gets a list to pass to the
        // adapter.
        schedules = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        // Binding has to come before setupViews, which uses the bound views at once.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Returns this so the call can be chained after newInstance. Before the fragment is resumed
     * only the field changes and onCreateView applies it; once resumed, setupViews rebuilds the
     * adapter and reloads from the first page.
     */
    public ReviewFragment setVideoType(VIDEO_TYPE type) {
        videoType = type;
        if (isResumed()) {
            setupViews();
        }
        return this;
    }

    /**
     * Called from onCreateView and from setVideoType; each call replaces the layout manager and
     * adapter and starts a fresh refresh load.
     */
    void setupViews() {
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        switch (videoType) {
            case review:
                rlContentLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                adapter = new ReviewFragmentAdapter(R.layout.item_review_fragment, schedules);
                break;
            case replay:
                rlContentLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
                adapter = new ReviewFragmentAdapter(R.layout.item_review_fragment_in_grid, schedules);
                break;
        }

        // setEmptyView by layout id inflates against the bound RecyclerView, so bindToRecyclerView
        // has to run first.
        adapter.bindToRecyclerView(rlContentLayout);
        adapter.setEmptyView(R.layout.view_progress_empty);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues from the cursor of the last stored page.
                loadData(false);
            }
        },rlContentLayout);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    Intent intent = new Intent(ReviewFragment.this.getActivity(), ReviewOrReplayDetailActivity.class);
                    // Sends the tapped item, passed through GsonUtil.a, as the "content" extra,
                    // with "type" 0 for review or 1 for replay.
                    intent.putExtra("content",GsonUtil.a((SchedulesData.DataBean) ReviewFragment.this.adapter.getItem(position)));
                    switch (videoType) {
                        case review:
                            intent.putExtra("type",0);
                            break;
                        case replay:
                            intent.putExtra("type",1);
                            break;
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The loading view stays until handleLoadResult or updateList switches it to content,
        // empty or error.
        progress.showLoading();
        loadData(true);
    }

    /**
     * A refresh sends an empty cursor; a load-more sends the before cursor of the stored page.
     * Example: after a page whose cursors have before "abc", a load-more sends "abc"; if
     * reviewsData, its paging or its cursors is null, it sends "" just like a refresh.
     */
    void loadData(boolean isRefresh) {
        L.h("进入 getDataByIds ，isRefresh = " + isRefresh);

        String cursor = "";
        //加载更多需要cursor
        if (!isRefresh && reviewsData != null) {
            ReviewsAndReplaysData.PagingBean paging = reviewsData.getPaging();
            if (paging != null) {
                ReviewsAndReplaysData.PagingBean.CursorsBean cursors
                        = paging.getCursors();
                if (cursors != null) {
                    cursor = cursors.getBefore();
                    L.h("加入参数加载更多：" + cursor);
                }
            }
        }

        switch (videoType) {
            case review:
                // Review asks by the single courseId.
                d.getWatchInfo(this.courseId, cursor, new BaseCallBackListener() {
                    @Override
                    public LoginResponse onSuccess(Object response) {
                        ReviewsAndReplaysData body = (ReviewsAndReplaysData) response;
                        super.onSuccess(body);
                        // Responses that arrive while the fragment is not visible are dropped, so
                        // reviewsData keeps the previous page and cursor. A null body keeps them
                        // too and is settled as a failed load.
                        if (ReviewFragment.this.isVisible()) {
                            L.h("getWatchInfo = \n" + GsonUtil.a(body));
                            if (body != null) {
                                ReviewFragment.this.reviewsData = body;
                                handleLoadResult(isRefresh, true);
                            } else {
                                handleLoadResult(isRefresh, false);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // handleLoadResult ignores this failure if the fragment is no longer
                        // visible.
                        handleLoadResult(isRefresh, false);
                    }
                });
                break;
            case replay:
                // Replay asks by the full id list instead of courseId.
                d.getReviesAndReplays(this.titleData.getIds(), cursor, new BaseCallBackListener() {
                    @Override
                    public LoginResponse onSuccess(Object response) {
                        ReviewsAndReplaysData body = (ReviewsAndReplaysData) response;
                        super.onSuccess(body);
                        if (ReviewFragment.this.isVisible()) {
                            L.h("getReviesAndReplays = \n" + GsonUtil.a(body));
                            ReviewFragment.this.reviewsData = body;
                            handleLoadResult(isRefresh, true);
                        }

                        return null;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        L.j("getDataByIds error = " + (e == null ? "" : e.getMessage()));
                        handleLoadResult(isRefresh, false);
                    }
                });
                break;
        }
    }

    /**
     * On success, a refresh first re-enables load-more, which an earlier loadMoreEnd may have
     * turned off; the spinner stops and the pending load-more is completed before new items are
     * applied, then paging decides whether more pages remain. On failure, a refresh stops the
     * spinner and shows a toast and the error view with retry, while a failed load-more marks the
     * footer as failed.
     */
    void handleLoadResult(boolean isRefresh, boolean success) {
        // Every branch touches views, so nothing happens unless the fragment is visible.
        if (isVisible()) {
            if (success) {
                if (isRefresh) {
                    if (adapter != null) {
                        adapter.setEnableLoadMore(true);
                    }
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (adapter != null) {
                    adapter.loadMoreComplete();
                }

                if (reviewsData != null) {
                    updateList(isRefresh, reviewsData.getData());

                    // 处理加载他更多情况
                    ReviewsAndReplaysData.PagingBean paging = reviewsData.getPaging();
                    // A missing paging object or an empty previous link ends load-more, and
                    // loadMoreEnd(true) hides the end footer. Example: previous "" ends it, while
                    // a non-empty previous leaves load-more open for the next scroll.
                    if (paging == null) {
                        L.h("not more");
                        if (adapter != null) {
                            adapter.loadMoreEnd(true);
                        }
                    } else if (TextUtils.isEmpty(paging.getPrevious())) {
                        //加载更多设置为结束
                        if (adapter != null) {
                            adapter.loadMoreEnd(true);
                        }
                        L.h("not more2");
                    }
                }
            } else {
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    ToastUtil.a("刷新失败");
                    progress.showError(retryListener);
                } else {
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    ToastUtil.a("加载失败");
                }
            }
        }
    }


    /**
     * A refresh replaces the adapter's items and then shows the empty view with retry when none
     * came back, or the content otherwise; a load-more appends and leaves the progress view as it
     * is. Example: a refresh returning 0 items shows the empty message, one returning 3 shows the
     * list.
     */
    public void updateList(boolean isRefresh, List<SchedulesData.DataBean> list) {
        if (isVisible() && adapter != null) {
            if (isRefresh) {
                adapter.setNewData(list);
                if (progress != null) {
                    if (adapter.getData().size() <= 0) {
                        progress.showEmpty(getContext().getResources().getString(R.string.watchinfo_error_empty), retryListener);
                    } else {
                        progress.showContent();
                    }

                }
            } else {
                adapter.addData(list);
            }
        }
    }

    /**
     * Used by both the error and the empty view. When NetworkUtils.b returns false for the
     * context, only a toast is shown; otherwise the first page is reloaded under the loading view.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.b(getContext())) {
                ToastUtil.a(R.string.watchinfo_network_error);
                return;
            }
            progress.showLoading();
            loadData(true);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder throws if this runs twice. Callbacks still in flight are held off by the
        // isVisible checks, which are false once the view is gone.
        unbinder.unbind();
    }
}
