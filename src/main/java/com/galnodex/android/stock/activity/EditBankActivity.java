/*
 * Screen for moving the fast-pay binding to another card. On create it fetches the member's bank
 * list from the trade manager and shows the logo and name of the entry whose id matches the "id"
 * extra. Sending a code and rebinding both pass checkCardInput first. The rebind request carries
 * that id with the card number, mobile and code, and a successful rebind closes the screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galnodex.android.stock.module.api.MyBank;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更换快捷支付银行卡: shows the fast-pay card named by the "id" extra and moves the binding to
 * another card, confirmed with the SMS code sent to that card's reserved mobile.
 */
public class EditBankActivity extends BaseActivity {

    /**
     * Read once from the intent. It is used both to pick the header entry and as memberBankId in
     * the rebind request.
     */
    private String mMemberBankId;

    private ImageView mImgBankLogo;
    private TextView mTxtBankName;
    private EditText mEditCardNo;
    private EditText mEditMobile;
    private EditText mEditVerifyCode;

    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bank);

        // getStringExtra gives null when the extra is absent; TextUtils.equals would then match
        // only a list entry whose id is also null.
        mMemberBankId = getIntent().getStringExtra("id");

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mImgBankLogo = (ImageView) findViewById(R.id.img_bank_logo);
        mTxtBankName = (TextView) findViewById(R.id.txt_bank_name);
        mEditCardNo = (EditText) findViewById(R.id.edit_card_no);
        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        Button btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(mBtnSendCodeOnClickListener);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        getBankList();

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
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void getBankList() {
        mProgressDialog.show();
        // The whole list is fetched; the listener keeps only the card with the matching id.
        GalnoDexApplication.getTradeManager().getBankList(mOnGetBankListFinishedListener);
    }

    /**
     * Card number and mobile are needed both to send the code and to rebind; false after a toast.
     */
    private boolean checkCardInput() {
        // Trimmed text is checked, so spaces alone count as empty. The card number is checked
        // before the mobile, so with both empty only the card toast shows.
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

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnSendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!checkCardInput()) {
                return;
            }
            // The trimmed values are sent, the same ones that were checked.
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
            if (!checkCardInput()) {
                return;
            }
            // The code is checked after the card input, so the toasts come in the order card,
            // mobile, code.
            String verifyCode = mEditVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(EditBankActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("memberBankId", mMemberBankId);
            datas.put("cardNo", mEditCardNo.getText().toString().trim());
            datas.put("mobile", mEditMobile.getText().toString().trim());
            datas.put("verifyCode", verifyCode);
            mProgressDialog.show();
            GalnoDexApplication.getTradeManager().rebindBankCard(datas, mOnRebindBankCardFinishedListener);
        }
    };

    private TradeManager.OnGetBankListFinishedListener mOnGetBankListFinishedListener = new TradeManager.OnGetBankListFinishedListener() {
        @Override
        public void onGetBankListFinished(Response response, boolean bFastPayBank, List<MyBank> bankList, int step) {
            if (response.isSuccess()) {
                // Every entry is compared. If several share the id, the last one's data stay on
                // screen; with no match the header keeps its layout defaults.
                for (MyBank myBank : bankList) {
                    if (TextUtils.equals(myBank.getId(), mMemberBankId)) {
                        ImageUtils.displayImage(mImgBankLogo, myBank.getLogoPath());
                        mTxtBankName.setText(getString(R.string.sa_bank_card, myBank.getBankName(), myBank.getCardNoTail()));
                    }
                }
            } else {
                AppUtils.handleErrorResponse(EditBankActivity.this, response);
            }
            // The dialog is hidden in both branches.
            mProgressDialog.hide();
        }
    };

    private TradeManager.OnSendBankCodeFinishedListener mOnSendBankCodeFinishedListener = new TradeManager.OnSendBankCodeFinishedListener() {
        @Override
        public void onSendBankCodeFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Only a toast follows; the user types the received code into the verify field.
                AppUtils.showToast(EditBankActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(EditBankActivity.this, response);
            }
        }
    };

    private TradeManager.OnRebindBankCardFinishedListener mOnRebindBankCardFinishedListener = new TradeManager.OnRebindBankCardFinishedListener() {
        @Override
        public void onRebindBankCardFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(EditBankActivity.this, response.getMessage());
                // The screen finishes without setting a result code.
                finish();
            } else {
                AppUtils.handleErrorResponse(EditBankActivity.this, response);
            }
        }
    };

}
