/*
 * Shows a paged, pull-to-refresh list of entries from NewsManager.getIndexNewsList, with no member
 * filter. Page 1 is loaded by pull-to-refresh and by the public autoRefresh, which onInitView
 * calls once. Later pages are requested by the scroll listener when the last row is visible. The
 * callback replaces the list on page 1, appends other pages, and shares mCurrentPage, mTotalPage
 * and mIsLoading with the scroll listener. A tap opens an article screen or a question screen,
 * depending on the entry's info type.
 */
package com.galnodex.android.stock.fragment;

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
import com.galnodex.android.stock.activity.NewsDetailActivity;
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

public class ImportantNewsFragment extends BaseFragment{

	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;

	private ArrayList<News> mNewsList;
	private NewsAdapter mNewsAdapter;

	private int mCurrentPage = 0;
	private int mTotalPage;
	private boolean mIsLoading;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_important_news, null);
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
		// This call comes before mListView is assigned, so this first time it only posts the
		// delayed refresh and skips the scroll step.
		autoRefresh();

		mNewsList = new ArrayList<News>();
		mNewsAdapter = new NewsAdapter(getActivity(), mNewsList);
		mListView = (ListView)view.findViewById(R.id.listview);
		mListView.setEmptyView(view.findViewById(R.id.layout_empty));
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mNewsAdapter);

		return view;
	}

	public void autoRefresh(){
		// The null checks let autoRefresh be called before onInitView has created the views, in
		// which case it does nothing.
		if(mListView!=null)
			mListView.scrollTo(0, 0);
		if(mPtrRefresh!=null){
			mPtrRefresh.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrRefresh.autoRefresh(true);
				}
			}, 200);
		}
	}

	private NewsManager.OnGetIndexNewsListFinishedListener  mOnGetIndexNewsListFinishedListener = new NewsManager.OnGetIndexNewsListFinishedListener() {

		@Override
		public void onGetIndexNewsListFinished(Response response, NewsList newsList) {
			// This is cleared on both outcomes; a failure leaves mCurrentPage unchanged, so the
			// next scroll retries the same page.
			mIsLoading = false;
			if(response.isSuccess()){
				mCurrentPage = newsList.getPage().getCurrentPage();
				mTotalPage = newsList.getPage().getTotalPage();
				// For example, a page-1 reply of 10 entries replaces whatever was shown, while a
				// page-3 reply is appended after the existing 20.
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

			mPtrRefresh.refreshComplete();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With 10 rows and last visible index 9, the test 10 >= 10 holds. A page is fetched
			// only while mCurrentPage < mTotalPage, which stays false until the first successful
			// reply sets mTotalPage.
			if (!mIsLoading && (view.getLastVisiblePosition() + 1) >= mNewsList.size()
					&& mCurrentPage < mTotalPage) {
				// This is set before the request so that repeated scroll events do not fetch the
				// same page twice; only the callback clears it.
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
			News news = mNewsList.get(position);
			// TextUtils.equals treats a null info type as different from both values, so such
			// entries fall through to the error toast.
			if(TextUtils.equals(news.getInfoType(), "article")){
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("id", news.getArticleId());
				// These screens are started without a result, so returning from them does not
				// refresh this list.
				getActivity().startActivity(intent);
			}else if(TextUtils.equals(news.getInfoType(), "question")){
				Intent intent = new Intent(getActivity(), QuestionHomeActivity.class);
				intent.putExtra("questionId", news.getQuestionId());
				getActivity().startActivity(intent);
			}else{
				AppUtils.showToast(getActivity(), R.string.news_error);
			}
			
		}
	};

	public void getNewsList(int currentPage){
		Map<String, Object> datas = new HashMap<String, Object>();
		// Unlike the follow lists, no memberId is sent; each page holds 10 entries.
		datas.put("pageSize", 10);
		datas.put("currentPage", currentPage);
		GalnoDexApplication.getNewsManager().getIndexNewsList(datas, mOnGetIndexNewsListFinishedListener);
	}
}
