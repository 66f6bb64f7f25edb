/*
 * Builds the dialog's content in the constructor and offers setters that fill in and reveal the
 * title and content and relabel the buttons. Both buttons start out sharing one listener that only
 * calls dismiss(). setPositiveButton and setNegativeButton replace that listener outright, so a
 * caller's listener must call dismiss() itself if the dialog should close.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;

/**
 * Rounded message dialog. buttons 1 shows the positive button alone, 2 shows positive and
 * negative. Title and content stay hidden until set; a button with no listener just closes the
 * dialog.
 */
public class CustomRoundDialog extends Dialog {

    private TextView mTxtTitle;
    private TextView mTxtContent;
    private Button mBtnPositive;
    private Button mBtnNegative;

    public CustomRoundDialog(Context context, int buttons) {
        super(context, R.style.custome_round_dialog);
        setContentView(R.layout.dialog_custom_round);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtContent = (TextView) findViewById(R.id.txt_content);
        mBtnPositive = (Button) findViewById(R.id.btn_positive);
        mBtnNegative = (Button) findViewById(R.id.btn_negative);

        mBtnPositive.setOnClickListener(mDismissOnClickListener);
        mBtnNegative.setOnClickListener(mDismissOnClickListener);

        // Only the value 1 hides the negative button and its separator; any other value, such as 2
        // or 0, leaves both buttons showing.
        if (buttons == 1) {
            mBtnNegative.setVisibility(View.GONE);
            findViewById(R.id.view_button_separator).setVisibility(View.GONE);
        }
    }

    public void setMessageTitle(int titleRes) {
        mTxtTitle.setText(titleRes);
        mTxtTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Both setContent overloads set the text and make the content visible; calling one after the
     * other keeps the last text.
     */
    public void setContent(String content) {
        mTxtContent.setText(content);
        mTxtContent.setVisibility(View.VISIBLE);
    }

    public void setContent(int contentRes) {
        mTxtContent.setText(contentRes);
        mTxtContent.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textRes, View.OnClickListener onClickListener) {
        mBtnPositive.setText(textRes);
        mBtnPositive.setOnClickListener(onClickListener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener onClickListener) {
        mBtnNegative.setText(textRes);
        mBtnNegative.setOnClickListener(onClickListener);
    }

    private View.OnClickListener mDismissOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
