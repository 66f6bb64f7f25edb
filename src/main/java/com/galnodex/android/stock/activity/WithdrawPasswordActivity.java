/*
 * Changes or resets the trade password in three panels (old, find, new); showLayout keeps exactly
 * one of them visible. Change path: the old password is checked by validateOldWithdrawPassword,
 * then the new panel opens with mFindMode false and saving calls editWithdrawPassword. Forgot
 * path: the forget link requests an SMS code, then ID card and code go to validateFindTransPwd,
 * and the new panel opens with mFindMode true, so saving calls resetWithdrawPassword. Values from
 * the earlier step are kept in fields because the save request repeats them. A successful save
 * toasts the server message and closes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改交易密码. Change: the old password is checked, then the new one is saved. Forgot: an SMS
 * code goes to the bound phone, the ID card and code are checked, then the new one is saved.
 */
public class WithdrawPasswordActivity extends BaseActivity {

    /**
     * Switched to the find-password title when the forget link is tapped; it is not set back
     * afterwards.
     */
    private TextView mTxtTitle;
    /**
     * The three step panels; showLayout compares the argument by reference against these.
     */
    private LinearLayout mLayoutOld;
    private LinearLayout mLayoutFind;
    private LinearLayout mLayoutNew;

    private EditText mEditOldPassword;
    /**
     * Filled with the ID card the forget request returns, formatted through sa_id_card_tip.
     */
    private TextView mTxtIdCardTip;
    private EditText mEditIdCard;
    private EditText mEditVerifyCode;
    private EditText mEditNewPassword;
    private EditText mEditConfirmPassword;

    private Dialog mProgressDialog;

