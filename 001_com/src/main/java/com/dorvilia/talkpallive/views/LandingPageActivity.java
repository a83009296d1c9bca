/*
 * Shows the four guide images in a swipeable pager with a circle indicator and goes to login once
 * the user leaves from the last page. The page-change listener records currentPage, and
 * onBackPressed uses it to decide whether to leave. onPageSwitched is guarded by jumpCount, so
 * only its first call starts LoginActivity and finishes this screen. Showing the guide also writes
 * the first-login flag to the cache.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.SlidePagerAdapter;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.views.customviews.landpage.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class LandingPageActivity extends BaseActivity {

    private CircleIndicator indicator;
    /**
     * The page order follows this array, and its length drives the last-page test in
     * onBackPressed.
     */
    private int[] pageImages = {R.mipmap.linkpage_one, R.mipmap.linkpage_two, R.mipmap.linkpage_three, R.mipmap.linkpage_four};
    /**
     * Counts calls to onPageSwitched; navigation happens only while it is 0.
     */
    private int jumpCount = 0;
    /**
     * Starts at 0 and is updated only when a page is selected.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landingpage);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //viewPager控件
        final ViewPager mPager = (ViewPager) findViewById(R.id.pager);

        //默认缓存兄弟界面的个数
        mPager.setOffscreenPageLimit(1);
        //创建适配器
        SlidePagerAdapter mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        // All pager setup happens inside this check.
        if (getIntent() != null) {

            List<Integer> data = new ArrayList<>();

            for (int i = 0; i < pageImages.length; i++) {
                // The int resource ids are boxed into the list the adapter takes.
                data.add(pageImages[i]);
            }
            //给适配器传数据
            mPagerAdapter.setData(data);
            //设置适配器
            mPager.setAdapter(mPagerAdapter);
            //滑动切换的响应事件
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // For example, with four pages, index 3 marks the last page for the
                    // back-button test.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // 页面指示器
            indicator = (CircleIndicator) findViewById(R.id.indicator);

            // The indicator follows the pager's page changes.
            indicator.setViewPager(mPager);

            // 用于欢迎页判断用
            SettingInfo.getInstance().writeIsFirstLoginToCache(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing except on the last guide page, where it goes to
        // login. super is never called, so back never simply closes the guide.
        if (currentPage == pageImages.length - 1) {
            onPageSwitched();
        }
    }

    public void onPageSwitched() {
        // 跳转到登录
        if (jumpCount == 0) {
            startPage(new Intent(LandingPageActivity.this, LoginActivity.class));
            finish();
        }
        jumpCount++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
