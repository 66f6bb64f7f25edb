/*
 * Lets a member withdraw an amount from their usable balance to the bank card reported by the
 * server. onCreate asks TradeManager for withdrawal details; the callback shows the card and
 * balance and keeps the card id. A text watcher enables the confirm button only for numeric input.
 * Confirm validates the amount, fills a PayOrder in fen and opens a password dialog whose entry
 * sends the withdraw request. Success opens a result screen whose RESULT_OK closes this activity,
 * and a failure reported as "tryAgain" reopens the password dialog.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.PayOrder;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.WithdrawDetail;
import com.galnodex.android.stock.module.constant.PayType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.util.PayUtils;
import com.galnodex.android.stock.util.Utils;
import com.galnodex.android.stock.widget.PayView;
import com.galnodex.android.stock.widget.dialog.PayDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends BaseFragmentActivity {

    /**
     * Request code for the success screen; only its RESULT_OK return closes this activity.
     */
    public static final int WITHDRAW_SUCCESS = 0x01;

    /**
     * Trimmed text captured at confirm time and sent as-is as the amount string, while the
     * PayOrder holds the same amount in fen.
     */
    private String mAmount;
    /**
     * Card id from the init response, 0 until that call succeeds; withdraw sends whatever value it
     * holds.
     */
    private long mMemberBankId;

    private Dialog mProgressDialog;

    private TextView mTxtCanUseBalance;
    private EditText mEditAmount;
    private ImageView mImgBankLogo;
    private TextView mTxtBankName;
    private TextView mTxtWithdrawRecord;
    private Button mBtnConfirm;

    private PayDialog mPayDialog;
    /**
     * One order object reused for every attempt; confirm overwrites all four fields it uses before
     * each dialog opens.
     */
    private PayOrder mPayOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtCanUseBalance = (TextView) findViewById(R.id.txt_can_use_balance);
        mEditAmount = (EditText) findViewById(R.id.edit_amount);
        mEditAmount.addTextChangedListener(mTextChangedListener);
        mImgBankLogo = (ImageView) findViewById(R.id.img_bank_logo);
        mTxtBankName = (TextView) findViewById(R.id.txt_bank_name);
        mTxtWithdrawRecord = (TextView) findViewById(R.id.txt_withdraw_record);
        mTxtWithdrawRecord.setOnClickListener(mTxtWithdrawRecordOnClickListener);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(mBtnConfirmOnClickListener);
        // Starts disabled because the amount field is empty; from then on the text watcher drives
        // the state.
        setConfirmButton(false);
        mPayOrder = new PayOrder();

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // Details are fetched once here, not on resume, so the balance shown is not refreshed
        // after returning from the record screen.
        initWithdraw();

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

    @Override
    protected void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        List<View> viewList = new ArrayList<>();
        viewList.add(mEditAmount);
        // Each touch passes its position and the amount field to AppUtils.checkNeedHideSoftInput
        // before normal dispatch.
        AppUtils.checkNeedHideSoftInput(this, (int) event.getX(), (int) event.getY(), viewList);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == WITHDRAW_SUCCESS) {
                finish();
            }
        }
    }

    // 返回
    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Changes the drawable and clickability together, so the button's look matches whether taps
     * reach its listener.
     */
    private void setConfirmButton(boolean enable) {
        if (enable) {
            mBtnConfirm.setBackgroundResource(R.drawable.btn_orange_solid_bg);
            mBtnConfirm.setClickable(true);
        } else {
            mBtnConfirm.setBackgroundResource(R.drawable.btn_orange_solid_bg_wait);
            mBtnConfirm.setClickable(false);
        }
    }

    // 输入金额变化时
    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty or non-numeric string disables confirm, and any text DataUtils.isDouble
            // accepts enables it; range checks are left to the click handler.
            if (TextUtils.isEmpty(s.toString()) || !DataUtils.isDouble(s.toString())) {
                setConfirmButton(false);
            } else {
                setConfirmButton(true);
            }
        }
    };

    /**
     * 初始化提现
     */
    private void initWithdraw() {
        Map<String, Object> datas = new HashMap<>();
        // iv is sent as 1 here and again with the withdraw request.
        datas.put("iv", 1);

        mProgressDialog.show();
        GalnoDexApplication.getTradeManager().initWithdraw(datas, mOnInitWithdrawFinishedListener);
    }

    private TradeManager.OnInitWithdrawFinishedListener mOnInitWithdrawFinishedListener = new TradeManager.OnInitWithdrawFinishedListener() {
        @Override
        public void onInitWithdrawFinished(Response response, WithdrawDetail withdrawDetail) {
            if (response.isSuccess()) {
                mMemberBankId = withdrawDetail.getMemberBankId();
                ImageUtils.displayImage(mImgBankLogo, withdrawDetail.getLogoPath());
                // The label is the bank name followed by the bank_card_num string built from the
                // card number's tail.
                mTxtBankName.setText(withdrawDetail.getBankName() + getString(R.string.bank_card_num, withdrawDetail.getCardNoTail()));
                mTxtCanUseBalance.setText(getString(R.string.withdraw_balance, DataUtils.convertCurrencyFormat(withdrawDetail.getCanUseBalance())));
            } else {
                AppUtils.handleErrorResponse(WithdrawActivity.this, response);
            }
            mProgressDialog.hide();
        }
    };

    // 提现记录
    private View.OnClickListener mTxtWithdrawRecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WithdrawActivity.this, WithdrawRecordActivity.class);
            startActivity(intent);
        }
    };

    // 提现
    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAmount = mEditAmount.getText().toString().trim();
            if (TextUtils.isEmpty(mAmount)) {
                AppUtils.showToast(WithdrawActivity.this, R.string.withdraw_amount_hint);
                return;
            }
            // Amounts that parse to 0 or less get a different tip from the empty-field message.
            if (Utils.stringToDouble(mAmount) <= 0) {
                AppUtils.showToast(WithdrawActivity.this, R.string.input_amount_tip);
                return;
            }
            mPayOrder.setPayType(PayType.WITHDRAW);
            // 金额以分为单位
            mPayOrder.setLeftPay(Math.round(Double.parseDouble(mAmount) * 100));
            mPayOrder.setBalancePay(0L);
            mPayOrder.setBankPay(0L);
            showPayDialog();
        }
    };

    private void showPayDialog() {
        // A fresh PayDialog is built for each attempt around the view from getDecorViewDialog,
        // which reads the current mPayOrder.
        mPayDialog = new PayDialog(WithdrawActivity.this, getDecorViewDialog());
        mPayDialog.show();
    }

    protected View getDecorViewDialog() {
        PayView payView = PayView.getInstance(mPayOrder, WithdrawActivity.this,
                new PayView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // Both outcomes dismiss the dialog and drop its reference; on confirm the
                        // request is sent only after the dialog is gone, using the password it
                        // returned.
                        WithdrawActivity.this.mPayDialog.dismiss();
                        WithdrawActivity.this.mPayDialog = null;
                        withdraw(password);
                    }

                    @Override
                    public void onCancelPay() {
                        WithdrawActivity.this.mPayDialog.dismiss();
                        WithdrawActivity.this.mPayDialog = null;
                    }
                });
        return payView.getView();
    }

    private void withdraw(String password) {
        Map<String, Object> datas = new HashMap<>();
        // The amount reaches the server as the trimmed text, not as the fen value in the PayOrder.
        datas.put("transAmountStr", mAmount);
        datas.put("memberBankId", mMemberBankId);
        datas.put("transPwd", password);
        datas.put("iv", 1);

        mProgressDialog.show();
        GalnoDexApplication.getTradeManager().withdraw(datas, mOnWithdrawFinishedListener);
    }

    private TradeManager.OnWithdrawFinishedListener mOnWithdrawFinishedListener = new TradeManager.OnWithdrawFinishedListener() {
        @Override
        public void onWithdrawFinished(Response response, String getMoneyDate) {
            // Hidden before branching, so the loading dialog is gone both when the success screen
            // opens and when pay-error handling runs.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                Intent intent = new Intent(WithdrawActivity.this, WithdrawSuccessActivity.class);
                intent.putExtra("getMoneyDate", getMoneyDate);
                startActivityForResult(intent, WITHDRAW_SUCCESS);
            } else {
                // PayUtils decides how to present the error and reports a code back through the
                // listener below.
                PayUtils.dealPayError(WithdrawActivity.this, response, mOnDealPayErrorFinishedListener);
            }
        }
    };

    private PayUtils.OnDealPayErrorFinishedListener mOnDealPayErrorFinishedListener = new PayUtils.OnDealPayErrorFinishedListener() {
        @Override
        public void OnDealPayErrorFinished(String dealCode) {
            // Only "tryAgain" reopens the password dialog, reusing the same order and amount; any
            // other code does nothing here.
            if (TextUtils.equals(dealCode, "tryAgain")) {
                showPayDialog();
            }
        }
    };
}
