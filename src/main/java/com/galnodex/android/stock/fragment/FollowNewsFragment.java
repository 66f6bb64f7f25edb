/*
 * Shows a paged, pull-to-refresh list of news for the member id in the fragment arguments, and
 * opens the detail screen when a row is tapped. Page 1 is requested by pull-to-refresh, by an auto
 * refresh posted after the view is built, and when the detail screen returns RESULT_OK. Later
 * pages come from the scroll listener once the last row is visible. Every request goes through
 * getNewsList to NewsManager, and its callback shares mCurrentPage, mTotalPage and mIsLoading with
 * the scroll listener.
 */
package com.galnodex.android.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.NewsDetailActivity;
import com.galnodex.android.stock.adapter.NewsAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.News;
import com.galnodex.android.stock.module.api.NewsList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowNewsFragment extends BaseFragment{

	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;

	private ArrayList<News> mNewsList;
	private NewsAdapter mNewsAdapter;

	private int mCurrentPage = 0;
	private int mTotalPage;
	private boolean mIsLoading;

	public static final int REQUEST_CHANGED = 1;
	private long memberId;
	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a Long under this key, because the cast unboxes it; a value of 0
		// makes getNewsList leave memberId out of the request.
		memberId = (long)getArguments().get("memberId");
		View view = inflater.inflate(R.layout.fragment_follow_news, null);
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
				getNewsList(1);
			}
		});
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		// Posting with a 200 ms delay starts the refresh from the message queue after initView
		// returns; the refresh calls onRefreshBegin, which loads page 1.
		mPtrRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrRefresh.autoRefresh(true);
			}
		}, 200);

		mNewsList = new ArrayList<News>();
		mNewsAdapter = new NewsAdapter(getActivity(), mNewsList);
		mListView = (ListView)view.findViewById(R.id.listview);
		mListView.setEmptyView(view.findViewById(R.id.layout_empty));
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mNewsAdapter);
		
	}


	private NewsManager.OnGetFollowNewsListFinishedListener mOnGetFollowNewsListFinishedListener = new NewsManager.OnGetFollowNewsListFinishedListener() {

		@Override
		public void onGetFollowNewsListFinished(Response response, NewsList newsList) {
			// This is cleared on success and on failure alike, so a failed load can be retried;
			// after a failure mCurrentPage is unchanged, so the next scroll asks for the same page
			// again.
			mIsLoading = false;
			if(response.isSuccess()){
				mCurrentPage = newsList.getPage().getCurrentPage();
				mTotalPage = newsList.getPage().getTotalPage();
				// A page-1 reply replaces the rows and any later page is appended, e.g. page 2
				// adds up to 10 rows after the first 10.
				if(mCurrentPage == 1){
					mNewsList.clear();
					mNewsList.addAll(newsList.getNewsList());
					mNewsAdapter.notifyDataSetInvalidated();
				}else{
					mNewsList.addAll(newsList.getNewsList());
					mNewsAdapter.notifyDataSetChanged();
				}
			}else{
				AppUtils.handleErrorResponse(getActivity(), response);
			}

			// This is called on both paths so the refresh header always stops, even after a load
			// started by scrolling.
			mPtrRefresh.refreshComplete();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With 10 rows and last visible index 9, the test 10 >= 10 holds, and page 2 is
			// requested if mCurrentPage 1 < mTotalPage. mTotalPage stays 0 until the first
			// successful reply, so no paging happens before then.
			if (!mIsLoading && (view.getLastVisiblePosition() + 1) >= mNewsList.size()
					&& mCurrentPage < mTotalPage) {
				// This is set before the request so that later scroll events cannot start a
				// duplicate load; only the callback clears it.
				mIsLoading = true;
				getNewsList(mCurrentPage + 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("id", mNewsList.get(position).getArticleId());
			// The screen is started for a result so that a RESULT_OK return reloads page 1 in
			// onActivityResult.
			startActivityForResult(intent, REQUEST_CHANGED);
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

	public void getNewsList(int currentPage){
		Map<String, Object> datas = new HashMap<String, Object>();
		if(memberId != 0){
			datas.put("memberId", memberId);
		}
		datas.put("pageSize", 10);
		datas.put("currentPage", currentPage);
		GalnoDexApplication.getNewsManager().getFollowNewsList(datas, mOnGetFollowNewsListFinishedListener);
	}
}
