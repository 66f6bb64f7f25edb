/*
 * Shows two swipeable tabs of collected items, followed answers and followed news, for the current
 * user when no memberId extra is given or for another member. One Bundle holding memberId is set
 * as the arguments of both fragments. The pager adapter receives the fragment list and the title
 * list as parallel lists, so index 0 is answers and index 1 is news in both. The tab strip is then
 * linked to the pager so tabs and pages follow each other, and the status bar is made translucent
 * and tinted on KitKat and later.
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
import com.galnodex.android.stock.fragment.FollowAnswerFragment;
import com.galnodex.android.stock.fragment.FollowNewsFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFragmentActivity {

    /**
     * 0 when the intent has no "memberId" extra; that value selects the "my collect" title and is
     * still passed on to both fragments.
     */
    protected long memberId;

    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private TextView mTxtTitle;

    private List<String> mTabTitles;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        memberId = getIntent().getLongExtra("memberId", 0);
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
        if (0 == memberId) {
            mTxtTitle.setText(getString(R.string.my_collect));
        } else {
            mTxtTitle.setText(getString(R.string.his_collect));
        }

        // One Bundle instance is shared as the arguments of both fragments, so both see the same
        // memberId.
        Bundle bundle = new Bundle();
        bundle.putLong("memberId", memberId);
        FollowNewsFragment followNewsFragment = new FollowNewsFragment();
        followNewsFragment.setArguments(bundle);
        FollowAnswerFragment followAnswerFragment = new FollowAnswerFragment();
        followAnswerFragment.setArguments(bundle);
        // Page order comes from this list, not from creation order: answers are page 0 and news
        // page 1.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(followAnswerFragment);
        mFragmentList.add(followNewsFragment);

        // Titles must stay in the same order as mFragmentList, because the adapter pairs them by
        // index.
        mTabTitles = new ArrayList<String>();
        mTabTitles.add(getString(R.string.follow_answer));
        mTabTitles.add(getString(R.string.follow_news));

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles));

        mTabLayout = (TabLayout) findViewById(R.id.tab_title);
        // Fixed mode with centered gravity fits both tabs on screen without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(1)));
        // Must follow setAdapter so the pager already has its pages when the tab strip is linked
        // to it.
        mTabLayout.setupWithViewPager(mViewpager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    /**
     * Sets or clears only the translucent-status bit and writes the attributes back; the caller
     * restricts it to API 19 and later.
     */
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
