/*
 * Supplies a fixed list of BaseFragment pages to a ViewPager; getItem delegates to getFragment,
 * which indexes the list directly.
 */
package com.dorvilia.talkpallive.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvilia.talkpallive.views.fragments.BaseFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    ArrayList<BaseFragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    public BaseFragment getFragment(int i) {
        // An index outside the list throws IndexOutOfBoundsException; callers must stay below
        // getCount.
        return fragments.get(i);
    }
}
