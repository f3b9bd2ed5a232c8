/*
 * Pages through a fixed array of fragments. getCount gives 0 for a null array, and getItem returns
 * the array entry at that position directly.
 */
package com.lordenor.wxrd.list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the first-run guide.
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public GuideViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}
