/*
 * Shows a paged list of owned zans for the member id held by the config manager, refreshed by
 * pull-down and extended by scrolling to the end. A pull, or the auto-refresh posted shortly after
 * creation, requests page 1, and scrolling requests the next page; both go through
 * getMyOwnedZanList to NewsManager. Its callback replaces the list on page 1, appends on later
 * pages and ends the refresh animation. The scroll listener and the callback share mCurrentPage,
 * mTotalPage and mIsLoading to decide when another page may be fetched. Tapping a row opens an
 * answer screen or a comments screen depending on the zan's type.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyOwnedZanAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.OwnedZan;
import com.galnodex.android.stock.module.api.OwnedZanList;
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

public class MyOwnedZansActivity extends BaseActivity{
	private PtrClassicFrameLayout mPtrRefresh;
	/**
	 * Page number of the last successful response. It starts at 0 and mTotalPage also starts at 0,
	 * so the scroll check 0 < 0 fails and no next-page load can start before the first page
	 * arrives.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage;
	/**
	 * Set only when a scroll triggers a next-page request and cleared in every callback, so
	 * repeated scroll-state changes while a request is pending do not ask for the same page twice.
	 * Pull-to-refresh does not set it.
	 */
	private boolean mIsLoading;
	private List<OwnedZan> mMyOwnedZanList;
	private MyOwnedZanAdapter mMyOwnedZanAdapter;
	private ListView mListView;
	
	private NewsManager.OnGetMyOwnedZanListFinishedListener mOnGetMyOwnedZanListFinishedListener = new NewsManager.OnGetMyOwnedZanListFinishedListener() {
		
		@Override
		public void onGetMyOwnedZanListFinished(Response response, OwnedZanList myOwnedZanList) {
			// Cleared before the success check, so after a failed response the next scroll can
			// retry.
			mIsLoading = false;
			if(response.isSuccess())
			{
                mCurrentPage = myOwnedZanList.getPage().getCurrentPage();
                mTotalPage = myOwnedZanList.getPage().getTotalPage();
                // Page 1 comes from a pull or the initial auto-refresh, so it replaces the whole
                // list. Later pages are appended, so after pages 1 and 2 of size 20 the list holds
                // 40 rows.
                if(mCurrentPage == 1)
                {
                	mMyOwnedZanList.clear();
                	mMyOwnedZanList.addAll(myOwnedZanList.getOwnedZanList());
                	mMyOwnedZanAdapter.notifyDataSetInvalidated();
                }
                else
                {
                	mMyOwnedZanList.addAll(myOwnedZanList.getOwnedZanList());
                	mMyOwnedZanAdapter.notifyDataSetChanged();
                }
			}
			else
			{
				AppUtils.handleErrorResponse(MyOwnedZansActivity.this, response);
			}
			// Runs on success and on failure, so the pull-to-refresh header stops spinning either
			// way.
			mPtrRefresh.refreshComplete();
		}
	};
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only once the last row is visible. With 20 rows, last visible index 19 gives
			// 21 > 20 and loads; index 18 gives 20 > 20 and does nothing.
			if (view.getLastVisiblePosition() + 2 > mMyOwnedZanList.size()) {
				if (!mIsLoading && mCurrentPage < mTotalPage) {
					mIsLoading = true;
					getMyOwnedZanList(mCurrentPage + 1);
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OwnedZan ownedZan = mMyOwnedZanList.get(position);
			// Only the zan types "answer" and "comment" open a screen; a tap on any other type
			// does nothing.
			if(ownedZan.getZanType().equals("answer"))
			{
				Intent intent = new Intent(MyOwnedZansActivity.this, AnswerDetailActivity.class);
				intent.putExtra("answerId", mMyOwnedZanList.get(position).getTargetId());
				startActivity(intent);
			}
			else if(ownedZan.getZanType().equals("comment"))
			{
				Intent intent = new Intent(MyOwnedZansActivity.this, CommentsActivity.class);
				intent.putExtra("targetId", mMyOwnedZanList.get(position).getCommentTargetId());
				// When the comment type is neither "article" nor "answer", no commentType extra is
				// put before starting CommentsActivity.
				if(ownedZan.getCommentType().equals("article"))
				{
					intent.putExtra("commentType", CommentsActivity.NEWS_COMMENT);
				}
				else if(ownedZan.getCommentType().equals("answer"))
				{
					intent.putExtra("commentType", CommentsActivity.ANSWER_COMMENT);
				}
				startActivity(intent);	

			}
		}
	};
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_owned_zans);
		initView();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		// The runnable runs after initView returns, by which time the list, adapter and ListView
		// set up below exist, so the auto-refresh and its getMyOwnedZanList(1) call can use them.
		mPtrRefresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrRefresh.autoRefresh(true);
			}
		}, 150);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			} 

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Every pull requests page 1, which the callback treats as a full reload.
				getMyOwnedZanList(1);
			}
		});
		mMyOwnedZanList = new ArrayList<OwnedZan>();
		mMyOwnedZanAdapter = new MyOwnedZanAdapter(this, mMyOwnedZanList);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setEmptyView(findViewById(R.id.layout_empty));
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mMyOwnedZanAdapter);
		
		 // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), which matches the @TargetApi
		 // on setTranslucentStatus.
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
	
	/**
	 * Builds the request parameters with a fixed page size of 20 and hands them to NewsManager,
	 * which reports back through mOnGetMyOwnedZanListFinishedListener.
	 */
	private void getMyOwnedZanList(int currentPage) {
		  Map<String, Object> datas = new HashMap<String, Object>();
		  datas.put("memberId", GalnoDexApplication.getConfigManager().getMemberId());
		  datas.put("type", "followed");
		  datas.put("currentPage", currentPage);
		  datas.put("pageSize", 20);
		  GalnoDexApplication.getNewsManager().getMyOwnedZanList(datas, mOnGetMyOwnedZanListFinishedListener);
	}
}
