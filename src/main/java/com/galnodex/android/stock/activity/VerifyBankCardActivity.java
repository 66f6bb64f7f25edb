/*
 * Binds a bank card in two requests: TradeManager.sendBankCode texts a code for the typed card
 * number and mobile, then TradeManager.verifyBankCard binds the card with that code. Both buttons
 * run checkCardInput first. Each request shows the shared loading dialog, and the matching
 * listener hides it. On a successful bind, the server's memberStep decides the next screen: either
 * the trade-password step, or continueSrc, which routes by srcType. Either way the screen sets
 * RESULT_OK and finishes.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡 (fast-pay card): card number and reserved mobile, confirmed with the SMS code sent to
 * that mobile. The "id" extra names an unfinished card to complete; "-1" or none adds a new one.
 */
public class VerifyBankCardActivity extends BaseActivity {

    /**
     * Which flow opened the setup, read from the SrcType.SRC_TYPE extra with SRC_NORMAL as
     * default; continueSrc and the trade-password step both branch or forward on it.
     */
    private int mSrcType;
    /**
     * Id of the item the flow is about, from "srcId" (0 when absent); it is only forwarded to the
     * next screen, never read here.
     */
    private long mSrcId;
    /**
     * Raw "id" extra. Null, empty or "-1" all mean a new card; any other value, e.g. "42", is sent
     * as memberBankId when binding.
     */
    private String mMemberBankId;

    private EditText mEditCardNo;
    private EditText mEditMobile;
    private EditText mEditVerifyCode;

    /**
     * A single dialog serves both requests; it is shown just before each call and hidden in that
     * call's listener, not dismissed, so it can be shown again.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_bank_card);

        mSrcType = getIntent().getIntExtra(SrcType.SRC_TYPE, SrcType.SRC_NORMAL);
        mSrcId = getIntent().getLongExtra("srcId", 0);
        mMemberBankId = getIntent().getStringExtra("id");

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mEditCardNo = (EditText) findViewById(R.id.edit_card_no);
        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        Button btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(mBtnSendCodeOnClickListener);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        // Created before any request can run, because both click listeners and both result
        // listeners use it without a null check.
        mProgressDialog = AppUtils.createLoadingDialog(this);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; the tint manager below then paints
        // the area behind the status bar main_blue.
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
    protected void onDestroy() {
        // Dismissed before the activity's window is torn down, since a dialog still attached to a
        // destroyed window makes Android log a leaked window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Card number and mobile are needed both to send the code and to bind; false after a toast.
     */
    private boolean checkCardInput() {
        // Trimming means a field of only spaces counts as empty; the card number is checked first,
        // so only the first missing field gets a toast.
        if (TextUtils.isEmpty(mEditCardNo.getText().toString().trim())) {
            AppUtils.showToast(this, R.string.sa_card_no_hint);
            return false;
        }
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            AppUtils.showToast(this, R.string.sa_bank_mobile_hint);
            return false;
        }
        return true;
    }

    /**
     * The setup is done: go on as the login flow would for this srcType.
     */
    private void continueSrc(Response response) {
        // Reached once memberStep shows no further setup step is needed; financial and transfer
        // flows resume at their confirm screen with the same srcId.
        if (mSrcType == SrcType.SRC_FINANCIAL) {
            Intent intent = new Intent(this, FinancialConfirmActivity.class);
            intent.putExtra("srcId", mSrcId);
            startActivity(intent);
        } else if (mSrcType == SrcType.SRC_TRANSFER) {
            Intent intent = new Intent(this, TransferConfirmActivity.class);
            intent.putExtra("srcId", mSrcId);
            startActivity(intent);
        } else {
            // The normal flow has no screen to resume, so only the server's message is shown.
            AppUtils.showToast(this, response.getMessage());
        }
        // RESULT_OK is set in all three branches, right before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnSendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The code is sent for the card and mobile now in the fields, so the same values must
            // still be there when confirming.
            if (!checkCardInput()) {
                return;
            }
            // The code request carries only cardNo and mobile; memberBankId goes only with the
            // bind request.
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("cardNo", mEditCardNo.getText().toString().trim());
            datas.put("mobile", mEditMobile.getText().toString().trim());
            mProgressDialog.show();
            GalnoDexApplication.getTradeManager().sendBankCode(datas, mOnSendBankCodeFinishedListener);
        }
    };

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm repeats the card checks because the fields may have been cleared after the
            // code was sent.
            if (!checkCardInput()) {
                return;
            }
            // Checked after the card fields, so an empty card number is reported before an empty
            // code.
            String verifyCode = mEditVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(VerifyBankCardActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            // Only an existing card is named; a new card goes without memberBankId.
            if (!TextUtils.isEmpty(mMemberBankId) && !"-1".equals(mMemberBankId)) {
                datas.put("memberBankId", mMemberBankId);
            }
            datas.put("cardNo", mEditCardNo.getText().toString().trim());
            datas.put("mobile", mEditMobile.getText().toString().trim());
            datas.put("verifyCode", verifyCode);
            mProgressDialog.show();
            GalnoDexApplication.getTradeManager().verifyBankCard(datas, mOnVerifyBankCardFinishedListener);
        }
    };

    private TradeManager.OnSendBankCodeFinishedListener mOnSendBankCodeFinishedListener = new TradeManager.OnSendBankCodeFinishedListener() {
        @Override
        public void onSendBankCodeFinished(Response response) {
            // Hidden first, whatever the outcome, so an error toast or dialog from
            // handleErrorResponse is not covered by it.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(VerifyBankCardActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(VerifyBankCardActivity.this, response);
            }
        }
    };

    private TradeManager.OnVerifyBankCardFinishedListener mOnVerifyBankCardFinishedListener = new TradeManager.OnVerifyBankCardFinishedListener() {
        @Override
        public void onVerifyBankCardFinished(Response response, int memberStep) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // memberStep comes from the server with the bind result; SET_TRANS_PWD means a
                // trade password must be set before the flow goes on, so srcType and srcId travel
                // to that screen instead of to continueSrc.
                if (memberStep == MemberStep.SET_TRANS_PWD) {
                    // 下一步: 设置交易密码
                    Intent intent = new Intent(VerifyBankCardActivity.this, WithdrawPasswordSetActivity.class);
                    intent.putExtra(SrcType.SRC_TYPE, mSrcType);
                    intent.putExtra("srcId", mSrcId);
                    startActivity(intent);
                    // Closing here leaves the trade-password screen to carry the flow on.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    continueSrc(response);
                }
            } else {
                // A failed bind leaves the screen open with its fields filled, so the user can fix
                // them and confirm again.
                AppUtils.handleErrorResponse(VerifyBankCardActivity.this, response);
            }
        }
    };

}