    /**
     * true once the forgotten-password path has been checked; the new password then goes through
     * resetWithdrawPassword instead of editWithdrawPassword.
     */
    private boolean mFindMode;
    /**
     * Old password as checked by the server, sent again as oldTransPwd when saving on the change
     * path.
     */
    private String mOldPassword;
    /**
     * ID card and code as accepted by validateFindTransPwd, sent again with the new password on
     * the reset path.
     */
    private String mIdCard;
    private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_password);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);

        mLayoutOld = (LinearLayout) findViewById(R.id.layout_old);
        mLayoutFind = (LinearLayout) findViewById(R.id.layout_find);
        mLayoutNew = (LinearLayout) findViewById(R.id.layout_new);

        mEditOldPassword = (EditText) findViewById(R.id.edit_old_password);
        Button btnOldNext = (Button) findViewById(R.id.btn_old_next);
        btnOldNext.setOnClickListener(mBtnOldNextOnClickListener);
        TextView txtForget = (TextView) findViewById(R.id.txt_forget);
        txtForget.setOnClickListener(mTxtForgetOnClickListener);

        mTxtIdCardTip = (TextView) findViewById(R.id.txt_id_card_tip);
        mEditIdCard = (EditText) findViewById(R.id.edit_id_card);
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        Button btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(mBtnSendCodeOnClickListener);
        Button btnFindNext = (Button) findViewById(R.id.btn_find_next);
        btnFindNext.setOnClickListener(mBtnFindNextOnClickListener);

        mEditNewPassword = (EditText) findViewById(R.id.edit_new_password);
        mEditConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(mBtnSaveOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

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

    /**
     * Shows one of the three steps.
     */
    private void showLayout(View layout) {
        // Any view other than these three hides all of them.
        mLayoutOld.setVisibility(layout == mLayoutOld ? View.VISIBLE : View.GONE);
        mLayoutFind.setVisibility(layout == mLayoutFind ? View.VISIBLE : View.GONE);
        mLayoutNew.setVisibility(layout == mLayoutNew ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server to send the code to the bound phone; it answers with the masked ID card.
     */
    private void forgetWithdrawPassword() {
        // Called both when entering the forget path and from the send-code button, so each call
        // texts a new code.
        mProgressDialog.show();
        // The request carries no fields; the server works from the logged-in member.
        GalnoDexApplication.getUserManager().forgetWithdrawPassword(new HashMap<String, Object>(), mOnForgetWithdrawPasswordFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnOldNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Not trimmed, so spaces count as part of the password.
            String oldPassword = mEditOldPassword.getText().toString();
            if (TextUtils.isEmpty(oldPassword)) {
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_old_trans_pwd_hint);
                return;
            }
            // Stored before the request; only a successful check moves on to the new panel, where
            // it is sent again.
            mOldPassword = oldPassword;
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("oldTransPwd", oldPassword);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().validateOldWithdrawPassword(datas, mOnValidateOldWithdrawPasswordFinishedListener);
        }
    };

    private View.OnClickListener mTxtForgetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTxtTitle.setText(R.string.sa_find_trans_pwd_title);
            showLayout(mLayoutFind);
            // The code is requested as soon as the forget path opens, so the user does not need to
            // tap send first.
            forgetWithdrawPassword();
        }
    };

    private View.OnClickListener mBtnSendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            forgetWithdrawPassword();
        }
    };

    private View.OnClickListener mBtnFindNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed like the other text fields; the ID card is checked before the code.
            String idCard = mEditIdCard.getText().toString().trim();
            String verifyCode = mEditVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_id_card_hint);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            // Kept so the save request can send the same pair the server has just accepted.
            mIdCard = idCard;
            mVerifyCode = verifyCode;
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("idCard", idCard);
            datas.put("verifyCode", verifyCode);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().validateFindTransPwd(datas, mOnValidateFindTransPwdFinishedListener);
        }
    };

    private View.OnClickListener mBtnSaveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Not trimmed, so " 123456" fails the digit check below.
            String password = mEditNewPassword.getText().toString();
            // 交易密码为6位数字
            if (!password.matches("\\d{6}")) {
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_trans_pwd_format);
                return;
            }
            // Compared only after the format check, so a bad format is reported first.
            if (!password.equals(mEditConfirmPassword.getText().toString())) {
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_password_not_same);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("transPwd", password);
            mProgressDialog.show();
            // mFindMode is set by whichever check last succeeded, so the request sent matches the
            // path that led to the new panel.
            if (mFindMode) {
                datas.put("idCard", mIdCard);
                datas.put("verifyCode", mVerifyCode);
                GalnoDexApplication.getUserManager().resetWithdrawPassword(datas, mOnResetWithdrawPasswordFinishedListener);
            } else {
                // Change path: the old password from the first step goes with the new one.
                datas.put("oldTransPwd", mOldPassword);
                GalnoDexApplication.getUserManager().editWithdrawPassword(datas, mOnEditWithdrawPasswordFinishedListener);
            }
        }
    };

    private UserManager.OnValidateOldWithdrawPasswordFinishedListener mOnValidateOldWithdrawPasswordFinishedListener = new UserManager.OnValidateOldWithdrawPasswordFinishedListener() {
        @Override
        public void onValidateOldWithdrawPasswordFinished(Response response) {
            // Hidden before either outcome; a failure leaves the old panel open to retry.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Set false here so the save goes through editWithdrawPassword with mOldPassword.
                mFindMode = false;
                showLayout(mLayoutNew);
            } else {
                AppUtils.handleErrorResponse(WithdrawPasswordActivity.this, response);
            }
        }
    };

    private UserManager.OnForgetWithdrawPasswordFinishedListener mOnForgetWithdrawPasswordFinishedListener = new UserManager.OnForgetWithdrawPasswordFinishedListener() {
        @Override
        public void onForgetWithdrawPasswordFinished(Response response, String idCard) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The tip is refreshed on every successful send, including repeats from the
                // send-code button.
                mTxtIdCardTip.setText(getString(R.string.sa_id_card_tip, idCard));
                AppUtils.showToast(WithdrawPasswordActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(WithdrawPasswordActivity.this, response);
            }
        }
    };

    private UserManager.OnValidateFindTransPwdFinishedListener mOnValidateFindTransPwdFinishedListener = new UserManager.OnValidateFindTransPwdFinishedListener() {
        @Override
        public void OnValidateFindTransPwdFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Set true so the save sends mIdCard and mVerifyCode through
                // resetWithdrawPassword.
                mFindMode = true;
                showLayout(mLayoutNew);
            } else {
                AppUtils.handleErrorResponse(WithdrawPasswordActivity.this, response);
            }
        }
    };

    private UserManager.OnEditWithdrawPasswordFinishedListener mOnEditWithdrawPasswordFinishedListener = new UserManager.OnEditWithdrawPasswordFinishedListener() {
        @Override
        public void onEditWithdrawPasswordFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Message toasted before finish so it still shows after the screen is gone.
                AppUtils.showToast(WithdrawPasswordActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.handleErrorResponse(WithdrawPasswordActivity.this, response);
            }
        }
    };

    private UserManager.OnResetWithdrawPasswordFinishedListener mOnResetWithdrawPasswordFinishedListener = new UserManager.OnResetWithdrawPasswordFinishedListener() {
        @Override
        public void onResetWithdrawPasswordFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Same ending as the change path: server message, then close.
                AppUtils.showToast(WithdrawPasswordActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.handleErrorResponse(WithdrawPasswordActivity.this, response);
            }
        }
    };

}
