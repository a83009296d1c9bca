/*
 * Home screen listing courses: a title bar whose shaking icon opens check-in, a banner carousel
 * added as the grid's header, and a two-column grid of courses grouped into sections. onCreateView
 * wires the views in a fixed order and loads banners. Courses are fetched on every resume while
 * the fragment isn't hidden, on pull-to-refresh and from the retry action. Both requests answer
 * through NetServer callbacks: courses are sorted into primary, featured and open sections with a
 * header entry before each, and banners fill the carousel and are looked up by position on click.
 * ProgressActivity switches between loading, content, empty and error states.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.HomeAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.HomeBean;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.presenters.NetworkImageHolderView;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.NetworkUtils;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.BannerWebActivity;
import com.dorvilia.talkpallive.views.CheckInActivity;
import com.dorvilia.talkpallive.views.CoursesInfoActivity;
import com.dorvilia.talkpallive.views.MainActivity;
import com.dorvilia.talkpallive.views.customviews.HomeFragItemDecoration;
import com.dorvilia.talkpallive.homeplugin.customviews.MyPageTransformer;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {

    ImageView moreImage;
    MainActivity mainActivity;
    private List<HomeBean> homeItems;
    @BindView(R.id.home_recyclerView)
    RecyclerView homeRecyclerView;
    @BindView(R.id.progress)
    ProgressActivity progressActivity;
    @BindView(R.id.tt_head)
    TemplateTitle tt_head;

    @BindView(R.id.home_swiperefreshlayout)
    SwipeRefreshLayout home_swiperefreshlayout;

    private List<BannerBean.DataEntity> banners = new ArrayList<>();

    private ConvenientBanner banner;
    private HomeAdapter adapter;

    private HomeFragItemDecoration itemDecoration;
    private LoginResponse loginResponse;
    List<CoursesEntity> courses = null;
    private boolean hidden;
    private boolean animating = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity or this cast throws; the title, refresh and banner code
        // all use this reference.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        if (mainActivity != null) {
            tt_head.setTitle(mainActivity.getResources().getString(R.string.wachar_title));

            tt_head.showMoreImg(true, R.mipmap.home_pai);

            tt_head.setMoreImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CheckInActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Reuses a login response set earlier; otherwise takes the current one from the
        // application.
        if (loginResponse == null) {
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        }
        moreImage = tt_head.getMoreImg();
        // Order matters: the refresh setup installs the layout manager, the adapter must exist
        // before the banner header is added to it, and the adapter is set on the list only after
        // it has its header.
        initRefreshLayout();
        initAdapter();
        initBannerHeader();
        homeRecyclerView.setAdapter(adapter);
        // Starts in the loading state; the course request from onResume replaces it with content,
        // empty or error.
        progressActivity.showLoading();
        loadBanners(true);
        checkUser();
        return view;
    }

    /**
     * true starts the shake on the title bar's icon and false clears it; does nothing before the
     * icon has been looked up.
     */
    void setMoreImageAnimating(boolean animating) {
        if (moreImage != null) {
            if (animating)
                AnimationUtils.getInstance()
                        .shakeView(moreImage);
            else
                moreImage.clearAnimation();
        }
    }

    private void initAdapter() {
        // Item layout for courses, layout for section headers, and no data until the first course
        // result arrives.
        adapter = new HomeAdapter(R.layout.item_fragment_home_content,
                R.layout.item_fragment_home_head, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Section header entries are ignored; only course entries open a course page.
                if (homeItems != null) {
                    HomeBean item = homeItems.get(position);
                    if (item != null && !item.isHeader) {
                        openCourse(item.t);
                    }
                }
            }
        });

    }

    /**
     * Linear search by id over the last loaded course list; returns null when no id matches, and
     * expects a list to have been loaded already.
     */
    public CoursesEntity findCourse(int courseId) {
        L.debug("获取课程");
        for (CoursesEntity courses : courses) {
            if (courses.getId() == courseId) {
                return courses;
            }
        }
        return null;
    }

    public void openCourse(CoursesEntity coursesEntity) {
        if (coursesEntity != null) {
            Intent intent = new Intent(getActivity(), CoursesInfoActivity.class);
            Bundle bundle = new Bundle();
            // The course travels as a Serializable under the "courses" key; nothing starts if the
            // host reference is missing.
            bundle.putSerializable("courses", coursesEntity);
            intent.putExtras(bundle);
            if (mainActivity != null) {
                mainActivity.startPage(intent);
            }
        }
    }

    private void initRefreshLayout() {
        home_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        home_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light);
        home_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the spinner is stopped at once and a toast is shown
                // instead of sending a request; pull-to-refresh reloads only the courses, not the
                // banners.
                if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
                    home_swiperefreshlayout.setRefreshing(false);
                    mainActivity.showToastAuto(getString(R.string.watchinfo_network_error));
                    return;
                }
                loadCourses(true, false);
            }
        });
        // Two columns; the decoration is given a 5 dp spacing converted to pixels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        homeRecyclerView.setLayoutManager(gridLayoutManager);
        itemDecoration = new HomeFragItemDecoration(ScreenUtils.dpToPx(5f, getContext()));
        homeRecyclerView.addItemDecoration(itemDecoration);
    }

    private void initBannerHeader() {
        // The recycler's parent is passed only to resolve layout params; the header is not
        // attached to it here.
        View bannerView = mainActivity.getLayoutInflater().inflate(R.layout.fragment_home_header,
                (ViewGroup) homeRecyclerView.getParent(), false);
        adapter.addHeaderView(bannerView);
        banner = (ConvenientBanner) bannerView.findViewById(R.id.vp_pager);
    }

    private void checkUser() {
        if (loginResponse != null) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.debug("homefragment   hidden" + hidden);
        // Remembered so onResume skips the course reload while hidden; the carousel turns every
        // 5000 ms only while shown.
        this.hidden = hidden;
        if (hidden) {
            banner.stopTurning();
        } else {
            banner.startTurning(5000);
        }
    }

    public void loadCourses(final boolean isRefresh, boolean loadBanner) {
        // The request always asks for every category; sections are split locally in showCourses.
        String category = "all";
        L.debug("加载课程：https://api.learning.example/courses?category=all");
        if (loginResponse == null) {
            loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        }
        // A login whose data is missing stops the load before any request, showing a toast and the
        // error state with retry; with no login response at all the request still goes out.
        if (loginResponse != null) {
            LoginResponse.DataEntity dataEntity = loginResponse.getData();
            if (dataEntity == null) {
                if (mainActivity != null)
                    mainActivity.showToastAuto(getString(R.string.model_rank_unkonwuser));
                if (home_swiperefreshlayout != null) home_swiperefreshlayout.setRefreshing(false);
                if (progressActivity != null) progressActivity.showError(retryListener);
                return;
            }
            dataEntity.getToken();
        }

        netServer.getAllCoursesData(category, new BaseCallBackListener() {

            @Override
            public void onSuccess(Object o) {
                // The callback hands over an untyped result, which is cast here to the course list
                // wrapper.
                onCoursesResult((RetrofitResult<List<CoursesEntity>>) o);
            }

            public void onCoursesResult(RetrofitResult<List<CoursesEntity>> listRetrofitResult) {
                super.onSuccess(listRetrofitResult);
                L.debug("listRetrofitResult:" + listRetrofitResult.toString());
                // Content is shown first; an empty list then swaps in the empty state with the
                // retry action.
                if (progressActivity != null) progressActivity.showContent();
                if (isRefresh && home_swiperefreshlayout != null) {
                    home_swiperefreshlayout.setRefreshing(false);
                }

                // A null data field leaves the current list and sections untouched.
                if (listRetrofitResult.getData() != null) {
                    courses = listRetrofitResult.getData();
                    if (courses != null) {
                        showCourses(isRefresh, courses);
                        if (courses.size() == 0)
                            progressActivity.showEmpty(mainActivity.getResources().getString(R.string.watchinfo_error_empty), retryListener);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.error("出错了");
                if (isRefresh && home_swiperefreshlayout != null) {
                    home_swiperefreshlayout.setRefreshing(false);
                }
                if (e != null) {
                    L.error("on error = " + e.getMessage());
                }
                // The error screen is shown only while the adapter has at most two items; once
                // more are present, the existing content stays visible.
                boolean showError = true;
                if (adapter != null && adapter.getItemCount() > 2) {
                    showError = false;
                }
                if (progressActivity != null) {
                    if (showError) {
                        if (retryListener != null) {
                            progressActivity.showError(retryListener);
                        } else {
                            progressActivity.showError(null);
                        }
                    } else {
                        progressActivity.showContent();
                    }
                }

            }
        });


    }

    public void loadBanners(final boolean isRefresh) {
        // Banner failures only show a toast; nothing here changes the carousel's current pages.
        netServer.getBanners(new BaseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                onBannersResult((RetrofitResult<List<BannerBean.DataEntity>>) o);
            }

            public void onBannersResult(RetrofitResult<List<BannerBean.DataEntity>> listRetrofitResult) {
                super.onSuccess(listRetrofitResult);
                if (listRetrofitResult.getData() != null) {
                    showBanners(isRefresh, listRetrofitResult.getData());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.error("加载 banner 错误 = " + e.getMessage());
                if (mainActivity != null) {
                    mainActivity.showToastAuto(getString(R.string.get_banner_error));
                }
            }
        });
    }

    /**
     * 显示所有的课程
     *
     * @param courses
     */
    public void showCourses(boolean isRefresh, List<CoursesEntity> courses) {
        // Sections always appear in the order primary, featured, open, whatever the input order,
        // and a section with no courses gets no header. Courses with any other category are
        // dropped. For example, categories open, primary, open give a primary header, that course,
        // an open header and the two open courses.
        if (courses != null) {
            List<CoursesEntity> primarys = new ArrayList<>();
            List<CoursesEntity> opens = new ArrayList<>();
            List<CoursesEntity> featureds = new ArrayList<>();
            for (CoursesEntity coursesEntity : courses) {
                String category = coursesEntity.getCategory();
                switch (category) {
                    case "primary":
                        primarys.add(coursesEntity);
                        break;
                    case "open":
                        opens.add(coursesEntity);
                        break;
                    case "featured":
                        featureds.add(coursesEntity);
                        break;
                }

            }
            // A fresh list each time, so a refresh replaces the items rather than appending to
            // them.
            homeItems = new ArrayList<>();
            if (primarys.size() > 0) {
                homeItems.add(new HomeBean(true, getString(R.string.home_leven)));

                for (CoursesEntity coursesEntity : primarys) {
                    homeItems.add(new HomeBean(coursesEntity));
                }
            }
            if (featureds.size() > 0) {
                homeItems.add(new HomeBean(true, getString(R.string.home_curation)));
                for (CoursesEntity coursesEntity : featureds) {
                    homeItems.add(new HomeBean(coursesEntity));
                }
            }
            if (opens.size() > 0) {
                homeItems.add(new HomeBean(true, getString(R.string.home_theme)));
                for (CoursesEntity coursesEntity : opens) {
                    homeItems.add(new HomeBean(coursesEntity));
                }
            }


            itemDecoration.setItems(homeItems);

            adapter.setNewData(homeItems);
        }
    }

    public void showBanners(boolean isRefresh, List<BannerBean.DataEntity> banners) {
        L.debug("pager 开始填充");
        // Kept so a click position can be mapped back to its banner; image URLs are collected in
        // the same order, so page n matches banner entry n.
        this.banners = banners;
        List<String> images = new ArrayList<>();
        if (banners != null) {
            for (BannerBean.DataEntity dataEntity : banners) {
                images.add(dataEntity.getMedia().getUrl());
            }
        }
        banner.setPageIndicator(new int[]{R.drawable.unselect_radius, R.drawable.select_radius});
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                L.debug("点击：" + position);
                onBannerClick(position);
            }
        });
        banner.getViewPager().setPageTransformer(true, new MyPageTransformer());
        // Keeps up to four pages on each side of the current one alive.
        banner.getViewPager().setOffscreenPageLimit(4);
        CBViewHolderCreator creator = new CBViewHolderCreator() {

            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        };
        // Pages are set only when there is at least one image; turning starts every 5000 ms either
        // way.
        if (images != null && images.size() > 0)
            banner.setPages(creator, images);
        banner.startTurning(5000L);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Courses reload on every resume while the fragment is shown, which also delivers the
        // first load after onCreateView.
        if (!hidden) loadCourses(true, false);
        if (!animating) setMoreImageAnimating(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shake is stopped on pause, stop and destroy, and restarted on resume.
        setMoreImageAnimating(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        setMoreImageAnimating(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.info("首页 destroy");
        setMoreImageAnimating(false);
        // Drops the adapter once the fragment is destroyed; the course error callback checks it
        // for null before use.
        if (adapter != null) {
            adapter = null;
        }
    }

    public void onBannerClick(int position) {
        if (banners != null) {
            // The position indexes the stored banner list; the page opens the banner's link with
            // its title and sharing turned on.
            BannerBean.DataEntity dataEntity = banners.get(position);
            Intent intent = new Intent(mainActivity, BannerWebActivity.class);
            intent.putExtra("url", dataEntity.getLink_to());
            intent.putExtra("title", dataEntity.getTitle());
            intent.putExtra("isShare", true);
            startActivity(intent);
        } else {
            if (mainActivity != null) {
                mainActivity.showToastAuto(getString(R.string.banner_click_error));
            }
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network connection only a toast is shown; otherwise it returns to the
            // loading state and reloads both courses and banners.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                activity.showToastAuto(mainActivity.getResources().getString(R.string.watchinfo_network_error));
                return;
            }
            progressActivity.showLoading();
            loadCourses(true, false);
            loadBanners(true);

        }
    };
}
