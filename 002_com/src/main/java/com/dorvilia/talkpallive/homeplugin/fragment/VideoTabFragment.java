/*
 * Shows course videos under a two-tab switch between review and replay modes, with a swipeable
 * pager that has one ReviewFragment per category title loaded from the network. Creating the view
 * binds the widgets, builds the mode tabs and the pager, then starts loadTitles. Its callback
 * fills titleList and pulls out at most one featured category, and setupFragments turns the list
 * into pages. titleList and fragments stay index-aligned because page titles come from titleList
 * and page content from fragments. The featured category gets a page only in replay mode, appended
 * last, while the progress view switches between loading, content, empty and error states.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.model.ReviewReplayTitleData;
import com.dorvilia.talkpallive.homeplugin.bean.TabEntity;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

/**
 * VideoTabFragment
 * 课程复习与回顾
 */

public class VideoTabFragment extends BaseFragment {

    /**
     * Static, so the mode is shared by every instance and outlives the view; initViews resets it
     * to review each time the view is built.
     */
    public static VIDEO_TYPE videoType = VIDEO_TYPE.review;
    Unbinder unbinder;
    @BindView(R.id.tab_layout1)
    CommonTabLayout tabLayout1;

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    ReviewReplayTitleData titleData;
    /**
     * Category pulled out of the title list in handleTitleData; it is added back to titleList, and
     * featuredFragment to fragments, only while replay mode is selected.
     */
    ReviewReplayTitleData.PropertiesBean.DataBean featuredData;
    ReviewFragment featuredFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<ReviewReplayTitleData.PropertiesBean.DataBean> titleList;
    private MyPagerAdapter pagerAdapter;
    @BindView(R.id.progress)
    ProgressActivity progress;
    /**
     * Serves as the retry action of both the empty and the error state: with no connection it only
     * shows a toast, otherwise it shows loading and requests the titles again.
     */
    private android.view.View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            if (!NetworkUtils.isConnected(getContext())) {
                ToastUtil.showRes(R.string.watchinfo_network_error);
            } else {
                progress.showLoading();
                loadTitles();
            }
        }
    };

    public static enum VIDEO_TYPE {
        review, replay
    }

    public VideoTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    void initViews() {
        videoType = VIDEO_TYPE.review;
        tabEntities.clear();
        tabEntities.add(new TabEntity("课程复习", 0, 0));
        tabEntities.add(new TabEntity("课程回顾", 0, 0));
        tabLayout1.setTabData(tabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching modes adds or removes the featured entry at the end of both lists
                // together, so index i in titleList still names page i.
                switch (position) {
                    case 0:
                        videoType = VIDEO_TYPE.review;
                        if (featuredData != null && titleList != null) {
                            titleList.remove(featuredData);
                        }
                        if (featuredFragment != null && fragments != null) {
                            fragments.remove(featuredFragment);
                        }
                        break;
                    case 1:
                        videoType = VIDEO_TYPE.replay;
                        if (featuredData != null && titleList != null) {
                            titleList.add(featuredData);
                        }
                        if (featuredFragment != null && fragments != null) {
                            fragments.add(featuredFragment);
                        }
                        break;
                }
                // Every existing page is told the new mode, then both the tab strip and the pager
                // adapter are refreshed to pick up the changed page count.
                if (fragments != null && fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        ((ReviewFragment) fragments.get(i)).setVideoType(videoType);
                    }
                }

                slidingTabLayout.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
                L.info("tabLayout1 position = " + position);
            }
        });
        tabLayout1.setCurrentTab(0);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                L.info("tabLayout1 position = " + position);
            }

            @Override
            public void onTabReselect(int position) {
                L.info("tabLayout1 position = " + position);
            }
        });
        // Gives each sliding tab a fifth of the screen width; for example, a 1080 px wide screen
        // yields 216 px per tab before ScreenUtils.px2dp converts it.
        slidingTabLayout.setTabWidth(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(getContext()) / 5, getContext()));
        progress.showLoading();
        loadTitles();
    }

    void loadTitles() {
        NetServer.getInstance().getReviewReplayTitle(new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleTitleData((ReviewReplayTitleData) o);
            }

            public void handleTitleData(ReviewReplayTitleData data) {
                super.onSuccess(data);
                // progress is nulled by unbind in onDestroyView, so a null here means the view is
                // gone and the response is dropped.
                if (progress == null) {
                    return;
                }
                titleData = data;
                if (data != null && data.getProperties() != null && data.getProperties().getData() != null) {
                    // Only the first category whose name contains the marker text is taken out,
                    // because the loop breaks after removing it; names A, B (marked), C leave
                    // titleList as A, C, with B kept as featuredData.
                    titleList = (ArrayList<ReviewReplayTitleData.PropertiesBean.DataBean>) data.getProperties().getData();
                    for (int i = 0; i < titleList.size(); i++) {
                        if (titleList.get(i).getName().contains("特色")) {
                            featuredData = titleList.get(i);
                            titleList.remove(i);
                            break;
                        }
                    }
                    setupFragments();
                } else {
                    // A null response, or one with no properties or no data, shows the empty state
                    // with the retry action.
                    progress.showEmpty(getContext().getResources().getString(R.string.watchinfo_error_empty), retryListener);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Same view-gone check as on success, then the error state offers the retry
                // action.
                if (progress == null) {
                    return;
                }
                progress.showError(retryListener);
            }
        });
    }

    void setupFragments() {
        if (titleList != null) {
            fragments.clear();
            // Rebuilds every page from the current titleList, each page created in the current
            // mode.
            for (int i = 0; i < titleList.size(); i++) {
                fragments.add(ReviewFragment.newInstance(titleList.get(i)).setVideoType(videoType));
            }
        }
        featuredFragment = featuredData == null ? null : ReviewFragment.newInstance(featuredData).setVideoType(videoType);
        // In replay mode the featured page and its title go last, so A, C become A, C, B; in
        // review mode only A and C are shown.
        if (videoType == VIDEO_TYPE.replay && featuredFragment != null) {
            fragments.add(featuredFragment);
            titleList.add(featuredData);
        }
        pagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
        slidingTabLayout.setCurrentTab(0);
        progress.showContent();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; pending network callbacks rely on this through their progress
        // checks.
        unbinder.unbind();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the placeholder text when titleList is missing or shorter than the
            // page count.
            L.verbose((titleList == null || titleList.size() <= position) ? "未知" : titleList.get(position).getName());
            return (titleList == null || titleList.size() <= position) ? "未知" : titleList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
