/*
 * Hosts three account-log pages (fund, charge and freeze fragments) in a ViewPager that is kept in
 * step with a SegmentBar. Selecting a tab moves the pager, and every adapter update pass sets the
 * bar to the pager's current page, so swipes move the highlight too. The filter button sends
 * NOTIFY_FILTER to the fragment on the visible page through BaseFragment.dispatchNotification. The
 * fragment list is built once in onCreate, and the adapter returns those same instances.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.fragment.AccountLogChargeFragment;
import com.galnodex.android.stock.fragment.AccountLogFreezeFragment;
import com.galnodex.android.stock.fragment.AccountLogFundFragment;
import com.galnodex.android.stock.fragment.BaseFragment;
import com.galnodex.android.stock.widget.segmentbar.SegmentBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富记录
 */
public class AccountLogActivity extends BaseFragmentActivity {

    /**
     * Notification code forwarded to the visible fragment when the filter button is tapped; the
     * fragment decides how to react.
     */
    public static final int NOTIFY_FILTER = 0;

    private SegmentBar mSegmentBar;
    private ViewPager mViewPager;

    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_log);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        TextView btnFilter = (TextView) findViewById(R.id.btn_filter);
        btnFilter.setOnClickListener(mBtnFilterOnClickListener);

        mSegmentBar = (SegmentBar) findViewById(R.id.segment_bar);
        mSegmentBar.setTabSelectionListener(mOnTabSelectionChanged);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // List order sets the page index, which is also the tab index: 0 is the fund log, 1 the
        // charge log and 2 the freeze log.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new AccountLogFundFragment());
        mFragmentList.add(new AccountLogChargeFragment());
        mFragmentList.add(new AccountLogFreezeFragment());

        // The adapter is attached only after the list is filled, because getCount and getItem read
        // mFragmentList directly.
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

        // Same status bar setup as the other screens, tinted with main_gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnFilterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The pager index equals the list index because getItem returns
            // mFragmentList.get(position). The cast requires every entry to be a BaseFragment,
            // otherwise it throws ClassCastException.
            int currentItem = mViewPager.getCurrentItem();
            ((BaseFragment) mFragmentList.get(currentItem)).dispatchNotification(NOTIFY_FILTER);
        }
    };

    private SegmentBar.OnTabSelectionChanged mOnTabSelectionChanged = new SegmentBar.OnTabSelectionChanged() {
        @Override
        public void onTabSelectionChanged(int tabIndex) {
            mViewPager.setCurrentItem(tabIndex);
        }
    };

    /**
     * Serves the prebuilt fragments by position and reports the list size as the page count.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);

            setCurrentTab(mViewPager.getCurrentItem());
        }
    }

    /**
     * Only moves the SegmentBar highlight; the pager page is changed by the tab-selection
     * listener.
     */
    public void setCurrentTab(int position) {
        mSegmentBar.setCurrentTab(position);
    }

}
