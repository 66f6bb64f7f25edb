/*
 * Hosts a pager with two fragments, followed questions and followed people, for the member whose
 * id arrives in the intent. The id chooses the title and is handed to both fragments through their
 * arguments. The fragments do their own loading. The tab bar is bound to the pager, so tapping a
 * tab and swiping between pages stay in step.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyViewPagerAdapter;
import com.galnodex.android.stock.fragment.FollowFAQsFragment;
import com.galnodex.android.stock.fragment.FollowPeopleFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs of what a member follows, questions first and people second. memberId 0 (or no extra)
 * means the current user; any other value means another member.
 */
public class MyFollowActivity extends BaseFragmentActivity {

    /**
     * 0 when the intent carries no "memberId" extra, because getLongExtra falls back to the
     * default passed. onCreate reads it before initView, which depends on it.
     */
    private long mMemberId;

    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private TextView mTxtTitle;

    private List<String> mTabTitles;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        mMemberId = getIntent().getLongExtra("memberId", 0);
        initView();
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void initView() {
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        // Only the exact value 0 picks the current user's title. Every other id, including a
        // negative one, picks the other-member title.
        if (0 == mMemberId) {
            mTxtTitle.setText(getString(R.string.ms_my_follow));
        } else {
            mTxtTitle.setText(getString(R.string.ms_his_follow));
        }

        // Both fragments unbox "memberId" from their arguments, so it is always set.
        Bundle bundle = new Bundle();
        bundle.putLong("memberId", mMemberId);
        FollowFAQsFragment followFAQsFragment = new FollowFAQsFragment();
        followFAQsFragment.setArguments(bundle);
        FollowPeopleFragment followPeopleFragment = new FollowPeopleFragment();
        followPeopleFragment.setArguments(bundle);
        // Fragments and titles are built in the same order, questions then people, and are handed
        // to the pager adapter together.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(followFAQsFragment);
        mFragmentList.add(followPeopleFragment);

        mTabTitles = new ArrayList<String>();
        mTabTitles.add(getString(R.string.ms_follow_questions));
        mTabTitles.add(getString(R.string.ms_follow_people));

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles));

        mTabLayout = (TabLayout) findViewById(R.id.tab_title);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Fixed mode with centre gravity keeps the two tabs together in the middle of the bar
        // rather than stretched.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(1)));
        // Binding the tab bar to the pager makes a tab tap turn the page, and a swipe select the
        // matching tab.
        mTabLayout.setupWithViewPager(mViewpager);

        // The translucent flag is set only on KitKat and newer. The tint manager is set up on
        // every version and colours the status bar area with R.color.main_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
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
}
