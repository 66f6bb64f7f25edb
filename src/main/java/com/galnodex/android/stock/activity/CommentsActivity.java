/*
 * Shows a paged, pull-to-refresh list of comments for one target, either a news item or an answer
 * as chosen by an intent extra, and lets a logged-in user post a new comment. Page 1 is requested
 * on create, on pull refresh and after a successful post. Scrolling to the end of the list while
 * idle, with pages left, requests the next page. One shared result listener replaces the list for
 * page 1, moving comments flagged 1 and 2 to the top, and appends for later pages; it also updates
 * mCurrentPage and mTotalPage, which gate further loads. A text watcher undoes any insertion that
 * EmojiFilter says contains emoji.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.CommentAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.ArticleComment;
import com.galnodex.android.stock.module.api.CommentList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.EmojiFilter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsActivity extends BaseActivity {
	/**
	 * These values are read from the "commentType" extra, sent with a new comment, and choose
	 * which NewsManager list call getCommentList makes.
	 */
	public static final int NEWS_COMMENT = 0;
	public static final int ANSWER_COMMENT = 1;
	private PtrClassicFrameLayout mPtrRefresh;
	/**
	 * Page number last reported by the server; it and mTotalPage stay 0 until the first reply, so
	 * 0 < 0 keeps the scroll listener from loading more before then.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage;
	private long mTargetId;
	private int mCommentType;
	private EditText mEditComment;
	private TextView mTxtSendComment;
	private List<ArticleComment> mCommentList;
	private CommentAdapter mCommentAdapter;
	private ListView mListView;
	/**
	 * The cursor position, text snapshot and reset flag are shared between beforeTextChanged and
	 * onTextChanged in mEditCommentTextWatcher.
	 */
	private int mCommentCursorPos;
	private String mCommentTmp;
	private boolean mCommentResetText;
	private int mCount;
	/**
	 * Set only by scroll-triggered loads and cleared by every list result, success or failure.
	 */
	private boolean mIsLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);

		// A missing extra gives target id 0 and the news comment type.
		mTargetId = getIntent().getLongExtra("targetId", 0);
		mCommentType = getIntent().getIntExtra("commentType", NEWS_COMMENT);

		initView();
		getCommentList(1);

		// Makes the status bar translucent on KitKat and later, then the tint manager paints it
		// main_gray.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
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
		// OR sets and AND NOT clears only this flag bit, leaving the window's other flags as they
		// were.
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
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hands the touch point, with the comment box and send button, to
		// AppUtils.checkNeedHideSoftInput; the event then goes on to normal dispatch either way.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mEditComment);
		viewList.add(mTxtSendComment);

		AppUtils.checkNeedHideSoftInput(this, (int) event.getX(), (int) event.getY(), viewList);

		return super.dispatchTouchEvent(event);
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);

		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		mPtrRefresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull always reloads page 1; the result listener calls refreshComplete to end
				// the indicator.
				getCommentList(1);
			}
		});
		mPtrRefresh.setLastUpdateTimeRelateObject(this);

		mCommentList = new ArrayList<ArticleComment>();
		// The adapter is given this same list instance, so the later clear and addAll calls on
		// mCommentList are what it shows; the field must not be reassigned.
		mCommentAdapter = new CommentAdapter(this, mCommentList, mCommentType);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setEmptyView(findViewById(R.id.layout_empty));
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setAdapter(mCommentAdapter);

		mEditComment = (EditText) findViewById(R.id.edit_comment);
		mEditComment.addTextChangedListener(mEditCommentTextWatcher);

		mTxtSendComment = (TextView) findViewById(R.id.txt_send_comment);
		mTxtSendComment.setOnClickListener(mTxtSendCommentOnClickListener);
	}

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with 20 rows, last visible position 19 gives 20 >= 20, and with
			// mCurrentPage 1 < mTotalPage 3, page 2 is requested; mIsLoading blocks repeats until
			// the reply arrives.
			if (!mIsLoading && (view.getLastVisiblePosition() + 1) >= mCommentList.size() && mCurrentPage < mTotalPage) {
				mIsLoading = true;
				getCommentList(mCurrentPage + 1);
			}
		}
	};

	/**
	 * Requests pages of 20; a type other than the two constants sends no request.
	 */
	public void getCommentList(int currentPage) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("targetId", mTargetId);
		datas.put("pageSize", 20);
		datas.put("currentPage", currentPage);

		if (mCommentType == CommentsActivity.NEWS_COMMENT) {
			GalnoDexApplication.getNewsManager().getNewsCommentList(datas, mOnGetCommentListFinishedListener);
		} else if (CommentsActivity.ANSWER_COMMENT == mCommentType) {
			GalnoDexApplication.getNewsManager().getAnswerCommentList(datas, mOnGetCommentListFinishedListener);
		}
	}

	private NewsManager.OnGetCommentListFinishedListener mOnGetCommentListFinishedListener = new NewsManager.OnGetCommentListFinishedListener() {
		@Override
		public void onGetCommentListFinished(Response response, CommentList comments) {
			// Cleared first so that a failed page does not block later scroll loads.
			mIsLoading = false;
			if (response.isSuccess()) {
				// The page numbers from the reply, not the one requested, drive later loads.
				mCurrentPage = comments.getPage().getCurrentPage();
				mTotalPage = comments.getPage().getTotalPage();

				// Page 1 means a fresh load or refresh, so the list is rebuilt instead of
				// appended.
				if (mCurrentPage == 1) {
					List<ArticleComment> tempCommentList = comments.getCommentList();
					// An empty first page leaves the list shown as it was, but still ends the
					// refresh.
					if (tempCommentList.size() == 0) {
						mPtrRefresh.refreshComplete();
						return;
					}
					ArticleComment hottestComment = null;
					ArticleComment newestComment = null;

					// Walks backwards so remove(i) never shifts an item not yet visited. Every
					// item flagged 1 or 2 is removed; when several share a flag, the variable ends
					// up holding the earliest in the page.
					for (int i = tempCommentList.size() - 1; i >= 0; i--) {
						if (1 == tempCommentList.get(i).getShowFlag()) {
							hottestComment = tempCommentList.get(i);
							tempCommentList.remove(i);
						} else if (2 == tempCommentList.get(i).getShowFlag()) {
							newestComment = tempCommentList.get(i);
							tempCommentList.remove(i);
						}
					}

					if (hottestComment != null) {
						tempCommentList.add(0, hottestComment);
					}

					if (newestComment != null) {
						// The newest comment goes right after the hottest, or first if there is
						// none. Example: [a, n(2), b, h(1)] becomes [h, n, a, b].
						tempCommentList.add(hottestComment != null ? 1 : 0, newestComment);
					}

					mCommentList.clear();
					mCommentList.addAll(tempCommentList);
					mCommentAdapter.notifyDataSetInvalidated();
				} else {
					// Later pages are appended as received, with no reordering.
					mCommentList.addAll(comments.getCommentList());
					mCommentAdapter.notifyDataSetChanged();
				}

			} else {
				AppUtils.handleErrorResponse(CommentsActivity.this, response);
				// On a failed load the screen closes after the error is handled.
				finish();
			}

			// Ends the pull indicator on both success and failure; the empty-first-page path calls
			// it before returning.
			mPtrRefresh.refreshComplete();
		}
	};

	private View.OnClickListener mTxtSendCommentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = mEditComment.getText().toString();
			// Empty text only shows a toast; a user who is not logged in is sent to login with the
			// text kept; otherwise the comment is sent.
			if (TextUtils.isEmpty(content)) {
				AppUtils.showToast(CommentsActivity.this, getString(R.string.please_input_comment));
			} else if (!GalnoDexApplication.getConfigManager().isLogined()) {
				Intent intent = new Intent(CommentsActivity.this, LoginInadvanceActivity.class);
				startActivity(intent);
			} else {
				// Blocks duplicate sends while the request is in flight; onSaveCommentFinished
				// makes it clickable again on either outcome.
				mTxtSendComment.setClickable(false);

				Map<String, Object> datas = new HashMap<String, Object>();
				datas.put("targetId", mTargetId);
				datas.put("commentType", mCommentType);
				datas.put("content", content);
				GalnoDexApplication.getNewsManager().saveComment(datas, mOnSaveCommentFinishedListener);
			}
		}
	};

	private NewsManager.OnSaveCommentFinishedListener mOnSaveCommentFinishedListener = new NewsManager.OnSaveCommentFinishedListener() {
		@Override
		public void onSaveCommentFinished(Response response) {
			if (response.isSuccess()) {
				AppUtils.showToast(CommentsActivity.this, response.getMessage());
				// Clearing the box and reloading page 1 makes the new comment appear; the shorter
				// text gives a negative mCount, so the watcher does not check it.
				mEditComment.setText("");
				getCommentList(1);
			} else {
				AppUtils.handleErrorResponse(CommentsActivity.this, response);
			}

			mTxtSendComment.setClickable(true);
		}
	};

	private TextWatcher mEditCommentTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!mCommentResetText) {
				// Characters added by this change. Example: snapshot "ab" with cursor 2 becoming
				// "abcd" gives mCount 2, and the inserted text is taken from 2 to 4.
				mCount = s.toString().length() - mCommentTmp.length();
				if (mCount > 0) {
					CharSequence input = s.subSequence(mCommentCursorPos, mCommentCursorPos + mCount);
					if (!EmojiFilter.containsNoEmoji(input.toString())) {
						// Set before setText so the callbacks caused by this reset skip both the
						// snapshot and the check; that reset's own onTextChanged clears the flag.
						mCommentResetText = true;
						// 是表情符号就将文本还原为输入表情符号之前的内容
						mEditComment.setText(mCommentTmp);
						mEditComment.invalidate();
						// 新输入的表情不显示，会导致删除的时候删除的是之前的文字而不是表情符号，所以要重新设置，光标也要移动
						mEditComment.setSelection(mCommentCursorPos);
						AppUtils.showToast(CommentsActivity.this, getString(R.string.no_xpression_input));
					}
				}
			} else {
				mCommentResetText = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (!mCommentResetText) {
				// 当再次输入时，光标位置
				mCommentCursorPos = mEditComment.getSelectionEnd();
				// 将当前字符串保存起来
				mCommentTmp = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
