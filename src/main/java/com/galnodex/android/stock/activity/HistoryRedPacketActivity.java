/*
 * Lists the coupon entries fetched with condition "history", 20 per page. Resume and
 * pull-to-refresh fetch page 1, and scrolling to rest near the end fetches the next page while the
 * server's current page is below its total. One callback handles every response: page 1 replaces
 * the list, later pages append, and errors go to the shared handler.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.RedPacketAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Gift;
import com.galnodex.android.stock.module.api.Page;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRedPacketActivity extends BaseActivity {
	/**
	 * Sent as the condition on every page request and also given to the adapter, so the list and
	 * the request use the same variant.
	 */
	private String mCondition = "history";
	/**
	 * Starting at 0, with mTotalPage also 0, keeps the scroll loader off until the first
	 * successful response sets both from the server.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage;

	private Dialog mProgressDialog;
	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;
	private LinearLayout mLayoutNoRedPacket;
	private RedPacketAdapter mRedPacketAdapter;
	private List<Gift> mGiftList;
	/**
	 * Set only by the scroll loader and cleared when any response arrives, so only one
	 * scroll-triggered request runs at a time.
	 */
	private boolean mIsLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_red_packet);

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		
		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getMyCouponList(1);
			}
			
		});
		mPtrRefresh.setResistance(1.7f);
		mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrRefresh.setDurationToClose(200);
		mPtrRefresh.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts on release once the header is pulled past
		// 1.2 times its height, not while pulling.
		mPtrRefresh.setPullToRefresh(false);
		mPtrRefresh.setKeepHeaderWhenRefresh(true);
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		
		mLayoutNoRedPacket = (LinearLayout) findViewById(R.id.layout_no_history_red_packet);
		mListView = (ListView) findViewById(R.id.listview);
		
		mGiftList = new ArrayList<Gift>();
		mRedPacketAdapter = new RedPacketAdapter(this, mGiftList, mCondition);
		mListView = (ListView) findViewById(R.id.listview);
		// The no-history layout replaces the list whenever the adapter holds no items.
		mListView.setEmptyView(findViewById(R.id.layout_no_history_red_packet));
		mListView.setAdapter(mRedPacketAdapter);
		mListView.setOnScrollListener(mOnScrollListener);
		
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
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
	protected void onResume() {
		super.onResume();
		
		// Shown on every resume, including a return from another screen, while page 1 reloads.
		mProgressDialog.show();
		getMyCouponList(1);
	}
	
	private void getMyCouponList(int currentPage) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("pageSize", 20);
		datas.put("currentPage", currentPage);
		datas.put("condition", mCondition);
		
		GalnoDexApplication.getUserManager().getMyCouponList(datas, mOnGetMyCouponListFinishedListener);
	}
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			finish();
		}
		
	};
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load the next page when scrolling stops near the end of the list
			if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
					&& view.getLastVisiblePosition() + 2 >= mRedPacketAdapter.getCount()
					&& !mIsLoading && mCurrentPage < mTotalPage) {
				// Example: with 20 items and position 18 last visible, 18 + 2 >= 20 holds, so if
				// page 1 of 3 is loaded, page 2 is requested; the flag blocks further scroll loads
				// until the callback runs.
				mIsLoading = true;
				getMyCouponList(mCurrentPage + 1);
			}
		}
		
	};
	
	private UserManager.OnGetMyCouponListFinishedListener mOnGetMyCouponListFinishedListener = new UserManager.OnGetMyCouponListFinishedListener() {
		
		@Override
		public void onGetMyCouponListFinished(Response response, Page page, List<Gift> giftList) {
			// Cleared before the success check, so a failed page can be retried by scrolling
			// again.
			mIsLoading = false;
			if (response.isSuccess()) {
				// The page number is taken from the server.
				mCurrentPage = page.getCurrentPage();
				mTotalPage = page.getTotalPage();

				// Page 1, from resume or pull-to-refresh, replaces the whole list and invalidates
				// the adapter; later pages are appended and only notify a change.
				if (mCurrentPage == 1) {
					mGiftList.clear();
					mGiftList.addAll(giftList);
					mRedPacketAdapter.notifyDataSetInvalidated();
				} else {
					mGiftList.addAll(giftList);
					mRedPacketAdapter.notifyDataSetChanged();
				}
			} else {
				// On error the list keeps what it had and the page counters are not updated.
				AppUtils.handleErrorResponse(HistoryRedPacketActivity.this, response);
			}
			
			// Both outcomes reach here, so the pull header and the loading dialog close after
			// every response.
			mPtrRefresh.refreshComplete();
			mProgressDialog.dismiss();
		}
		
	};

}
