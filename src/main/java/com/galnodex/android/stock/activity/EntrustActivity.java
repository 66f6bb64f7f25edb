/*
 * Hosts buy, sell, withdraw and position pages in a swipeable pager, with four tab labels that
 * switch pages on tap, and opens on the page named by the "type" extra. Buy and sell fragments get
 * one shared argument bundle with the stock code and location from the intent, and the activity
 * exposes the match id, stock code and location through getters. Each touch is first forwarded to
 * the fragment on the current page, then dispatched normally. Whenever the pager finishes an
 * update, the label of the current page turns main_red and the others gray. sellStock and buyStock
 * switch pages and hand a stock code to that fragment.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.fragment.BaseFragment;
import com.galnodex.android.stock.fragment.BuyFragment;
import com.galnodex.android.stock.fragment.PositionFragment;
import com.galnodex.android.stock.fragment.SellFragment;
import com.galnodex.android.stock.fragment.WithdrawFragment;
import com.galnodex.android.stock.widget.MyViewPager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

/**
 * 买入卖出界面
 */
public class EntrustActivity extends BaseFragmentActivity implements View.OnClickListener {

	private MyViewPager mViewPager;
	private TextView mTxtBuy;   // 买入
	private TextView mTxtSell;  // 卖出
	private TextView mTxtWithdraw;  //  撤单
	private TextView mTxtPosition;  //  持仓

	private BuyFragment mBuyFragment;     //  买入fragment
	private SellFragment mSellFragment;  //   卖出fragment
	private WithdrawFragment mWithdrawFragment;   //   撤单fragment
	private PositionFragment mPositionFragment;  //   持仓fragment

	private ArrayList<Fragment> mFragmentList;
	/**
	 * Extras that are absent leave these as empty strings instead of null.
	 */
	private String mMatchId = "";
	private String mStockCode = "";
	private String mLocation = "";
	private int mFragType;

	/**
	 * These are both pager positions and indices into mFragmentList, so the order in which
	 * fragments are added below must match them.
	 */
	static final private int BUY_FRAG = 0;
	static final private int SELL_FRAG = 1;
	static final private int WITHDRAW_FRAG = 2;
	static final private int POSITION_FRAG = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrust);
		Intent intent = getIntent();
		if (null != intent.getStringExtra("id")) {
			mMatchId = intent.getStringExtra("id");
		}
		if (null != intent.getStringExtra("stockCode")) {
			mStockCode = intent.getStringExtra("stockCode");
		}

		if (null != intent.getStringExtra("location")) {
			mLocation = intent.getStringExtra("location");
		}
		// A missing "type" extra opens the buy page.
		mFragType = intent.getIntExtra("type", BUY_FRAG);

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);

		mViewPager = (MyViewPager) findViewById(R.id.viewpager);
		mTxtBuy = (TextView) findViewById(R.id.txt_buy);
		mTxtSell = (TextView) findViewById(R.id.txt_sell);
		mTxtWithdraw = (TextView) findViewById(R.id.txt_withdraw);
		mTxtPosition = (TextView) findViewById(R.id.txt_position);

		mTxtBuy.setOnClickListener(this);
		mTxtSell.setOnClickListener(this);
		mTxtWithdraw.setOnClickListener(this);
		mTxtPosition.setOnClickListener(this);

		mBuyFragment = new BuyFragment();
		mSellFragment = new SellFragment();
		// One Bundle instance serves as the arguments of both the buy and the sell fragment.
		Bundle bundle = new Bundle();
		bundle.putString("stockCode", mStockCode);
		bundle.putString("location", mLocation);
		mBuyFragment.setArguments(bundle);
		mSellFragment.setArguments(bundle);

		mWithdrawFragment = new WithdrawFragment();
		mPositionFragment = new PositionFragment();

		// Order of adding sets each fragment's page index: buy 0, sell 1, withdraw 2, position 3.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mBuyFragment);
		mFragmentList.add(mSellFragment);
		mFragmentList.add(mWithdrawFragment);
		mFragmentList.add(mPositionFragment);

		mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// Needs the adapter set first so the requested page exists; the move is animated.
		changeView(mFragType);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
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

	public void onResume() {
		super.onResume();
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		int currentItem = mViewPager.getCurrentItem();
		// The pager position indexes mFragmentList directly, and the cast requires every listed
		// fragment to extend BaseFragment.
		BaseFragment fragment = (BaseFragment) mFragmentList.get(currentItem);
		fragment.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * getItem hands back the fragments built in onCreate rather than new ones, so the fields
	 * mBuyFragment and mSellFragment refer to the objects the pager shows.
	 */
	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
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

		/**
		 * Runs after each pager update, including swipes and setCurrentItem calls, which keeps
		 * label colors in step with the page; a position outside 0 to 3 leaves them unchanged.
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			int currentItem = mViewPager.getCurrentItem();
			switch (currentItem) {
			case BUY_FRAG:
				mTxtBuy.setTextColor(getResources().getColor(R.color.main_red));
				mTxtSell.setTextColor(getResources().getColor(R.color.gray));
				mTxtWithdraw.setTextColor(getResources().getColor(R.color.gray));
				mTxtPosition.setTextColor(getResources().getColor(R.color.gray));
				break;
			case SELL_FRAG:
				mTxtBuy.setTextColor(getResources().getColor(R.color.gray));
				mTxtSell.setTextColor(getResources().getColor(R.color.main_red));
				mTxtWithdraw.setTextColor(getResources().getColor(R.color.gray));
				mTxtPosition.setTextColor(getResources().getColor(R.color.gray));
				break;
			case WITHDRAW_FRAG:
				mTxtBuy.setTextColor(getResources().getColor(R.color.gray));
				mTxtSell.setTextColor(getResources().getColor(R.color.gray));
				mTxtWithdraw.setTextColor(getResources().getColor(R.color.main_red));
				mTxtPosition.setTextColor(getResources().getColor(R.color.gray));
				break;
			case POSITION_FRAG:
				mTxtBuy.setTextColor(getResources().getColor(R.color.gray));
				mTxtSell.setTextColor(getResources().getColor(R.color.gray));
				mTxtWithdraw.setTextColor(getResources().getColor(R.color.gray));
				mTxtPosition.setTextColor(getResources().getColor(R.color.main_red));
				break;
			}
		}
	}

	public String getMatchId() {
		return mMatchId;
	}

	/**
	 * Replaces the match id first read from the "id" extra.
	 */
	public void setMatchId(String matchId) {
		this.mMatchId = matchId;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public String getLocation() {
		return mLocation;
	}

	@Override
	public void onClick(View v) {
		// Only changes the page; the label colors follow when the pager's adapter runs
		// finishUpdate.
		switch (v.getId()) {
		case R.id.txt_buy:
			changeView(BUY_FRAG);
			break;
		case R.id.txt_sell:
			changeView(SELL_FRAG);
			break;
		case R.id.txt_withdraw:
			changeView(WITHDRAW_FRAG);
			break;
		case R.id.txt_position:
			changeView(POSITION_FRAG);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void changeView(int desTab) {
		mViewPager.setCurrentItem(desTab, true);
	}

	public void sellStock(String stockCode) {
		// Switches to the sell page, then passes the code to the fragment instance created in
		// onCreate.
		mViewPager.setCurrentItem(SELL_FRAG, true);//跳转到指定fragment
		mSellFragment.setSellStock(stockCode);
	}

	public void buyStock(String stockCode) {
		mViewPager.setCurrentItem(BUY_FRAG, true);//跳转到指定fragment
		mBuyFragment.setBuyStock(stockCode);
	}

}
