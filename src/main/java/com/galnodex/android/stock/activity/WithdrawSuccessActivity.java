/*
 * Shows the arrival date taken from the intent and offers two buttons and the system back key as
 * ways out. The back button and the OK button share one listener, and onBackPressed sets the same
 * result, so all three exits behave alike.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Shown once a withdrawal is submitted, with the day the money arrives ("getMoneyDate" extra).
 * Every way out returns RESULT_OK, which closes the withdraw form behind it.
 */
public class WithdrawSuccessActivity extends BaseActivity {

    private TextView mTxtGetMoneyDate;
    private Button mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        // The top back button uses the OK listener, so it also sets RESULT_OK before finishing.
        btnBack.setOnClickListener(mBtnOkOnClickListener);

        mTxtGetMoneyDate = (TextView) findViewById(R.id.txt_get_money_date);
        // The date string is inserted unchanged into the string resource's format, with no parsing
        // or reformatting.
        mTxtGetMoneyDate.setText(getString(R.string.ms_withdraw_success_date, getIntent().getStringExtra("getMoneyDate")));

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(mBtnOkOnClickListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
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

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity; a result
        // set after finishing would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private View.OnClickListener mBtnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };

}
