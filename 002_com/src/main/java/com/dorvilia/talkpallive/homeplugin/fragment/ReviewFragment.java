/*
 * Lists reviews or replays for the category given as serialized title data, and loads pages from
 * the network server with a cursor taken from the previous response. setupList picks a one-column
 * list for the review type or a two-column grid for replay. It also connects pull-to-refresh to a
 * first-page reload and the adapter's load-more to a cursor request, then starts the first load.
 * On refresh the results replace the rows, on load-more they are appended, and the
 * ProgressActivity moves between its loading, content, empty and error pages. Tapping a row opens
 * a detail activity in the host app, passing the row as JSON and a type of 0 or 1.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.ComponentName;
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
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.adapter.ReviewFragmentAdapter;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.model.ReviewReplayTitleData;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;


public class ReviewFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the whole title data object.
     */
    private static final String ARG_COURSES_ID = "coursesId";

    /**
     * Defaults to review; setVideoType can change it before the view exists or while the fragment
     * is resumed.
     */
    VideoTabFragment.VIDEO_TYPE videoType = VideoTabFragment.VIDEO_TYPE.review;

    @BindView(R.id.rl_content_layout)
    RecyclerView rlContentLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress)
    ProgressActivity progress;

    private ReviewReplayTitleData.PropertiesBean.DataBean titleData;
    Unbinder unbinder;
    ReviewFragmentAdapter adapter;

    /**
     * First of the title data ids as a string, or null when there are none; loadData sends the
     * full id list instead.
     */
    private String courseId;
    /**
     * Backing list handed to whichever adapter setupList creates.
     */
    List<ReviewsAndReplaysData.DataBean> dataList;

    /**
     * Stores the title data in the arguments so it can be read back in onCreate; putSerializable
     * requires the data to be Serializable.
     */
    public static ReviewFragment newInstance(ReviewReplayTitleData.PropertiesBean.DataBean titleData) {
            ReviewFragment fragment = new ReviewFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_COURSES_ID, titleData);
            fragment.setArguments(args);
            return fragment;
    }

    public String getCourseName(){
        // Returns the literal text "null" when no title data was given.
        return titleData == null? "null": titleData.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleData = (ReviewReplayTitleData.PropertiesBean.DataBean) getArguments().getSerializable(ARG_COURSES_ID);
            // Only a non-empty id list sets courseId; otherwise it stays null.
            if(titleData != null && titleData.getIds() !=null && titleData.getIds().size()>0){
                courseId = titleData.getIds().get(0).toString();
            }
        }
        dataList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    public ReviewFragment setVideoType(VideoTabFragment.VIDEO_TYPE type) {
        this.videoType = type;
        // Before the fragment is resumed the new type is only stored, and it takes effect when
        // onCreateView calls setupList. Once resumed, the list is rebuilt and reloaded at once.
        if (isResumed())
            setupList();
        return this;
    }

    void setupList() {
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Review rows use a vertical list and replay rows a two-column grid, each with its own
        // item layout over the same dataList.
        switch (videoType) {
            case review:
                rlContentLayout.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                adapter = new ReviewFragmentAdapter(R.layout.item_review_fragment,dataList);

                break;
            case replay:
                rlContentLayout.setLayoutManager(new GridLayoutManager(getContext(),2));
                adapter = new ReviewFragmentAdapter(R.layout.item_review_fragment_in_grid,dataList);
                break;
        }

        // Binding to the RecyclerView lets the adapter attach itself and show the empty layout
        // while there are no rows.
        adapter.bindToRecyclerView(rlContentLayout);
        adapter.setEmptyView(R.layout.view_progress_empty);

        adapter.setEnableLoadMore(true);
        // Load-more asks for the next page using the cursor saved from the last response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, rlContentLayout);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    Intent intent = new Intent();
                    // The target activity is named by class inside the host app's package, which
                    // comes from RePlugin's host context. The tapped row goes along as JSON under
                    // "content".
                    intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.ReviewOrReplayDetailActivity"));
                    intent.putExtra("content", GsonUtil.toJson(ReviewFragment.this.adapter.getItem(position)));
                    switch (videoType) {
                        case review:
                            intent.putExtra("type", 0);

                            break;
                        case replay:
                            intent.putExtra("type", 1);
                            break;
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progress.showLoading();
        loadData(true);
    }

    private ReviewsAndReplaysData reviewsData;


    /**
     * A refresh sends an empty cursor to get the first page. A load-more sends the "before" cursor
     * of the last response when its paging and cursors exist, and an empty cursor otherwise.
     * Example: a stored response whose cursors.before is "abc" makes the next load-more request
     * with "abc". titleData must be non-null here, since its ids are read directly.
     */
    void loadData(final boolean refresh) {
        String cursor = "";
        if(!refresh && reviewsData!=null){
            ReviewsAndReplaysData.PagingBean bean = reviewsData.getPaging();
            if(bean != null && bean.getCursors()!=null){
                cursor = bean.getCursors().getBefore();
                L.logInfo("加入参数加载更多："+cursor);
            }

        }
        netServer.getReviesAndReplays(titleData.getIds(), cursor, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                handleResult((ReviewsAndReplaysData) data);
            }

            public void handleResult(ReviewsAndReplaysData result) {
                super.onSuccess(result);
                // Responses that arrive while the fragment is not resumed are dropped, so no view
                // is touched.
                if (!resumed) return;
                L.logInfo("getDataByIds = \n" + GsonUtil.toJson(result));
                // Kept so the next load-more can read its cursor.
                reviewsData = result;
                // A refresh turns load-more back on, since an earlier end of data may have turned
                // it off.
                if (refresh && adapter != null) adapter.setEnableLoadMore(true);
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                if (adapter != null)
                    adapter.loadMoreComplete();
                // A missing paging block or an empty previous link marks the end of data and stops
                // further load-more. Example: a page whose paging.previous is empty is shown, and
                // then load-more ends.
                if(reviewsData != null){
                    showData(refresh, reviewsData.getData());
                    ReviewsAndReplaysData.PagingBean pagingBean = reviewsData.getPaging();
                    if (pagingBean == null) {
                        L.logInfo("not more");
                        if (adapter != null) adapter.loadMoreEnd(true);
                    }else if (TextUtils.isEmpty(pagingBean.getPrevious())) {
                        if (adapter != null) adapter.loadMoreEnd(true);
                        L.logInfo("not more2");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (!resumed) return;
                L.logError("getDataByIds error = " + (e == null ? "" : e.getMessage()));
                // A failed refresh stops the spinner, shows a toast and shows the error page with
                // retry. A failed load-more only marks the adapter's load-more as failed and shows
                // a toast.
                if (refresh) {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    ToastUtil.showText("刷新失败");
                    progress.showError(retryListener);
                } else {
                    if (adapter != null)
                        adapter.loadMoreFail();
                    ToastUtil.showText("加载失败");
                }
            }
        });
    }

    /**
     * Retry action for the error page: a toast when offline, otherwise the loading page and a
     * reload from the first page.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtil.showRes(R.string.watchinfo_network_error);
            } else {
                progress.showLoading();
                loadData(true);
            }
        }
    };

    /**
     * On refresh it replaces all rows, then shows the empty page (with retry) or the content page
     * depending on the new row count; on load-more it appends. It does nothing while not resumed
     * or before an adapter exists.
     */
    public void showData(final boolean refresh, List<ReviewsAndReplaysData.DataBean> data) {
        if (!resumed) return;
        if (adapter == null) return;
        if (refresh) {
            adapter.setNewData(data);
            if (progress != null) {
                if (adapter.getData().size() <= 0) {
                    progress.showEmpty(getContext().getResources().getString(R.string.watchinfo_error_empty), retryListener);
                } else {
                    progress.showContent();
                }
            }

        } else
            adapter.addData(data);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
