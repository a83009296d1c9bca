/*
 * Serves one SlidePageFragment per image resource id to a ViewPager. FragmentStatePagerAdapter
 * asks getItem for a new fragment when a page is needed, and setData replaces the whole list and
 * refreshes the pager.
 */
package com.dorvilia.talkpallive.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorvilia.talkpallive.views.fragments.SlidePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页适配器: one SlidePageFragment per image resource.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so the pager shows no page before setData.
     */
    private List<Integer> data = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Integer> data) {
        this.data = data;
        // Without this the pager would keep the old page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SlidePageFragment.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
        // setData may store null, and the count is then 0.
        return data == null ? 0 : data.size();
    }
}
