/*
 * Shows a paged list of questions, 10 per request, and opens the question screen for a tapped row.
 * Loading starts with an automatic refresh posted while the view is built; the refresh handler
 * asks for page 1 and the scroll listener asks for later pages until the server's total is
 * reached. One callback updates the page counters and replaces or extends the list the adapter
 * shares.
 */
package com.galnodex.android.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.QuestionHomeActivity;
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

public class FAQsFragment extends BaseFragment {

	private ListView mListView;
	private NewsAdapter mNewsAdapter;
	private ArrayList<News> mNewsList;

	private PtrClassicFrameLayout mPtrRefresh;
	
	private int mCurrentPage = 0;
	private int mTotalPage;
	/**
	 * Set by the scroll path and cleared by the callback, so only one load-more request is
	 * pending.
	 */
	private boolean mIsLoading;
	
	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the layout's root are not applied.
		View rootView = inflater.inflate(R.layout.fragment_faqs, null);
		
		mPtrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Every refresh, automatic or pulled, restarts from page 1.
				getQuestionList(1);
			}
		});
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		// Called before mListView is set, so on the first build only the delayed refresh is
		// posted; it runs 200 ms later, after the list and adapter exist.
		autoRefresh();
		
		mNewsList = new ArrayList<News>();
		mNewsAdapter = new NewsAdapter(getActivity(), mNewsList);
		mListView = (ListView) rootView.findViewById(R.id.listview);
		mListView.setEmptyView(rootView.findViewById(R.id.layout_empty));
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mNewsAdapter);
		
		return rootView;
	}
	
	/**
	 * Scrolls to the top if the list exists, then after 200 ms starts the header refresh, which
	 * reaches onRefreshBegin and loads page 1; it does nothing before the view is built.
	 */
	public void autoRefresh() {
		if (mListView != null) {
			mListView.scrollTo(0, 0);
		}
		if (mPtrRefresh != null) {
			mPtrRefresh.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrRefresh.autoRefresh(true);
				}
			}, 200);
		}
	}
	
	/**
	 * page is the 1-based page to load; page 1 replaces the list, later pages append.
	 */
	public void getQuestionList(int page) {
		Map<String, Object> datas = new HashMap<String, Object>();
		// Ten rows per page and no filters; no loading dialog is used, only the refresh header.
		datas.put("pageSize", 10);
		datas.put("currentPage", page);
		GalnoDexApplication.getNewsManager().getQuestionList(datas, mOnGetQuestionListFinishedListener);
	}
	
	private NewsManager.OnGetQuestionListFinishedListener mOnGetQuestionListFinishedListener = new NewsManager.OnGetQuestionListFinishedListener() {
		@Override
		public void onGetQuestionListFinished(Response response, NewsList data) {
			// Cleared before the success check so a failed page can be retried by the next scroll.
			mIsLoading = false;
			if (response.isSuccess()) {
				mCurrentPage = data.getPage().getCurrentPage();
				mTotalPage = data.getPage().getTotalPage();
				
				// Page 1 replaces the rows; later pages append, e.g. pages 1 and 2 give 20 rows.
				if (mCurrentPage == 1) {
					mNewsList.clear();
					mNewsList.addAll(data.getNewsList());
					mNewsAdapter.notifyDataSetInvalidated();
				} else {
					mNewsList.addAll(data.getNewsList());
					mNewsAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.handleErrorResponse(getActivity(), response);
			}
			
			// Runs on failure too, so a failed automatic refresh still closes the header.
			mPtrRefresh.refreshComplete();
		}
	};
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load more data when reach the end of the list.
			if (!mIsLoading && (view.getLastVisiblePosition() + 1) >= mNewsList.size() 
			&& mCurrentPage < mTotalPage) {
				// No header here, so positions match rows: with 10 rows the last is position 9,
				// and 9 + 1 >= 10 triggers the next page once it is visible.
				mIsLoading = true;
				getQuestionList(mCurrentPage + 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), QuestionHomeActivity.class);
			// position indexes mNewsList directly because the list has no header view.
			intent.putExtra("questionId", mNewsList.get(position).getQuestionId());
			startActivity(intent);
		}
	};

}
