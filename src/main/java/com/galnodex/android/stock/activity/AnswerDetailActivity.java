/*
 * Shows one answer, fetched by the id in the "answerId" intent extra, and lets the user agree with
 * it, collect it, comment on it and share it. Every onResume asks NewsManager for the detail
 * again, and its callback fills mAnswer and all the views. The click handlers read mAnswer, so
 * they rely on that callback having succeeded at least once. The comment box swaps the operate bar
 * for the send button while in use, and a TextWatcher undoes any insertion that contains emoji.
 * Back sets RESULT_OK only when the collect state differs from the one last loaded.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.EmojiFilter;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerDetailActivity extends BaseFragmentActivity {

	private EditText mEditComment;
	private LinearLayout mLayoutNewsOperate;
	private ImageView mImgShare, mImgCollect;
	private TextView mTxtSendComment, mTxtQuestionTitle, mTxtAnswerUser,
			mTxtAnswerTime, mTxtZanNum, mTxtCommentNum;
	private CircleImageView mImgAnswerAvatar;
	private WebView mWebAnswerContent;
	private Dialog mProgressDialog;
	/**
	 * Stays null until the first successful detail response, yet the back, avatar, share, collect
	 * and comment-count handlers dereference it.
	 */
	private Answer mAnswer;
	/**
	 * Defaults to 0 when the extra is absent. It is the target of the detail request, the saved
	 * comment and the collect request.
	 */
	private long mAnswerId;
	/**
	 * Snapshot of the comment text taken before each edit. The watcher restores it when an
	 * insertion contains emoji.
	 */
	private String mCommentTmp;
	/**
	 * mCommentCursorPos is the cursor position before the edit, where inserted text starts. mCount
	 * is the new length minus the snapshot length.
	 */
	private int mCommentCursorPos, mCount;
	/**
	 * True while the watcher's own restoring setText is running, so that edit is neither
	 * snapshotted nor checked.
	 */
	private boolean mCommentResetText;
	/**
	 * Collect state from the most recent detail load. The collect callback does not change it, so
	 * the back handler can detect a change.
	 */
	private boolean mInitCollected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail);
		mAnswerId = getIntent().getLongExtra("answerId", 0);
		Button btnBack = (Button) this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);

		mImgAnswerAvatar = (CircleImageView) this
				.findViewById(R.id.img_answer_avatar);
		mImgAnswerAvatar.setOnClickListener(mImgAnswerAvatarOnClickListener);

		mTxtQuestionTitle = (TextView) this
				.findViewById(R.id.txt_question_title);
		mTxtAnswerUser = (TextView) this.findViewById(R.id.txt_answer_user);
		mTxtZanNum = (TextView) this.findViewById(R.id.txt_zan_num);
		mTxtZanNum.setOnClickListener(mOnTxtZanNumClickListener);
		mWebAnswerContent = (WebView) this
				.findViewById(R.id.web_answer_content);
		WebSettings webSettings = mWebAnswerContent.getSettings();
		// SINGLE_COLUMN fits the HTML answer body to the WebView width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mTxtAnswerTime = (TextView) this.findViewById(R.id.txt_answer_time);

		mEditComment = (EditText) this.findViewById(R.id.edit_comment);
		mEditComment
				.setOnFocusChangeListener(mEditCommentOnFocusChangeListener);
		mEditComment.addTextChangedListener(mEditCommentTextWatcher);
		mTxtSendComment = (TextView) this.findViewById(R.id.txt_send_comment);
		mTxtSendComment.setOnClickListener(mTxtSendCommentOnClickListener);

		mLayoutNewsOperate = (LinearLayout) this
				.findViewById(R.id.layout_news_operate);
		mImgShare = (ImageView) this.findViewById(R.id.img_share);
		mImgShare.setOnClickListener(mImgShareOnClickListener);

		mImgCollect = (ImageView) this.findViewById(R.id.img_collect);
		mImgCollect.setOnClickListener(mImgCollectOnClickListener);
		mTxtCommentNum = (TextView) this.findViewById(R.id.txt_comment_num);
		mTxtCommentNum.setOnClickListener(mTxtCommentNumOnClickListener);
		mProgressDialog = AppUtils.createLoadingDialog(this);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat. The tint manager below then paints
		// main_gray behind the status bar.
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
			// Sets or clears only the translucent-status bit and leaves the other window flags
			// untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so counts and collect state refresh after returning from the
		// comments or login screens. This also resets mInitCollected.
		getAnswerDetail();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Dismisses the loading dialog so it is not left attached to the finishing window.
		mProgressDialog.dismiss();

		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Passes the comment box and send button to AppUtils.checkNeedHideSoftInput with the touch
		// point before normal dispatch. The event is always passed on.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mEditComment);
		viewList.add(mTxtSendComment);
		AppUtils.checkNeedHideSoftInput(this, (int) ev.getX(),
				(int) ev.getY(), viewList);

		return super.dispatchTouchEvent(ev);
	}

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: the answer loads as collected, so mInitCollected is true. Uncollecting
			// makes isSave false, which differs, so RESULT_OK is set. Collecting again before back
			// makes them equal, and no result is set.
			if (mAnswer.isSave() != mInitCollected) {
				setResult(RESULT_OK);
			}
			finish();
		}
	};

	private View.OnClickListener mImgAnswerAvatarOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String loginMemberId = GalnoDexApplication.getConfigManager()
					.getMemberId();
			// When the author is the logged-in member, MainActivity opens on its my-space tab.
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance. Any other author opens
			// HisZoneActivity.
			if (!TextUtils.isEmpty(loginMemberId)
					&& TextUtils.equals(loginMemberId,
							Long.toString(mAnswer.getMemberId()))) {
				Intent intent = new Intent(AnswerDetailActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("index", MainActivity.TAB_MYSPACE);
				startActivity(intent);
			} else {
				Intent intent = new Intent(AnswerDetailActivity.this,
						HisZoneActivity.class);
				intent.putExtra("memberId", mAnswer.getMemberId());
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener mOnTxtZanNumClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!GalnoDexApplication.getConfigManager().isLogined()) {
				toLogin();
			} else {
				setAction();
			}
		}
	};

	private NewsManager.OnSetFollowActionFinishedListener mOnSetZanActionFinishedListener = new NewsManager.OnSetFollowActionFinishedListener() {

		@Override
		public void onSetFollowActionFinished(Response response) {
			// On success the count is adjusted locally by checkZan rather than refetched.
			if (response.isSuccess()) {
				checkZan();
			} else {
				AppUtils.showToast(AnswerDetailActivity.this,
						response.getMessage());
			}
		}
	};

	private NewsManager.OnGetAnswerDetailFinishedListener mOnGetAnswerDetailFinishedListener = new NewsManager.OnGetAnswerDetailFinishedListener() {

		@Override
		public void onGetAnswerDetailFinished(Response response, Answer answer) {
			// Success fills every view from the answer. Failure reports the error and finishes the
			// activity. Either way the loading dialog is hidden afterwards.
			if (response.isSuccess()) {
				mAnswer = answer;
				mTxtQuestionTitle.setText(Html.fromHtml(answer
						.getQuestionTitle()));
				ImageUtils.displayImage(mImgAnswerAvatar, answer.getHeadshow());
				mTxtAnswerUser.setText(Html.fromHtml(answer.getAnswerUser()));
				mTxtZanNum.setText(answer.getAgreeCount() + "");
				mTxtZanNum.setTextColor(answer.isZan() ? getResources()
						.getColor(R.color.main_red) : getResources().getColor(
						R.color.gray));
				mTxtZanNum
						.setSelected(answer.isZan() ? true : false);
				// Answer content is HTML loaded with a null base URL, so relative links have no
				// base.
				mWebAnswerContent.loadDataWithBaseURL(null, answer.getContent(), "text/html", "UTF-8", null);
				mTxtAnswerTime.setText(getString(R.string.answer_time,
						answer.getAnswerTime()));
				mInitCollected = answer.isSave();
				mImgCollect
						.setImageResource(answer.isSave() ? R.drawable.icon_collect_select
								: R.drawable.icon_collect);
				mTxtCommentNum.setText(answer.getReplyCount() + "");
			} else {
				AppUtils.handleErrorResponse(AnswerDetailActivity.this,
						response);
				finish();
			}
			mProgressDialog.hide();
		}
	};

	private View.OnFocusChangeListener mEditCommentOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus hides the operate bar. On losing focus the bar returns only when the box is
			// empty, so a drafted comment keeps its send button visible.
			if (hasFocus) {
				setNewsOperateVisible(false);
			} else {
				if (TextUtils.isEmpty(mEditComment.getText().toString())) {
					setNewsOperateVisible(true);
				} else {
					setNewsOperateVisible(false);
				}
			}
		}
	};

	private TextWatcher mEditCommentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!mCommentResetText) {
				// Only growth is checked. Example: snapshot "ab" with the cursor at 2, then a
				// two-char emoji is typed. The new length is 4, so mCount is 2 and subSequence(2,
				// 4) is the inserted emoji. Deletions give mCount at or below 0 and pass.
				mCount = s.toString().length() - mCommentTmp.length();
				if (mCount > 0) {
					CharSequence input = s.subSequence(mCommentCursorPos,
							mCommentCursorPos + mCount);
					if (!EmojiFilter.containsNoEmoji(input.toString())) {
						// Restoring the snapshot fires the watcher again. The flag makes
						// beforeTextChanged skip its snapshot, and this method clears the flag on
						// that pass.
						mCommentResetText = true;
						mEditComment.setText(mCommentTmp);
						mEditComment.invalidate();
						mEditComment.setSelection(mCommentCursorPos);
						AppUtils.showToast(AnswerDetailActivity.this,
								getString(R.string.no_xpression_input));
					}
				}
			} else {
				mCommentResetText = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!mCommentResetText) {
				// Records the cursor and text just before the change, for onTextChanged to diff
				// against.
				mCommentCursorPos = mEditComment.getSelectionEnd();
				mCommentTmp = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnClickListener mTxtSendCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String content = mEditComment.getText().toString();
			// Empty text only shows a hint. A logged-out user is sent to login and the text stays
			// in the box.
			if (TextUtils.isEmpty(content)) {
				AppUtils.showToast(AnswerDetailActivity.this,
						getString(R.string.please_input_comment));
			} else {
				if (!GalnoDexApplication.getConfigManager().isLogined()) {
					Intent intent = new Intent(AnswerDetailActivity.this,
							LoginInadvanceActivity.class);
					startActivity(intent);
				} else {
					// Disabled until the save callback re-enables it, so repeated taps cannot send
					// the same comment twice.
					mTxtSendComment.setClickable(false);
					Map<String, Object> datas = new HashMap<String, Object>();
					datas.put("targetId", mAnswerId);
					datas.put("commentType", CommentsActivity.ANSWER_COMMENT);
					datas.put("content", content);
					GalnoDexApplication.getNewsManager().saveComment(datas,
							mOnSaveCommentFinishedListener);
				}

			}
		}
	};

	private NewsManager.OnSaveCommentFinishedListener mOnSaveCommentFinishedListener = new NewsManager.OnSaveCommentFinishedListener() {

		@Override
		public void onSaveCommentFinished(Response response) {
			// Re-enabled whether or not the save succeeded.
			mTxtSendComment.setClickable(true);
			if (response.isSuccess()) {
				AppUtils.showToast(AnswerDetailActivity.this,
						response.getMessage());
				// On success the box is cleared and the operate bar restored, then the comment
				// list for this answer opens.
				mEditComment.setText("");
				mEditComment.clearFocus();
				mLayoutNewsOperate.setVisibility(View.VISIBLE);
				mTxtSendComment.setVisibility(View.GONE);
				Intent intent = new Intent(AnswerDetailActivity.this,
						CommentsActivity.class);
				intent.putExtra("targetId", mAnswer.getAnswerId());
				intent.putExtra("commentType", CommentsActivity.ANSWER_COMMENT);
				startActivity(intent);
			} else {
				AppUtils.handleErrorResponse(AnswerDetailActivity.this,
						response);
			}
		}
	};

	private View.OnClickListener mImgCollectOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!GalnoDexApplication.getConfigManager().isLogined()) {
				Intent intent = new Intent(AnswerDetailActivity.this,
						LoginInadvanceActivity.class);
				startActivity(intent);
			} else {
				Map<String, Object> datas = new HashMap<String, Object>();
				// The action is picked from the current collect state, so each tap toggles it.
				datas.put("action", mAnswer.isSave() ? "cancelFollow" : "follow");
				datas.put("targetType", "answer");
				datas.put("targetId", mAnswerId);
				GalnoDexApplication.getNewsManager().setFollowAction(datas,
						mOnSetFollowActionFinishedListener);
			}
		}
	};

	private NewsManager.OnSetFollowActionFinishedListener mOnSetFollowActionFinishedListener = new NewsManager.OnSetFollowActionFinishedListener() {

		@Override
		public void onSetFollowActionFinished(Response response) {
			if (response.isSuccess()) {
				// Local state flips only after the server confirms, and the icon follows it.
				mAnswer.setIsSave(!mAnswer.isSave());
				mImgCollect.setImageResource(mAnswer.isSave() ? R.drawable.icon_collect_select
						: R.drawable.icon_collect);
			} else {
				AppUtils.handleErrorResponse(AnswerDetailActivity.this,
						response);
			}
		}
	};

	private View.OnClickListener mTxtCommentNumOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AnswerDetailActivity.this,
					CommentsActivity.class);
			intent.putExtra("targetId", mAnswer.getAnswerId());
			intent.putExtra("commentType", CommentsActivity.ANSWER_COMMENT);
			startActivity(intent);
		}
	};

	private View.OnClickListener mImgShareOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShareSDK.initSDK(AnswerDetailActivity.this);
			OnekeyShare onekeyShare = new OnekeyShare();
			// HTML title and description are reduced to plain text for the share sheet.
			onekeyShare.setTitle(Html.fromHtml(mAnswer.getQuestionTitle()).toString());
			onekeyShare.setText(Html.fromHtml(mAnswer.getShareDesc()).toString());
			onekeyShare.setUrl(mAnswer.getShareLink());
			onekeyShare.setImageUrl(mAnswer.getSharePic());
			onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// For the SinaWeibo platform the separate URL is dropped and the link is
					// appended to the text instead, giving "description link".
					if ("SinaWeibo".equals(platform.getName())) {
						paramsToShare.setUrl(null);
						StringBuilder sb = new StringBuilder();
						sb.append(Html.fromHtml(mAnswer.getShareDesc()).toString());
						sb.append(" ").append(mAnswer.getShareLink());
						paramsToShare.setText(sb.toString());
					}

				}
			});
			onekeyShare.show(AnswerDetailActivity.this);
		}
	};

	private void toLogin() {
		Intent intent = new Intent(AnswerDetailActivity.this,
				LoginInadvanceActivity.class);
		// Unlike the other login intents here, this one carries srcType SRC_NORMAL.
		intent.putExtra("srcType", SrcType.SRC_NORMAL);
		startActivity(intent);
	}

	/**
	 * Adjusts the displayed count by one against the current state instead of refetching. Example:
	 * not agreed and showing 5 becomes 6, red, selected and agreed. Agreed and showing 6 becomes
	 * 5, gray, not agreed.
	 */
	private void checkZan() {
		boolean isZan = mAnswer.isZan();
		int currentZan = Integer.parseInt(mTxtZanNum.getText().toString());
		mTxtZanNum.setText(isZan ? ((currentZan - 1) + "")
				: ((currentZan + 1) + ""));
		mTxtZanNum.setTextColor(isZan ? getResources().getColor(R.color.gray)
				: getResources().getColor(R.color.main_red));
		mTxtZanNum.setSelected(isZan ? false : true);
		mAnswer.setIsZan(isZan ? false : true);
	}

	private void setAction() {
		Map<String, Object> datas = new HashMap<String, Object>();
		// The action follows the current isZan state, so tapping again cancels. The result goes to
		// mOnSetZanActionFinishedListener, which updates the agree count. The similarly named
		// mOnSetFollowActionFinishedListener handles collect instead.
		datas.put("action", mAnswer.isZan() ? "cancelAgree" : "agree");
		datas.put("targetId", mAnswer.getAnswerId());
		datas.put("targetType", "answer");
		GalnoDexApplication.getNewsManager().setFollowAction(datas,
				mOnSetZanActionFinishedListener);
	}

	private void getAnswerDetail() {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("answerId", mAnswerId);
		// Shown before the request; the detail callback hides it on success or failure.
		mProgressDialog.show();
		GalnoDexApplication.getNewsManager().getAnswerDetail(datas,
				mOnGetAnswerDetailFinishedListener);
	}

	/**
	 * true shows the operate bar and hides the send button, and false does the reverse, so exactly
	 * one of them is visible.
	 */
	private void setNewsOperateVisible(boolean need) {
		if (need) {
			mTxtSendComment.setVisibility(View.GONE);
			mLayoutNewsOperate.setVisibility(View.VISIBLE);
		} else {
			mLayoutNewsOperate.setVisibility(View.GONE);
			mTxtSendComment.setVisibility(View.VISIBLE);
		}
	}

}
