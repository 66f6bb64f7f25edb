/*
 * Shows the "recharge_withdraw" fund account log as a paged list with pull-to-refresh, loading of
 * more pages on scroll, and a filter screen. Every load goes through getFundAccountLogList, which
 * builds the request from a page number and the two filter indexes. One response listener stores
 * the page counters and the filter option lists sent by the server, and either replaces the list
 * or appends to it. The dialog from onCreate and the adapter and refresh layout from onInitView
 * must exist before onActivityCreated starts the first load.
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

public class AccountLogChargeFragment extends BaseFragment {

	public static final int REQUEST_FILTER = 1;

	private String mLogType = "recharge_withdraw";
	
	private List<Category> mRangeList;
	private List<Category> mCodeList;
	
	/**
	 * -1 means no filter on that field; any other value is an index into mRangeList or mCodeList.
	 */
	private int mRangeSelectedIndex = -1;
	private int mCodeSelectedIndex = -1;
	private int mCurrentPage =0;
	private int mTotalPage;	
	/**
	 * True only while a scroll-triggered next-page request is pending; refresh and filter loads
	 * leave it unset.
	 */
	private boolean mIsLoading;
	
	private List<AccountLog> mAccountLogList;
	private FundAccountLogAdapter mAccountLogAdapter;
	private Dialog mProgressDialog;
	
	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
			mRangeList = new ArrayList<Category>();
			mCodeList = new ArrayList<Category>();
			mProgressDialog = AppUtils.createLoadingDialog(getActivity());
  }

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_account_log, container, false);
		
		mPtrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getFundAccountLogList(1);
			}
		});
		// A pull must reach 1.2 times the header height, and with pull-to-refresh off the load
		// starts on release rather than as soon as that point is passed; the header stays visible
		// while loading.
		mPtrRefresh.setResistance(1.7f);
		mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrRefresh.setDurationToClose(200);
		mPtrRefresh.setDurationToCloseHeader(1000);
		mPtrRefresh.setPullToRefresh(false);
		mPtrRefresh.setKeepHeaderWhenRefresh(true);
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		
		mAccountLogList = new ArrayList<AccountLog>();
		mAccountLogAdapter = new FundAccountLogAdapter(getActivity(), mAccountLogList);
		
		mListView = (ListView) rootView.findViewById(R.id.listview);

		View header = inflater.inflate(R.layout.layout_fund_account_log_header, mListView, false);
		// The header is added before setAdapter, which older ListView versions require, and is not
		// selectable; it takes position 0, which the scroll check counts.
		mListView.addHeaderView(header, null, false);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setEmptyView(rootView.findViewById(R.id.layout_empty));
		mListView.setAdapter(mAccountLogAdapter);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The first load is unfiltered, whatever indexes were held before.
		mRangeSelectedIndex = -1;
		mCodeSelectedIndex = -1;
		getFundAccountLogList(1);
	}
	
	@Override
	public void onDestroy() {
		mProgressDialog.dismiss();
    super.onDestroy();
	}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      
      // The returned array holds the range index and then the code index, -1 for none, and the
      // list reloads from page 1.
      if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILTER) {
          int[] indexs = data.getIntArrayExtra("indexs");
          mRangeSelectedIndex = indexs[0];
          mCodeSelectedIndex = indexs[1];
          
          getFundAccountLogList(1);
      }
  }
  
	@Override
	public void dispatchNotification(int notifyName) {
		if (notifyName == AccountLogActivity.NOTIFY_FILTER) {
			// Option names come from the lists of the last successful response, so both lists are
			// empty before any response; the casts hold because getCategoryNameList builds
			// ArrayLists.
			ArrayList<String> rangeList = (ArrayList<String>) getCategoryNameList(mRangeList);
			ArrayList<String> codeList = (ArrayList<String>) getCategoryNameList(mCodeList);
			
      Intent intent = new Intent(getActivity(), FilterActivity.class);
      intent.putExtra("titles", new int[]{R.string.fund_account_log_range, R.string.fund_account_log_code});
      intent.putExtra("names", new String[]{"gmtCreateRanges", "subTransCodes"});
      intent.putExtra("indexs", new int[]{mRangeSelectedIndex, mCodeSelectedIndex});
      intent.putStringArrayListExtra("gmtCreateRanges", rangeList);
      intent.putStringArrayListExtra("subTransCodes", codeList);
      startActivityForResult(intent, REQUEST_FILTER);
		}
	}
	
	private List<String> getCategoryNameList(List<Category> categoryList) {
		List<String> descList = new ArrayList<String>();
		
		for (int i = 0; i < categoryList.size(); i++) {
			descList.add(categoryList.get(i).getName());
		}
		
		return descList;
	}
	
  private void getFundAccountLogList(int currentPage) {
  	Map<String, Object> datas = new HashMap<String, Object>();
  	datas.put("pageSize", 20);
  	datas.put("currentPage", currentPage);
  	datas.put("accountLogType", mLogType);
  	
  	// Indexes are looked up in the option lists stored from the latest response, which replace the
  	// lists the user chose from whenever a load succeeds.
  	if (mRangeSelectedIndex != -1) {
  		datas.put("gmtCreateRange", mRangeList.get(mRangeSelectedIndex).getCode());
  	}
  	if (mCodeSelectedIndex != -1) {
  		datas.put("subTransCode", mCodeList.get(mCodeSelectedIndex).getCode());
  	}
  	
		mProgressDialog.show();
  	GalnoDexApplication.getUserManager().getFundAccountLogList(datas, mOnGetFundAccountLogListFinishedListener);
  }
  
  private UserManager.OnGetFundAccountLogListFinishedListener mOnGetFundAccountLogListFinishedListener = new UserManager.OnGetFundAccountLogListFinishedListener() {
		@Override
		public void onGetFundAccountLogListFinished(Response response, AccountLogInfo accountLogInfo) {
			// The flag is cleared before success is checked, so the same next page can be
			// requested again by a later scroll after a failure.
			mIsLoading = false;
			if (response.isSuccess()) {
				List<AccountLog> accountLogList = accountLogInfo.getAccountLogList();
				mCurrentPage = accountLogInfo.getPage().getCurrentPage();
				mTotalPage = accountLogInfo.getPage().getTotalPage();
				mRangeList = accountLogInfo.getGmtCreateRanges();
				mCodeList = accountLogInfo.getSubTransCodes();
				
				// The page number comes from the response, not the request: page 1 replaces the
				// whole list and any later page is appended.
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
			
			mPtrRefresh.refreshComplete();
			// hide rather than dismiss keeps the same dialog for later loads; onDestroy dismisses
			// it.
			mProgressDialog.hide();
		}
	};
	
	// loads the next page once the list is scrolled near its end
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs only when the scroll state changes. With the header at position 0 and 20 rows
			// loaded, the last row sits at position 20: position 19 gives 21 > 20 and requests
			// page mCurrentPage + 1, while position 18 gives 20, which does not.
			if (!mIsLoading && view.getLastVisiblePosition() + 2> mAccountLogList.size()) {
    		if (mCurrentPage < mTotalPage) {
        	mIsLoading = true;
        	getFundAccountLogList(mCurrentPage + 1);
    		}
    	 }
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
}
