/*
 * Loads one transfer named by the "id" intent extra and shows its figures. From here the user can
 * open the product details, open the transfer contract, or cancel the transfer. onCreate binds the
 * views and requests the detail. A successful response fills the fields, stores the detail for the
 * click handlers, and after 500 ms slides the cancel button up into place. Cancelling asks for
 * confirmation, then calls the server, and a success closes the screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.MyTransferDetail;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class MyTransferDetailActivity extends BaseActivity {
    /**
     * Used both as the delay before the button slides and as the slide's duration, so the button
     * settles about one second after the response.
     */
    private static final int DURA_TIME = 500;

    /**
     * Read from the "id" extra, defaulting to 0, and sent as "transferId".
     */
    private long mTransferId;
    private TextView mTxtTotalValue;
    private TextView mTxtYearInterest;
    private TextView mTxtPremium;
    private TextView mTxtTransferCapital;
    private TextView mTxtTransferValue;
    private TextView mTxtLeftDays;
    private TextView mTxtStartDate;
    private TextView mTxtName;
    private TextView mTxtProtocol;
    private Button mBtnCancel;

    private Handler mHandler;
    private BtnMoveTask mBtnMoveTask;
    private Dialog mProgressDialog;
    /**
     * Null until the first successful response. The name and protocol handlers return early while
     * it is null.
     */
    MyTransferDetail mMyTransferDetail;

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mTxtNameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMyTransferDetail == null) {
                return;
            }
            Intent intent = new Intent(MyTransferDetailActivity.this, FinancialDetailActivity.class);
            intent.putExtra("id", mMyTransferDetail.getProductId());
            startActivity(intent);
        }
    };

    private View.OnClickListener mTxtProtocolOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMyTransferDetail == null) {
                return;
            }
            Intent intent = new Intent(MyTransferDetailActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.transfer_protocol_title));
            intent.putExtra("url", mMyTransferDetail.getTransferContractUrl());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transfer_detail);
        mTransferId = getIntent().getLongExtra("id", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);
        mTxtTotalValue = (TextView) findViewById(R.id.txt_total_value);
        mTxtYearInterest = (TextView) findViewById(R.id.txt_year_interest);
        mTxtPremium = (TextView) findViewById(R.id.txt_premium);
        mTxtTransferCapital = (TextView) findViewById(R.id.txt_transfer_capital);
        mTxtTransferValue = (TextView) findViewById(R.id.txt_transfer_value);
        mTxtLeftDays = (TextView) findViewById(R.id.txt_left_days);
        mTxtStartDate = (TextView) findViewById(R.id.txt_start_date);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtName.setOnClickListener(mTxtNameOnClickListener);
        mTxtProtocol = (TextView) findViewById(R.id.txt_protocol);
        mTxtProtocol.setOnClickListener(mTxtProtocolOnClickListener);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(mBtnCancelOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // Called after mProgressDialog is created, because initTransferDetail shows it.
        initTransferDetail();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    @Override
    protected void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The dialog shown here is hidden by mOnGetMyTransferDetailFinishedListener on either outcome.
     */
    private void initTransferDetail() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("transferId", mTransferId);
        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().getMyTransferDetail(datas, mOnGetMyTransferDetailFinishedListener);
    }

    private LoanManager.OnGetMyTransferDetailFinishedListener mOnGetMyTransferDetailFinishedListener =
            new LoanManager.OnGetMyTransferDetailFinishedListener() {
        @Override
        public void onGetMyTransferDetailFinished(Response response, MyTransferDetail myTransferDetail) {
            if (response.isSuccess()) {
                mMyTransferDetail = myTransferDetail;
                mTxtTotalValue.setText(DataUtils.convertCurrencyFormat(myTransferDetail.getTotalValue()));
                // Percent and day values go through string resources that take them as format
                // arguments.
                mTxtYearInterest.setText(getString(R.string.percent_number, myTransferDetail.getYearInterest()));
                mTxtPremium.setText(DataUtils.convertCurrencyFormat(MyTransferDetailActivity.this,
                        myTransferDetail.getPremium()));
                mTxtTransferCapital.setText(DataUtils.convertCurrencyFormat(MyTransferDetailActivity.this,
                        myTransferDetail.getTotalAmount()));
                mTxtTransferValue.setText(DataUtils.convertCurrencyFormat(MyTransferDetailActivity.this,
                        myTransferDetail.getTotalIncome()));
                mTxtLeftDays.setText(getString(R.string.day_number, myTransferDetail.getLeftDays()));
                mTxtStartDate.setText(myTransferDetail.getGmtStartInterest());
                mTxtName.setText(myTransferDetail.getProductName());
                // A new Handler and task are made for each successful response. The task runs
                // DURA_TIME milliseconds later.
                mHandler = new Handler();
                mBtnMoveTask = new BtnMoveTask();
                mHandler.postDelayed(mBtnMoveTask, DURA_TIME);
            } else {
                AppUtils.handleErrorResponse(MyTransferDetailActivity.this, response);
            }
            mProgressDialog.hide();
        }
    };

    private View.OnClickListener mBtnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, Object> datas = new HashMap<>();
            // Uses the transfer id from the loaded detail, sent as "infoId", so it depends on the
            // detail having loaded.
            datas.put("infoId", mMyTransferDetail.getTransferId());
            showCustomDialog(datas);
        }
    };

    private void showCustomDialog(final Map<String, Object> datas) {
        final CustomRoundDialog customRoundDialog = new CustomRoundDialog(this, 2);
        customRoundDialog.setContent(getString(R.string.ask_transfer_cancel));
        customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming shows the progress dialog and sends the cancel request, then closes
                // the confirmation. The negative button only closes it.
                mProgressDialog.show();
                GalnoDexApplication.getLoanManager().transferCancel(datas, mOnTransferCancelFinishedListener);
                customRoundDialog.cancel();
            }
        });
        customRoundDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRoundDialog.cancel();
            }
        });
        customRoundDialog.show();
    }

    private LoanManager.OnTransferCancelFinishedListener mOnTransferCancelFinishedListener =
            new LoanManager.OnTransferCancelFinishedListener() {
        @Override
        public void onTransferCancelFinished(Response response) {
            // On success the screen finishes with the dialog still shown, and onDestroy dismisses
            // it. On failure the dialog is hidden and the user stays here.
            if (response.isSuccess()) {
                AppUtils.showToast(MyTransferDetailActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.handleErrorResponse(MyTransferDetailActivity.this, response);
                mProgressDialog.hide();
            }
        }
    };

    /**
     * Slides the cancel button from below its final place up to it over DURA_TIME. The button
     * becomes visible when the animation starts.
     */
    private class BtnMoveTask implements Runnable {
        @Override
        public void run() {
            // Example: a button 120 px tall starts 120 px below its resting place and moves up to
            // offset 0 over 500 ms.
            int fromYDelta = mBtnCancel.getHeight();
            int toYDelta = 0;
            Animation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translateAnimation.setDuration(DURA_TIME);
            mBtnCancel.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
