/*
 * Shows the signed-in user's point total in a list header above a pull-to-refresh list of point
 * entries. onCreate binds the views, makes the title bar's "more" button open a rules page in
 * BannerWebActivity and its back button finish the screen, and reads the user info from the
 * application before calling onPageSwitched. onPageSwitched sets up the refresh spinner, adapter,
 * header and empty view, fills in the point total, then calls loadData. loadData stops any running
 * refresh spinner and moves the progress view from its loading state to its content state.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.MyPalPointAdapter;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

public class MyPalPointActivity extends BaseActivity {
    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.rl_content_layout)
    RecyclerView rlContentLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress)
    ProgressActivity progress;
    View headerView;
    UserInfoBean userInfo;
    TextView pointsText;

    MyPalPointAdapter adapter;
    List<Object> pointList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pal_point);
        ButterKnife.bind(this);
        ttHead.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPalPointActivity.this, BannerWebActivity.class);
                intent.putExtra("url", "http://www.appvendor.example/static/H5/help/rule.html");
                intent.putExtra("title", getString(R.string.palpoint_rules));
                intent.putExtra("isShare", false);
                startActivity(intent);
            }
        });
        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // May be null when no user is signed in; onPageSwitched checks it before reading the
        // points.
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        onPageSwitched();

    }

    /**
     * 页面初始化
     */
    void onPageSwitched() {

        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        progress.showLoading();
        rlContentLayout.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent because it is attached to the adapter as a header, not to a
        // layout of this screen.
        headerView = LayoutInflater.from(this).inflate(R.layout.my_palpoint_header, null);
        pointsText = (TextView) headerView.findViewById(R.id.tv_my_palpoint_num);
        adapter = new MyPalPointAdapter(R.layout.item_my_palpoint, pointList);
        // Binding first gives the adapter its RecyclerView, which setEmptyView with a layout id
        // inflates against, so this call must come before the empty view is set.
        adapter.bindToRecyclerView(rlContentLayout);
        adapter.addHeaderView(headerView);
        // Keeps the header shown while the empty view is displayed, so the point total stays
        // visible when the list has no entries.
        adapter.setHeaderFooterEmpty(true,true);
        adapter.setEmptyView(R.layout.view_progress_empty);
        if (userInfo != null) {
            // Appending an empty string turns the value into text, so a numeric points value is
            // not taken by setText as a string resource id.
            pointsText.setText(userInfo.getData().getPal_points() + "");
        } else {
            showToastAuto("还没有登录");
        }

        // The progress view was put into its loading state above, and loadData switches it to
        // content.
        loadData();
    }

    /**
     * 数据加载
     */
    void loadData() {
        // A pull-to-refresh calls loadData through onRefresh with the spinner running, so it is
        // stopped here. On the first load from onPageSwitched the layout is not refreshing, and
        // nothing changes.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        showToastAuto("还没有接口数据");

        progress.showContent();

    }
    /**
     * When offline, it only shows the network error toast and leaves the view as it is. Otherwise
     * it returns the progress view to loading and runs loadData again.
     */
    private View.OnClickListener networkRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(MyPalPointActivity.this)) {
                showToastAuto(getResources().getString(R.string.watchinfo_network_error));
            } else {
                progress.showLoading();
                //再此重新进行网络请求
                loadData();

            }
        }
    };
}
