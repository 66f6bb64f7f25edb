/*
 * Shows a paged, pull-to-refresh list of people for the member id in the fragment arguments,
 * fetched with NewsManager.getMyFansList and type "follow". Page 1 is loaded by pull-to-refresh,
 * by an auto refresh posted 150 ms after the view is built, and when a member screen returns
 * RESULT_OK. Further pages come from the scroll listener once the last row is visible. The
 * getMyFansList callback replaces the list on page 1 and appends other pages, sharing
 * mCurrentPage, mTotalPage and mIsLoading with the scroll listener.
 */
package com.galnodex.android.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.adapter.PeopleListAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Info;
import com.galnodex.android.stock.module.api.InfoList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowPeopleFragment extends BaseFragment{

	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;

	private ArrayList<Info> mMyFollowPeopleList;
	private PeopleListAdapter mMyFollowPeopleAdapter;

	private int mCurrentPage = 0;
	private int mTotalPage;
	private boolean mIsLoading;

	private long memberId;
	public static final int REQUEST_CHANGED = 1;
	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast unboxes the value, so the arguments must hold a Long here; 0 makes
		// getMyFollowPeopleList omit memberId from the request.
		memberId = (long)getArguments().get("memberId");
		View view = inflater.inflate(R.layout.fragment_follow_people, null);
		initView(view);

		return view;
	}

	private void initView(View view) {
		mPtrRefresh = (PtrClassicFrameLayout)view.findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getMyFollowPeopleList(1);
			}
		});
		mPtrRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrRefresh.autoRefresh(true);
			}
		}, 150);

		mMyFollowPeopleList = new ArrayList<Info>();
		mMyFollowPeopleAdapter = new PeopleListAdapter(getActivity(), mMyFollowPeopleList);
		mListView = (ListView)view.findViewById(R.id.listview);
		mListView.setEmptyView(view.findViewById(R.id.layout_empty));
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mMyFollowPeopleAdapter);
	}

	private NewsManager.OnGetMyFansListFinishedListener mOnGetMyFansListFinishedListener = new NewsManager.OnGetMyFansListFinishedListener() {

		@Override
		public void onGetMyFansListFinished(Response response,
				InfoList infoList) {
			// This is reset on both outcomes; after a failure mCurrentPage stays the same, so the
			// next scroll state change asks for the same page again.
			mIsLoading = false;
			if (response.isSuccess()){
				mCurrentPage = infoList.getPage().getCurrentPage();
				mTotalPage = infoList.getPage().getTotalPage();
				// Page 1 means a fresh load, so the old rows are dropped first; any other page is
				// appended, e.g. page 2 with a page size of 20 takes the list from 20 to 40 rows.
				if(mCurrentPage == 1){
					mMyFollowPeopleList.clear();
					mMyFollowPeopleList.addAll(infoList.getInfoList());
					mMyFollowPeopleAdapter.notifyDataSetInvalidated();
				}else{
					mMyFollowPeopleList.addAll(infoList.getInfoList());
					mMyFollowPeopleAdapter.notifyDataSetChanged();
				}

			}else{
				AppUtils.handleErrorResponse(getActivity(), response);
			}
			// This runs on success and failure so the pull-to-refresh header never stays spinning.
			mPtrRefresh.refreshComplete();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// lastVisible + 2 > size is the same test as lastVisible + 1 >= size. With 20 rows,
			// index 19 gives 21 > 20 and loads the next page, while index 18 gives 20 > 20 and
			// does not. mTotalPage starts at 0, so nothing is fetched before a first successful
			// reply.
			if (!mIsLoading && (view.getLastVisiblePosition() + 2) > mMyFollowPeopleList.size()
					&& mCurrentPage < mTotalPage) {
				// This is set before the request so that repeated scroll events cannot start a
				// second load of the same page; only the callback clears it.
				mIsLoading = true;
				getMyFollowPeopleList(mCurrentPage + 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The stored id is a String and the row id a long, so the row id is converted before
			// the comparison. TextUtils.equals gives false when the stored id is null, which sends
			// the tap to the other-member branch.
			String loginMemberId = GalnoDexApplication.getConfigManager().getMemberId();
			long clickMemberId = mMyFollowPeopleList.get(position).getMemberId();
			if(!TextUtils.equals(loginMemberId, Long.toString(clickMemberId))){
				Intent intent = new Intent(getActivity(), HisZoneActivity.class);
				intent.putExtra("memberId", clickMemberId);
				// The member screen is started for a result so that RESULT_OK refreshes this list
				// in onActivityResult.
				startActivityForResult(intent, REQUEST_CHANGED);
			}else {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 把其他activity都先finish
				// 就是把MainActivity打开的除该页面以外的页面都finish掉
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// 并且只保留一个MainActivity
				intent.putExtra("index", MainActivity.TAB_MYSPACE);
				startActivity(intent);
			}
		}

	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGED){
			mPtrRefresh.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrRefresh.autoRefresh(true);
				}
			}, 200);
		}
	}
	/**
	 * page is the page number to request.
	 */
	private void getMyFollowPeopleList(int page) {
		// Each page asks for 20 rows with type "follow". The reply goes to
		// mOnGetMyFansListFinishedListener, which sets the paging fields from the server's page
		// data.
		Map<String, Object> datas = new HashMap<String, Object>();
		if(memberId != 0){
			datas.put("memberId", memberId);
		}
		datas.put("type", "follow");
		datas.put("currentPage", page);
		datas.put("pageSize", 20);

		GalnoDexApplication.getNewsManager().getMyFansList(datas, mOnGetMyFansListFinishedListener);

	}
}
