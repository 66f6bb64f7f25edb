/*
 * Hosts two swipeable pages, a zone fragment and a finance fragment, under a SegmentBar used as a
 * tab strip. Choosing a tab moves the ViewPager, and swiping the pager selects the matching tab,
 * so both always show the same index. Fragments and their titles are kept in parallel lists, so
 * entries at the same index belong together.
 */
package com.galnodex.android.stock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyViewPagerAdapter;
import com.galnodex.android.stock.fragment.MyFinanceFragment;
import com.galnodex.android.stock.fragment.MyZoneFragment;
import com.galnodex.android.stock.widget.segmentbar.SegmentBar;

import java.util.ArrayList;
import java.util.List;

public class MySpaceActivity extends BaseFragmentActivity {
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private ViewPager mViewpager;
    private SegmentBar mSegmentBar;

    private SegmentBar.OnTabSelectionChanged mOntabSelectionChanged = new SegmentBar.OnTabSelectionChanged() {
        @Override
        public void onTabSelectionChanged(int index) {
            // Tab index maps directly to pager position, since both follow the order of
            // mFragmentList.
            mViewpager.setCurrentItem(index);
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step when the user swipes instead of tapping a tab.
            mSegmentBar.setCurrentTab(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_space);
        initView();
    }

    private void initView() {
        // The order here fixes tab order: index 0 is the zone page and index 1 the finance page,
        // matching mTitleList.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MyZoneFragment());
        mFragmentList.add(new MyFinanceFragment());

        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.my_zone));
        mTitleList.add(getString(R.string.my_finance));

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        mViewpager.addOnPageChangeListener(mOnPageChangeListener);

        mSegmentBar = (SegmentBar) findViewById(R.id.segment_bar);
        mSegmentBar.setTabSelectionListener(mOntabSelectionChanged);
        // Starts on tab 0, which matches the pager's initial page.
        mSegmentBar.setCurrentTab(0);
    }
}
