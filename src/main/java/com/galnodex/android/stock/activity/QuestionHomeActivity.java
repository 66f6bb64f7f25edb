/*
 * Shows one question and its answers in pages, using the question id from the launching intent.
 * Each resume and each pull-to-refresh requests the question detail. A successful detail reply
 * fills the list header and then requests answer page 1. Answer replies go through one listener
 * that replaces the list on page 1 and appends on later pages, and scrolling near the end asks for
 * the next page. Follow taps send a network request and change local state only when it succeeds,
 * and the back button reports RESULT_OK when the follow state differs from the last loaded one.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.QuestionHomeAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.AnswerList;
import com.galnodex.android.stock.module.api.News;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionHomeActivity extends BaseActivity
{
	private TextView mTxtTitle;
	private ListView mListView;
	private QuestionHomeAdapter mQuestionHomeAdapter;
	/**
	 * Backing list shared with the adapter. The header view takes ListView position 0, so answer
	 * index equals list position minus one.
	 */
	private List<Answer> mQuestionHomeList;
	private PtrClassicFrameLayout mPtrRefresh;
	private LinearLayout mLayoutAddAnswer;
	private TextView mTxtQuestionTitle;
	private TextView mTxtQuestionContent;
	private TextView mTxtQuestionFollowCount;
	private TextView mTxtQuestionFollow;
	private Button mBtnBack;
	
	/**
	 * Stays null until a successful detail reply carries a question. The follow click listener is
	 * attached in that same step, so it never sees null here.
	 */
	private News currentQuestion;
	
	/**
	 * Defaults to 0 when the intent has no questionId extra.
	 */
	private long questionId;
   	/**
   	 * Page numbers come from the server reply. The scroll listener compares the current page with
   	 * mTotalPage to decide whether a next page exists.
   	 */
   	private int mCurrentPage = 0;
   	private int mTotalPage;
   	/**
   	 * Blocks duplicate scroll-triggered page requests. It is cleared on every answer reply,
   	 * whether the request succeeded or failed.
   	 */
   	private boolean mIsLoading;
   	
   	/**
   	 * Overwritten on every successful detail load. Because detail reloads on each resume, the back
   	 * button compares against the follow state from the latest load, not the first one.
   	 */
   	private boolean mInitFollowed;
   	
   	@Override
   	protected void onCreate(Bundle savedInstanceState)
   	{
   		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_question_home);
   		
   		questionId = getIntent().getLongExtra("questionId", 0);
       	initView();
   	}
   	
   	@Override
	protected void onResume() 
    {
        super.onResume();
        // Reloading on every resume makes changes from screens opened here, such as an added
        // answer or a login, appear on return.
        getQuestion();
    }
   
   	private void initView()
   	{   		
   		mBtnBack = (Button) findViewById(R.id.btn_back);
   		mBtnBack.setOnClickListener(mBtnBackOnClickListener);
   		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		
		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// A refresh reloads detail, which in turn reloads answer page 1. Both reply
				// listeners call refreshComplete, so the spinner stops even if detail fails.
				getQuestion();
			}
		});
   			
		mQuestionHomeList = new ArrayList<Answer>();
   		mQuestionHomeAdapter = new QuestionHomeAdapter(this, mQuestionHomeList);
		mListView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(this).inflate(R.layout.head_question_home, null);
		
		initHeadView(headView);
		// The header is added before setAdapter, which older ListView versions require. It also
		// shifts every answer's position by one.
		mListView.addHeaderView(headView);
		mListView.setOnItemClickListener(mOnItemClickListener);
	    mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mQuestionHomeAdapter);
		
		mLayoutAddAnswer = (LinearLayout) findViewById(R.id.layout_add_answer);
		mLayoutAddAnswer.setOnClickListener(mOnAddAnswerClickListener);
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)  
        { 
            // 透明状态栏  
        	setTranslucentStatus(true);
        }

		// Tints the status bar area with the app's gray. On KitKat and later that area is
		// translucent.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_gray);
   	}
   	
   	
   	
   	  @TargetApi(Build.VERSION_CODES.KITKAT)
   	 private void setTranslucentStatus(boolean on)  
   	{  
   	    Window win = getWindow();  
   	    WindowManager.LayoutParams winParams = win.getAttributes();  
   	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
   	    // Sets or clears only the translucent-status bit and leaves the other window flags
   	    // unchanged.
   	    if (on)  
   	    {  
   	        winParams.flags |= bits;  
   	    }  
   	    else  
   	    {  
   	        winParams.flags &= ~bits;  
   	    }  
   	    win.setAttributes(winParams);  
   	}
   	
   	private void initHeadView(View headView)
   	{
   		mTxtQuestionTitle = (TextView) headView.findViewById(R.id.txt_question_title);
   		mTxtQuestionContent = (TextView) headView.findViewById(R.id.txt_question_content);
   		mTxtQuestionFollowCount = (TextView) headView.findViewById(R.id.txt_question_follow_count);
   		mTxtQuestionFollow = (TextView) headView.findViewById(R.id.txt_question_follow);
   	}
   	
   	private void getQuestion()
   	{
   		Map<String, Object> datas = new HashMap<String, Object>();
   		datas.put("questionId", questionId);
   		GalnoDexApplication.getNewsManager().getQuestionDetail(datas, mOnGetQuestionDetailFinishedListener);
   	}
   	
   	private void getAnswerList(int currentPage)
   	{
   		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("questionId", questionId);
		// Pages hold 10 answers.
		datas.put("pageSize", 10);
		datas.put("currentPage", currentPage);
		GalnoDexApplication.getNewsManager().getAnswerList(datas, mOnGetAnswerListFinishedListener);
   	}
   	
   	private View.OnClickListener mOnAddAnswerClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
   			// Logged-out users are sent to the login screen without the question id. They must tap
   			// again after logging in.
   			if (!GalnoDexApplication.getConfigManager().isLogined())
			{
				Intent intent = new Intent(QuestionHomeActivity.this, LoginInadvanceActivity.class);
	        	startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(QuestionHomeActivity.this, AddAnswerActivity.class);
				intent.putExtra("questionId", questionId);
	        	startActivity(intent);
			}
		}
	};
    
    private NewsManager.OnGetAnswerListFinishedListener mOnGetAnswerListFinishedListener = new NewsManager.OnGetAnswerListFinishedListener()
	{
		@Override
		public void onGetAnswerListFinished(Response response, AnswerList answers)
		{
			// Cleared before the success check, so a failed page request does not block later
			// scroll loads.
			mIsLoading = false;
			if (response.isSuccess())
			{
				mCurrentPage = answers.getPage().getCurrentPage();
				mTotalPage = answers.getPage().getTotalPage();
				// Page 1 replaces the whole list, so a refresh after scrolling to page 3 drops
				// pages 2 and 3. Later pages append to what is already shown.
				if (mCurrentPage == 1)
				{
					mQuestionHomeList.clear();
					mQuestionHomeList.addAll(answers.getAnswerList());
					mQuestionHomeAdapter.notifyDataSetInvalidated();
				}
				else
				{
					mQuestionHomeList.addAll(answers.getAnswerList());
					mQuestionHomeAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				AppUtils.handleErrorResponse(QuestionHomeActivity.this, response);
			}
			mPtrRefresh.refreshComplete();
		}
	};
	
    private NewsManager.OnGetQuestionDetailFinishedListener mOnGetQuestionDetailFinishedListener = new NewsManager.OnGetQuestionDetailFinishedListener()
	{
		@Override
		public void onGetQuestionDetailFinished(Response response, News question)
		{
			if (response.isSuccess())
			{
				// A successful reply with a null question leaves the header unchanged but still
				// loads the answers.
				if (question != null)
				{
					currentQuestion = question;
					mInitFollowed = question.isFollow();
					mTxtTitle.setText(getString(R.string.title_question_count, question.getAnswerCount()));
					mTxtQuestionTitle.setText(Html.fromHtml(question.getTitle()));
					mTxtQuestionContent.setText(Html.fromHtml(question.getContent()));
					mTxtQuestionFollowCount.setText(getString(R.string.follow_num, question.getFollowCount()));
					mTxtQuestionFollow.setText(question.isFollow() ? getString(R.string.followed) : getString(R.string.follow));
					mTxtQuestionFollow.setSelected(question.isFollow());
					mTxtQuestionFollow.setOnClickListener(mTxtQuestionFollowListener);
				}
				getAnswerList(1);
			}
			else
			{
				AppUtils.handleErrorResponse(QuestionHomeActivity.this, response);
				// A failed detail load closes the screen after reporting the error.
				finish();
			}
			mPtrRefresh.refreshComplete();
		}
	};
	
	private View.OnClickListener mTxtQuestionFollowListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!GalnoDexApplication.getConfigManager().isLogined())
   			{
   				Intent intent = new Intent(QuestionHomeActivity.this, LoginInadvanceActivity.class);
   				startActivity(intent);
   			}
   			else
   			{
   				Map<String, Object> datas = new HashMap<String, Object>();
   				// The action is chosen from the current local state: a followed question sends
   				// cancelFollow, otherwise follow.
   				datas.put("action", currentQuestion.isFollow() ? "cancelFollow" : "follow");
   				datas.put("targetId", questionId);
   				datas.put("targetType", "question");
   				GalnoDexApplication.getNewsManager().setFollowAction(datas, mOnSetFollowActionFinishedListener);
   			}
			
		}
	};
	
   	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The result is set only when the follow state changed since the last load. Otherwise
			// the activity finishes with the default result.
			if (currentQuestion != null && currentQuestion.isFollow() != mInitFollowed)
				QuestionHomeActivity.this.setResult(RESULT_OK);
			QuestionHomeActivity.this.finish();
		}
	};
	
	private NewsManager.OnSetFollowActionFinishedListener mOnSetFollowActionFinishedListener = new NewsManager.OnSetFollowActionFinishedListener()
	{
		@Override
		public void onSetFollowActionFinished(Response response)
		{
			if (response.isSuccess())
			{
				// Local state flips only after the server confirms. Example: 5 followers and not
				// followed becomes selected, shown as followed, with a count of 6.
				currentQuestion.setIsFollow(!currentQuestion.isFollow());
				mTxtQuestionFollow.setSelected(!mTxtQuestionFollow.isSelected());
				mTxtQuestionFollow.setText(mTxtQuestionFollow.isSelected() ? getString(R.string.followed) : getString(R.string.follow));
				currentQuestion.setFollowCount(mTxtQuestionFollow.isSelected() ? currentQuestion.getFollowCount() + 1 : currentQuestion.getFollowCount() - 1);
				mTxtQuestionFollowCount.setText(getString(R.string.follow_num, currentQuestion.getFollowCount()));
			}
			else
			{
				AppUtils.showToast(QuestionHomeActivity.this, response.getMessage());
			}
		}
	};
	
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Runs only on scroll state changes. getLastVisiblePosition counts the header, so with
			// 10 answers in positions 1 to 10 the check passes once position 9 or later is
			// visible. It also requires that more pages remain and that no load is in progress.
			if (!mIsLoading && view.getLastVisiblePosition() + 2 > mQuestionHomeList.size() && mCurrentPage < mTotalPage)
			{
               	mIsLoading = true;
               	getAnswerList(mCurrentPage + 1);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Position 0 is the header, and taps on it are ignored.
			if (position != 0)
			{
				Answer answer = mQuestionHomeList.get(position -1);
				Intent intent = new Intent(QuestionHomeActivity.this, AnswerDetailActivity.class);
				intent.putExtra("answerId", answer.getAnswerId());
				startActivity(intent);
			}
		}
	};

}
