/*
 * Lists questions for either the user or another member, chosen by the memberId intent extra, with
 * pull-to-refresh and load-more paging. onCreate sets the title, wires the refresh handler and the
 * list, and posts an auto-refresh that calls getMyQuestionList(1); scrolling to the end calls it
 * with the next page. NewsManager answers through mOnGetMyQuestionListFinishedListener, which
 * updates mCurrentPage, mTotalPage and the shared question list and then ends the refresh. Tapping
 * a row opens QuestionHomeActivity for that row's question.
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
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.QuestionAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Question;
import com.galnodex.android.stock.module.api.QuestionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQuestionActivity extends BaseActivity {
	private QuestionAdapter mQuestionAdapter;
	private ArrayList<Question> mQuestionList;
	/**
	 * Starts at 0, and mTotalPage also starts at 0, so no scroll load can start before page 1 has
	 * arrived.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage;
	private boolean mIsLoading;
	private PtrClassicFrameLayout mPtrRefresh;
	private ListView mListView;
	/**
	 * 0, the default when the intent carries no memberId, selects the "my question" title and
	 * leaves memberId out of requests. Any other value selects the "his question" title and is
	 * sent with each request.
	 */
	private long mMemberId;
	private TextView mTxtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		mMemberId = getIntent().getLongExtra("memberId", 0);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		if(0 == mMemberId)
		{
			mTxtTitle.setText(getString(R.string.my_question));
		}
		else
		{
			mTxtTitle.setText(getString(R.string.his_question));
		}
		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getMyQuestionList(1);
			}
		});
		mPtrRefresh.setLastUpdateTimeRelateObject(this);
		// The runnable runs after onCreate returns, once mQuestionList, the adapter and the
		// ListView below are set up, so the refresh it starts can fill them.
		mPtrRefresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrRefresh.autoRefresh(true);
			}
		}, 200);
		mQuestionList = new ArrayList<Question>();
		mQuestionAdapter = new QuestionAdapter(this, mQuestionList);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setEmptyView(findViewById(R.id.layout_empty));
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mQuestionAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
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
		}
		else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyQuestionActivity.this,QuestionHomeActivity.class);
			intent.putExtra("questionId", mQuestionList.get(position).getQuestionId());
			startActivity(intent);
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads more only when the final row is visible: with 10 rows, last visible index 9
			// gives 11 > 10. mIsLoading and the page check then block duplicate requests and
			// requests past the last page.
			if (view.getLastVisiblePosition() + 2 > mQuestionList.size()) {
				if (!mIsLoading && mCurrentPage < mTotalPage) {
					mIsLoading = true;
					getMyQuestionList(mCurrentPage + 1);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};

	public void getMyQuestionList(int currentPage) {
		Map<String, Object> datas = new HashMap<String, Object>();
		// memberId is sent only for another member; when mMemberId is 0, the case titled as the
		// user's own questions, it is left out.
		if(0 != mMemberId)
		{
			datas.put("memberId", mMemberId);
		}
		// Page size is 10 here, while the owned-zan list uses 20.
		datas.put("pageSize", 10);
		datas.put("currentPage", currentPage);
		GalnoDexApplication.getNewsManager().getMyQuestionList(datas, mOnGetMyQuestionListFinishedListener);
	}

	private NewsManager.OnGetMyQuestionListFinishedListener mOnGetMyQuestionListFinishedListener = new NewsManager.OnGetMyQuestionListFinishedListener() {

		@Override
		public void onGetMyQuestionListFinished(Response response, QuestionList myQuestionList) {
			// Cleared before the success check, so after a failure a later scroll can retry the
			// same page.
			mIsLoading = false;
			if (response.isSuccess()) {
				mCurrentPage = myQuestionList.getPage().getCurrentPage();
				mTotalPage = myQuestionList.getPage().getTotalPage();
				// Page 1 replaces the list and invalidates the adapter. Later pages are appended,
				// so pages 1 to 3 give up to 30 rows.
				if (mCurrentPage == 1) {
					mQuestionList.clear();
					mQuestionList.addAll(myQuestionList.getQuestionList());
					mQuestionAdapter.notifyDataSetInvalidated();
				}
				else {
					mQuestionList.addAll(myQuestionList.getQuestionList());
					mQuestionAdapter.notifyDataSetChanged();
				}
			}
			else {
				AppUtils.handleErrorResponse(MyQuestionActivity.this, response);
			}
			// Ends the refresh animation whether or not the request succeeded.
			mPtrRefresh.refreshComplete();
		}
	};

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
}
