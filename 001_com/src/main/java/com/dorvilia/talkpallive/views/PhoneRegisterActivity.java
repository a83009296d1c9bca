/*
 * Hosts a three-step phone registration as fragments in a ViewPager that the user can't swipe.
 * Steps change only through setCurrentPage. The activity stores the phone number and check code
 * between steps, plus a "content" string read from the starting intent, and exposes them through
 * public getters.
 */
package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.svpdialog.SVProgressHUD;
import com.dorvilia.talkpallive.views.fragments.BaseFragment;
import com.dorvilia.talkpallive.views.fragments.PhoneRegOneFragment;
import com.dorvilia.talkpallive.views.fragments.PhoneRegThreeFragment;
import com.dorvilia.talkpallive.views.fragments.PhoneRegTwoFragment;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public and never assigned in this class; Back dismisses it first when it is set and showing.
     */
    public SVProgressHUD progressHud;
    private String content = null;
    private int currentPage = 0;
    private PhoneRegOneFragment phoneRegOneFragment;
    private PhoneRegTwoFragment phoneRegTwoFragment;
    private PhoneRegThreeFragment phoneRegThreeFragment;
    ViewPager viewPager;
    private LinearLayout headerLayout;
    private int pendingPage = 0;
    private int lastPage = 0;
    private String phoneNumber;
    private String checkCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        readIntentContent();
        initViewPager();
    }

    void readIntentContent() {
        // Null when the starting intent has no "content" extra, as when HostLoginActivity opens
        // this screen.
        content = getIntent().getStringExtra("content");
    }

    public String getContent() {
        return content;
    }

    void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.message_viewpager);
        // A limit of 4 exceeds the three pages, so every step fragment stays alive while the user
        // moves between steps.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new SetPhonePagerAdapter(getSupportFragmentManager()));
        // 禁止手动滑动切换页面
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch blocks swiping, so page changes come only from
                // setCurrentPage.
                return true;
            }
        });
        // currentPage starts at 0, so the first step is shown.
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_left_linear:
                closeActivity();
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        if (progressHud != null && progressHud.isShowing()){
            progressHud.dismiss();
            return;
        }

        super.onBackPressed();
    }

    void closeActivity(){
        finish();
    }
    /**
     * Moves the pager to step i (0 to 2) and records it in currentPage.
     */
    public void setCurrentPage(int i){
        currentPage = i;
        viewPager.setCurrentItem(i);
    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * These values are kept on the activity, so they outlive any single step's page.
     */
    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
    public void setCheckCode(String checkCode){
        this.checkCode = checkCode;
    }
    public String getPhoneNumber(){
        return phoneNumber;
    }
    public String getCheckCode(){
        return checkCode;
    }


    public class SetPhonePagerAdapter extends FragmentPagerAdapter {
        /**
         * The three titles set getCount, so adding a step needs a title here and a case in
         * getItem.
         */
        private final String[] tabTitles = new String[]{"热门","热门","热门"};
        public SetPhonePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Fragments are created once and cached in the activity's fields; FragmentPagerAdapter
            // calls getItem only when it has no fragment for the position. Positions outside 0–2
            // would return null, but getCount limits them to three.
            BaseFragment bf = null;
            L.log("item:"+position);
            switch (position){
                case 0:
                    if (phoneRegOneFragment == null){
                        phoneRegOneFragment = new PhoneRegOneFragment();
                    }
                    bf = phoneRegOneFragment;
                    break;
                case 1:
                    if (phoneRegTwoFragment == null){
                        phoneRegTwoFragment = new PhoneRegTwoFragment();

                    }
                    bf = phoneRegTwoFragment;
                    break;
                case 2:
                    if (phoneRegThreeFragment  == null){
                        phoneRegThreeFragment = new PhoneRegThreeFragment();
                    }
                    bf = phoneRegThreeFragment;
                    break;
            }
            return bf;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }



}
