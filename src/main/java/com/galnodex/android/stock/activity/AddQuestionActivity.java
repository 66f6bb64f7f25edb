/*
 * Runs a two-step screen for writing and publishing a question. The title field shows first and
 * the content field second, and the finish and publish buttons switch between them through mStep.
 * Two TextWatchers compare each field's text before and after an edit and cut out the inserted
 * characters at the saved cursor. When EmojiFilter.containsNoEmoji rejects those characters, the
 * field reverts with a toast. Publishing sends a title/content map to NewsManager.publishQuestion,
 * keeping the progress dialog up and the publish button disabled until the listener receives a
 * Response.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.EmojiFilter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class AddQuestionActivity extends BaseActivity {

	/**
	 * The value 0 shows the title step and 1 the content step; any other value makes both buttons
	 * show only an operation-error toast.
	 */
	private int mStep = 0;//0-main1-content
	private ImageView mImgFinish;
	private TextView mTxtPublish;
	private EditText mEditQuestionTitle;
	private EditText mEditQuestionContent;
	private Dialog mProgressDialog;
    /**
     * Set just before a watcher reverts its field with setText, so the callbacks that setText
     * itself fires neither take a new snapshot nor re-check; the following onTextChanged clears
     * the flag again.
     */
    private boolean mTitleResetText;
    private boolean mContentResetText;
    /**
     * Cursor position and full text captured in beforeTextChanged, used to locate the inserted
     * characters and to restore the field if they are rejected.
     */
    private int mTitleCursorPos;
    private int mContentCursorPos;
    private String mTitleTmp;
    private String mContentTmp;
    /**
     * Shared by both watchers; holds the length gained by the current edit, which is zero or
     * negative for deletions and same-length replacements, so those skip the emoji check.
     */
    private int mCount;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_question);
		initView();
	}

	private void initView() {
		mImgFinish = (ImageView) findViewById(R.id.img_finish);
		mImgFinish.setOnClickListener(mOnImgFinishClickListener);
		mTxtPublish = (TextView) findViewById(R.id.txt_publish);
		mTxtPublish.setOnClickListener(mOnTxtPublishClickListener);
		mEditQuestionTitle = (EditText) findViewById(R.id.edit_question_title);
		mEditQuestionTitle.addTextChangedListener(mEditQuestionTitleChangedListener);
		mEditQuestionContent = (EditText) findViewById(R.id.edit_question_content);
		mEditQuestionContent.addTextChangedListener(mEditQuestionContentListener);
		
		//等待框
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
		//沉浸式状态栏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    setTranslucentStatus(true);
		}
		// Status bar tinting is applied on every API level, while the translucent flag above is
		// applied only from KitKat on.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_gray);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    // Only FLAG_TRANSLUCENT_STATUS is set or cleared; the other window flags are kept as they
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
	public void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	private TextWatcher mEditQuestionTitleChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!mTitleResetText) {
                mTitleCursorPos = mEditQuestionTitle.getSelectionEnd();
                mTitleTmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mTitleResetText) {
                // Example: the title is "ab" with the cursor at 1, and a two-character paste gives
                // "aXYb". Then mCount is 4 - 2 = 2, and subSequence(1, 3) yields "XY". This
                // assumes the new text was inserted at the saved cursor.
                mCount = s.toString().length() - mTitleTmp.length();
                if (mCount > 0) {
                    CharSequence input = s.subSequence(mTitleCursorPos, mTitleCursorPos + mCount);
                    // The title is reverted when EmojiFilter.containsNoEmoji returns false for the
                    // inserted text.
                    if (!EmojiFilter.containsNoEmoji(input.toString())) {
                        // The flag must be set before setText, because setText re-enters this
                        // watcher and would otherwise snapshot and check the restored text as a
                        // new edit.
                        mTitleResetText = true;
                        //提示：修改不能显示表情
                        mEditQuestionTitle.setText(mTitleTmp);
                        mEditQuestionTitle.invalidate();
                        //新输入的字符串不合法的话，要保持原先光标的位置mTitleCursorPos
                        mEditQuestionTitle.setSelection(mTitleCursorPos);
                        AppUtils.showToast(AddQuestionActivity.this, getString(R.string.no_xpression_input));
                    }
                }
            } else {
                // Runs on the callback caused by the revert, so the next real user edit is checked
                // again.
                mTitleResetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    private TextWatcher mEditQuestionContentListener = new TextWatcher() {
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!mContentResetText) {
                mContentCursorPos = mEditQuestionContent.getSelectionEnd();
                mContentTmp = s.toString();
            }
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mContentResetText) {
                // Same length-difference and cursor-slice logic as the title watcher, applied to
                // the content field.
                mCount = s.toString().length() - mContentTmp.length();
                if (mCount > 0) {
                    CharSequence input = s.subSequence(mContentCursorPos, mContentCursorPos + mCount);
                    if (!EmojiFilter.containsNoEmoji(input.toString())) {
                        mContentResetText = true;
                        //提示：修改不能显示表情
                        mEditQuestionContent.setText(mContentTmp);
                        mEditQuestionContent.invalidate();
                        //新输入的字符串不合法的话，要保持原先光标的位置
                        mEditQuestionContent.setSelection(mContentCursorPos);
                        AppUtils.showToast(AddQuestionActivity.this, getString(R.string.no_xpression_input));
                    }
                }
            } else {
                mContentResetText = false;
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {}
    };
    
	private View.OnClickListener mOnImgFinishClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// On the title step this closes the screen; on the content step it returns to the
			// title step and restores the finish icon and "next step" label.
			if (mStep == 0) {
				finish();
			} else if (1 == mStep) {
			    //退回到main
			    mStep = 0;
			    mImgFinish.setImageResource(R.drawable.icon_finish);
			    mTxtPublish.setText(getString(R.string.next_step));
			    mEditQuestionTitle.setVisibility(View.VISIBLE);
			    mEditQuestionContent.setVisibility(View.GONE);
			    mEditQuestionTitle.requestFocus();
			} else {
				AppUtils.showToast(AddQuestionActivity.this, getString(R.string.operate_error));
			}
		}
	};
	
	private View.OnClickListener mOnTxtPublishClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mStep == 0) {
				// The title is trimmed here, so a title of only whitespace cannot advance;
				// publishQuestion later checks and sends the untrimmed text.
				String title = mEditQuestionTitle.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					AppUtils.showToast(AddQuestionActivity.this, R.string.question_title_empty);
				} else {
					mStep = 1;
					mImgFinish.setImageResource(R.drawable.icon_back);
					mTxtPublish.setText(getString(R.string.publish));
					mEditQuestionTitle.setVisibility(View.GONE);
					mEditQuestionContent.setVisibility(View.VISIBLE);
					mEditQuestionContent.requestFocus();
				}
			} else if (1 == mStep) {
				publishQuestion();
			} else {
				AppUtils.showToast(AddQuestionActivity.this, getString(R.string.operate_error));
			}
		}
	};
	
	private void publishQuestion() {
		String title = mEditQuestionTitle.getText().toString();
		String content = mEditQuestionContent.getText().toString();
		
		if (TextUtils.isEmpty(title)) {
			AppUtils.showToast(this, R.string.question_title_empty);
		} else {
			// The button stays unclickable while a request is pending, which prevents duplicate
			// submissions; the listener re-enables it on any response.
			mTxtPublish.setClickable(false);
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("title", title);
			datas.put("content", content);
			
			mProgressDialog.show();
			// The outcome is delivered to mOnPublishQuestionFinishedListener, which undoes the
			// button and dialog state set just above.
			GalnoDexApplication.getNewsManager().publishQuestion(datas, mOnPublishQuestionFinishedListener);
		}
	}
	
	private NewsManager.OnPublishQuestionFinishedListener mOnPublishQuestionFinishedListener = new NewsManager.OnPublishQuestionFinishedListener() {
		
		@Override
		public void onPublishQuestionFinished(Response response) {
			mTxtPublish.setClickable(true);
			if (response.isSuccess()) {
				AppUtils.showToast(AddQuestionActivity.this, response.getMessage());
				// On success the response code carries the new question's id, parsed with
				// Long.parseLong, so it has to be a decimal number; an empty code skips opening
				// QuestionHomeActivity.
				if (!TextUtils.isEmpty(response.getCode())) {
			        long questionId = Long.parseLong(response.getCode());
			        Intent intent = new Intent(AddQuestionActivity.this, QuestionHomeActivity.class);
			        intent.putExtra("questionId", questionId);
			        startActivity(intent);
				}
				// The screen closes after any successful publish, while a failure leaves it open
				// with the entered text so the user can retry.
				finish();
			} else {
				AppUtils.handleErrorResponse(AddQuestionActivity.this, response);
			}
			
			// The dialog is hidden on both the success and the error path.
			mProgressDialog.hide();
		}
	};

	
}
