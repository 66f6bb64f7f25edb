/*
 * Lets the user write an answer to a question whose id comes from the "questionId" intent extra,
 * rejects any typed or pasted text that contains emoji, and publishes the answer through
 * NewsManager. The TextWatcher saves the text and cursor before each change and then checks only
 * the newly inserted characters. If they hold emoji, it restores the saved text, using
 * mAnswerContentResetText so that the nested callbacks from that restore are skipped. The publish
 * button is disabled while a request is pending and re-enabled by the publish callback.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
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

/**
 * 发布答案
 */
public class AddAnswerActivity extends BaseActivity{
    private ImageView mImgFinish;
    private EditText mEditAnswerContent;
    private TextView mTxtPublish;
    private long mQuestionId;

    /**
     * End of the selection before the change, taken as the point where inserted text begins.
     */
    private int mAnswerContentCursorPos;
    /**
     * True only while the watcher is restoring the saved text, so the callbacks fired by that
     * setText do nothing.
     */
    private boolean mAnswerContentResetText;
    private String mAnswerContentTmp;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_answer);
        // Defaults to 0 when the extra is absent, and that value is sent as the question id.
        mQuestionId = getIntent().getLongExtra("questionId",0);
        initView();
    }
    private void initView(){
        mImgFinish = (ImageView) findViewById(R.id.img_finish);
        mImgFinish.setOnClickListener(mOnImgFinishClickListener);
        mTxtPublish = (TextView)findViewById(R.id.txt_publish);
        mTxtPublish.setOnClickListener(mOnTxtPublishClickListener);
        mEditAnswerContent = (EditText)findViewById(R.id.edit_answer_content);
        mEditAnswerContent.addTextChangedListener( mEditAnswerContentTextWatcher );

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

    private View.OnClickListener mOnImgFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddAnswerActivity.this.finish();
        }
    };

    private TextWatcher mEditAnswerContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is skipped during a restore so that the pre-insertion text and cursor
            // are not overwritten while they are being put back.
            if (!mAnswerContentResetText) {
                mAnswerContentCursorPos = mEditAnswerContent.getSelectionEnd();
                mAnswerContentTmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mAnswerContentResetText) {
                // Length difference between the new and saved text. For example, with "ab" and the
                // cursor at 2, pasting "xyz" gives 5 - 2 = 3, so the slice checked is s[2,5),
                // which is "xyz". Deletions and same-length replacements give 0 or less and are
                // not checked.
                mCount = s.toString().length() - mAnswerContentTmp.length();
                if (mCount > 0) {
                    CharSequence input = s.subSequence(mAnswerContentCursorPos, mAnswerContentCursorPos + mCount);
                    if (!EmojiFilter.containsNoEmoji(input.toString())) {
                        // Roll back to the text before the insertion and restore the cursor
                        mAnswerContentResetText = true;
                        mEditAnswerContent.setText(mAnswerContentTmp);
                        mEditAnswerContent.invalidate();
                        // The saved cursor lies within the restored text, so setSelection stays in
                        // range.
                        mEditAnswerContent.setSelection(mAnswerContentCursorPos);
                        AppUtils.showToast(AddAnswerActivity.this, getString(R.string.no_xpression_input));
                    }
                }
            } else {
                mAnswerContentResetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener mOnTxtPublishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // TextUtils.isEmpty only checks the length, so an answer made of spaces alone
                // passes this check.
                if(TextUtils.isEmpty(mEditAnswerContent.getText().toString())){
                    AppUtils.showToast(AddAnswerActivity.this, R.string.answer_empty);
                    mEditAnswerContent.requestFocus();
                } else {
                    publishAnswer(mEditAnswerContent.getText().toString());
                }

        }
    };

    private void publishAnswer(String answer){
        // Blocks repeated taps while the request is pending; the publish callback turns clicking
        // back on.
        mTxtPublish.setClickable(false);
        // Request body: the question id as a long under "questionId" and the raw answer text under
        // "content".
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("questionId", mQuestionId);
        datas.put("content", answer);
        GalnoDexApplication.getNewsManager().publishAnswer(datas, mPublishAnswerFinishedListener);
    }

    private NewsManager.OnPublishAnswerFinishedListener mPublishAnswerFinishedListener = new NewsManager.OnPublishAnswerFinishedListener(){
        @Override
        public void onPublishAnswerFinished(Response response){
            // Clicking is re-enabled whatever the outcome; both branches show the server's
            // message, and only a successful publish closes the screen.
            mTxtPublish.setClickable(true);
            if(response.isSuccess()){
            AppUtils.showToast(AddAnswerActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.showToast(AddAnswerActivity.this, response.getMessage());
            }
        }
    };
}
