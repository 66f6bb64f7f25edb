/*
 * Shows two tabs, financial and transfer, on a ViewPager linked to a TabLayout, under a header
 * showing today's income. Tapping the header while logged out opens login for a result, and a
 * RESULT_OK return reloads page 1 of the financial list. A new intent whose "operate" extra is
 * "refresh" auto-refreshes both fragments. Each resume moves the pager to the index held by the
 * config manager.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyViewPagerAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.fragment.FinancialFragment;
import com.galnodex.android.stock.fragment.TransferFragment;
import com.galnodex.android.stock.module.constant.SrcType;

import java.util.ArrayList;
import java.util.List;

public class FinanceActivity extends BaseFragmentActivity {

	private List<Fragment> mFragmentList;
	private ViewPager mViewPager;
	private TextView mTxtTodayIncome;
	private FinancialFragment mFinancialFragment;
	private TransferFragment mTransferFragment;
	private List<String> mTabTitles;
	public static final int FINANCIAL_FRAG = 0;
	public static final int TRANSFER_FRAG = 1;
	private TabLayout mTabLayout;
	private MyViewPagerAdapter mMyViewPagerAdapter;
	private String mOperate;
	private LinearLayout mLayoutTodayIncome;

	/**
	 * Request code that marks the login result in onActivityResult.
	 */
	private static final int LOAN_LOGIN = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance);

		initView();
	}

	private void initView() {
		mTxtTodayIncome = (TextView) findViewById(R.id.txt_today_income);
		mLayoutTodayIncome = (LinearLayout) findViewById(R.id.layout_today_income);
		mLayoutTodayIncome.setOnClickListener(mLayoutTodayIncomeOnClickListener);
		mFinancialFragment = new FinancialFragment();
		mTransferFragment = new TransferFragment();

		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mFinancialFragment);
		mFragmentList.add(mTransferFragment);

		// Titles are added in the same order as the fragments, and the adapter gets both lists.
		mTabTitles = new ArrayList<String>();
		mTabTitles.add(getString(R.string.loan_financial));
		mTabTitles.add(getString(R.string.loan_transfer));

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mMyViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles);
		mViewPager.setAdapter(mMyViewPagerAdapter);

		mTabLayout = (TabLayout) findViewById(R.id.tab_title);//得到mTabLayout
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(0)));
		mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(1)));
		mTabLayout.setupWithViewPager(mViewPager);

	}

	private View.OnClickListener mLayoutTodayIncomeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// For a logged-in user the tap does nothing.
			if (!GalnoDexApplication.getConfigManager().isLogined()) {
				Intent intent = new Intent(FinanceActivity.this, LoginInadvanceActivity.class);
				intent.putExtra("srcType", SrcType.SRC_NORMAL);
				startActivityForResult(intent, LOAN_LOGIN);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that first
		// started the activity.
		setIntent(intent);
		mOperate = getIntent().getStringExtra("operate");
		if ("refresh".equals(mOperate)) {
			// Both fragments exist here, since initView builds them in onCreate.
			mFinancialFragment.autoRefresh();
			mTransferFragment.autoRefresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A red packet chosen in MyRedPacketActivity picks the page it can be used on.
		mViewPager.setCurrentItem(GalnoDexApplication.getConfigManager().getLoanIndex());
	}

	public void setTodayIncome(String todayIncome) {
		// Writes the given text into the header as is.
		mTxtTodayIncome.setText(todayIncome);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful login started by the header tap triggers the reload.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == LOAN_LOGIN) {
				mFinancialFragment.getFinancialList(1);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
