/*
 * Hosts two pages, important news and Q&A, in a ViewPager joined to a TabLayout, plus an
 * add-question button. initView builds the fragment list and the title list in the same order and
 * hands both to the pager adapter. The add button opens the login screen for a user who is not
 * logged in, and otherwise opens the question form. A new intent whose operate extra is "refresh"
 * makes both held fragments reload.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyViewPagerAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.fragment.FAQsFragment;
import com.galnodex.android.stock.fragment.ImportantNewsFragment;

import java.util.ArrayList;

/**
 * 资讯中心，显示重要新闻和问答
 */
public class NewsActivity extends BaseFragmentActivity {

    private ViewPager mViewpager;
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTabTitles;
    private ImportantNewsFragment mImportantNewsFragment;
    private FAQsFragment mFAQsFragment;
    private TabLayout tabLayout;
    private String mOperate;
    private ImageView mImgAddQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
    }

    private void initView() {
        mFragmentList = new ArrayList<>();
        mImportantNewsFragment = new ImportantNewsFragment();
        mFAQsFragment = new FAQsFragment();
        mFragmentList.add(mImportantNewsFragment);
        mFragmentList.add(mFAQsFragment);
        mTabTitles = new ArrayList<>();
        mTabTitles.add(getString(R.string.important_news));
        mTabTitles.add(getString(R.string.questions_and_answers));
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // Fragments and titles are matched by index, so both lists have to stay in the same order.
        mViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles));
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        tabLayout.addTab(tabLayout.newTab().setText(mTabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(mTabTitles.get(1)));
        // From here on the tabs follow the adapter's page titles and the pager's current page.
        tabLayout.setupWithViewPager(mViewpager);

        mImgAddQuestion = (ImageView) findViewById(R.id.img_add_question);
        mImgAddQuestion.setOnClickListener(mImgAddQuestionOnClickListener);
    }

    private View.OnClickListener mImgAddQuestionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!GalnoDexApplication.getConfigManager().isLogined()) {
                Intent intent = new Intent(NewsActivity.this, LoginInadvanceActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewsActivity.this, AddQuestionActivity.class);
                startActivity(intent);
            }
        }
    };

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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first launched the
        // activity.
        setIntent(intent);
        mOperate = getIntent().getStringExtra("operate");
        // Any other or missing operate value leaves both pages unchanged.
        if ("refresh".equals(mOperate)) {
            mImportantNewsFragment.autoRefresh();
            mFAQsFragment.autoRefresh();
        }
    }
}
