/*
 * Supplies a fixed set of fragments to a ViewPager. As a FragmentStatePagerAdapter it may destroy
 * fragments that leave the screen and restore their saved state when they return.
 */
package com.galnodex.android.stock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over prebuilt fragments. Titles are index-aligned with the fragments; TabLayout's
 * setupWithViewPager takes its tab labels from getPageTitle.
 */
public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount follows this list, so the title list needs at least as many entries, or
     * getPageTitle throws for the extra positions.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
