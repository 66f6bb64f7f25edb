/*
 * Shows a paged list of account log entries of every type ("all"), 20 per request, filtered by
 * optional date-range and transaction-code choices. The first page is loaded when the activity is
 * created, on pull-to-refresh and whenever the filter screen returns a choice, while the scroll
 * listener fetches the next page near the end of the list. A single callback stores the server's
 * page position and fresh filter options, then rebuilds or grows the list the adapter displays.
 * Filter indices chosen on the filter screen refer to the option lists of the latest response.
 */
package com.galnodex.android.stock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.AccountLogActivity;
import com.galnodex.android.stock.activity.FilterActivity;
import com.galnodex.android.stock.adapter.FundAccountLogAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.AccountLog;
import com.galnodex.android.stock.module.api.AccountLogInfo;
import com.galnodex.android.stock.module.api.Category;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountLogFundFragment extends BaseFragment {
	/**
	 * Identifies the filter screen's result in onActivityResult.
	 */
	public static final int REQUEST_FILTER = 1;

	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;
	
	private FundAccountLogAdapter mAccountLogAdapter;
	
	private List<AccountLog> mAccountLogList;
	
	/**
	 * Sent as accountLogType on every request.
	 */
	private String mLogType = "all";
	
	/**
	 * Replaced by each successful response; empty before the first one arrives.
	 */
	private List<Category> mRangeList;
	private List<Category> mCodeList;
	
	private Dialog mProgressDialog;
	
	/**
	 * -1 stands for no filter; any other value indexes the matching option list.
	 */
	private int mRangeSelectedIndex = -1;
	private int mCodeSelectedIndex = -1;
	
	/**
	 * Server-reported position; the scroll listener loads more only while mCurrentPage <
	 * mTotalPage.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage;
	private boolean mIsLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mRangeList = new ArrayList<Category>();
		mCodeList = new ArrayList<Category>();
		
		// Created once and reused by every request until onDestroy dismisses it.
		mProgressDialog = AppUtils.createLoadingDialog(getActivity());
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_account_log, container, false);
		
		mPtrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh reloads from page 1 with the current filters.
				getFundAccountLogList(1);
			}
		});
		mPtrRefresh.setResistance(1.7f);
		mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrRefresh.setDurationToClose(200);
		mPtrRefresh.setDurationToCloseHeader(1000);
		// Refresh starts when the header is released past 1.2 times its height, and the header
		// stays open until the callback completes the refresh.
		mPtrRefresh.setPullToRefresh(false);
		mPtrRefresh.setKeepHeaderWhenRefresh(true);
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		
		// Created with the view so the new adapter starts from an empty shared list.
		mAccountLogList = new ArrayList<AccountLog>();
		
		mAccountLogAdapter = new FundAccountLogAdapter(getActivity(), mAccountLogList);
		
		mListView = (ListView) rootView.findViewById(R.id.listview);
		
		View headerView = inflater.inflate(R.layout.layout_fund_account_log_header, mListView, false);
		// Not selectable, and it occupies position 0 ahead of the log rows.
		mListView.addHeaderView(headerView, null, false);
		
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setEmptyView(rootView.findViewById(R.id.layout_empty));
		mListView.setAdapter(mAccountLogAdapter);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starting unfiltered; the first request then carries no filter keys.
		mRangeSelectedIndex = -1;
		mCodeSelectedIndex = -1;
		
		getFundAccountLogList(1);
	}
	
	@Override
	public void onDestroy() {
		// Dismissing before super keeps the dialog from outliving its fragment.
		mProgressDialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_FILTER:
			if (resultCode == Activity.RESULT_OK) {
				// The array order matches titles and names: range first, then code; any new choice
				// reloads page 1.
				int[] indexs = data.getIntArrayExtra("indexs");
				mRangeSelectedIndex = indexs[0];
				mCodeSelectedIndex = indexs[1];
				
				getFundAccountLogList(1);
			}
			break;
		}
	}
	
	@Override
	public void dispatchNotification(int notifyName) {
		switch (notifyName) {
		case AccountLogActivity.NOTIFY_FILTER:
			// Safe casts, since getCategoryNameList always returns an ArrayList.
			ArrayList<String> rangeList = (ArrayList<String>) getCategoryNameList(mRangeList);
			ArrayList<String> codeList = (ArrayList<String>) getCategoryNameList(mCodeList);
			
			Intent intent = new Intent(getActivity(), FilterActivity.class);
			intent.putExtra("titles", new int[] {R.string.fund_account_log_range, R.string.fund_account_log_code});
			intent.putExtra("names", new String[] {"gmtCreateRanges", "subTransCodes"});
			// Passes the current selections so the filter screen opens with them chosen.
			intent.putExtra("indexs", new int[] {mRangeSelectedIndex, mCodeSelectedIndex});
			intent.putStringArrayListExtra("gmtCreateRanges", rangeList);
			intent.putStringArrayListExtra("subTransCodes", codeList);
			
			startActivityForResult(intent, REQUEST_FILTER);
			break;
		}
	}
	
	/**
	 * Builds display names in the same order as the categories, so a name's index is the
	 * category's index.
	 */
	private List<String> getCategoryNameList(List<Category> categoryList) {
		List<String> descList = new ArrayList<>();
		for (int i = 0; i < categoryList.size(); i++) {
			Category category = categoryList.get(i);
			descList.add(category.getName());
		}
		
		return descList;
	}
	
	/**
	 * Request map: page size 20, the page, the log type, and a filter code only for each index
	 * other than -1.
	 */
	private void getFundAccountLogList(int currentPage) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("pageSize", 20);
		datas.put("currentPage", currentPage);
		datas.put("accountLogType", mLogType);
		if (mRangeSelectedIndex != -1) {
			datas.put("gmtCreateRange", mRangeList.get(mRangeSelectedIndex).getCode());
		}
		if (mCodeSelectedIndex != -1) {
			datas.put("subTransCode", mCodeList.get(mCodeSelectedIndex).getCode());
		}
		
		// Shown for refresh and load-more alike; hidden again in the callback whatever the result.
		mProgressDialog.show();
		GalnoDexApplication.getUserManager().getFundAccountLogList(datas, mOnGetFundAccountLogListFinishedListener);
	}
	
	private UserManager.OnGetFundAccountLogListFinishedListener mOnGetFundAccountLogListFinishedListener = new UserManager.OnGetFundAccountLogListFinishedListener() {
		@Override
		public void onGetFundAccountLogListFinished(Response response, AccountLogInfo data) {
			// Reset before checking success so a failed load does not block later scroll loads.
			mIsLoading = false;
			if (response.isSuccess()) {
				List<AccountLog> accountLogList = data.getAccountLogList();
				mCurrentPage = data.getPage().getCurrentPage();
				mTotalPage = data.getPage().getTotalPage();
				// New option lists from every success, so stored indices refer to whichever lists
				// arrived last.
				mRangeList =  data.getGmtCreateRanges();
				mCodeList = data.getSubTransCodes();
				
				// Page 1 replaces the shown rows; a higher page adds its rows after them.
				if (mCurrentPage == 1) {
					mAccountLogList.clear();
					mAccountLogList.addAll(accountLogList);
					mAccountLogAdapter.notifyDataSetInvalidated();
				} else {
					mAccountLogList.addAll(accountLogList);
					mAccountLogAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.handleErrorResponse(getActivity(), response);
			}
			
			// Closes the refresh header and hides the dialog for success and failure alike.
			mPtrRefresh.refreshComplete();
			mProgressDialog.hide();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load more data when reach the end of the list.
			if (!mIsLoading && (view.getLastVisiblePosition() + 2) > mAccountLogList.size() 
			&& mCurrentPage < mTotalPage) {
				// With the header at position 0 and 20 rows, the last row is position 20; this
				// fires once position 19 or 20 is visible, only while pages remain and none is loading.
				mIsLoading = true;
				// Requests the page after the last one the server reported.
				getFundAccountLogList(mCurrentPage + 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
	};
	
}
