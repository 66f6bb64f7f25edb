/*
 * Collects a new transaction password twice, checks it on the device, and sends it to the user
 * manager. The manager's callback then decides where the user goes next. onCreate reads the source
 * type and id from the intent into fields that only the success callback uses. The confirm
 * listener shows the shared loading dialog before the request, and the finish callback hides it
 * whether the request succeeded or failed. On success the activity sets RESULT_OK and closes,
 * whether or not it started a confirmation screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置交易密码: last step of the account setup. When done it goes on as the login flow does for
 * srcType: the financial or transfer confirmation for srcId, otherwise back to the caller.
 */
public class WithdrawPasswordSetActivity extends BaseActivity {

    /**
     * Source type from the intent, defaulting to SrcType.SRC_NORMAL when the extra is absent. Any
     * value other than the financial and transfer types takes the toast-and-return path in the
     * finish listener.
     */
    private int mSrcType;
    /**
     * Passed on unchanged as the "srcId" extra to the next confirmation screen; it is 0 when the
     * caller gave none.
     */
    private long mSrcId;

    private EditText mEditPassword;
    private EditText mEditConfirmPassword;

    /**
     * One loading dialog is created per activity and reused for every request; onDestroy dismisses
     * it before calling the superclass.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_password_set);

        mSrcType = getIntent().getIntExtra(SrcType.SRC_TYPE, SrcType.SRC_NORMAL);
        mSrcId = getIntent().getLongExtra("srcId", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mEditConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The translucent status flag exists only from KitKat on, so older devices skip it. The
        // tint manager below runs on all versions.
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

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String password = mEditPassword.getText().toString();
            // 交易密码为6位数字
            if (!password.matches("\\d{6}")) {
                AppUtils.showToast(WithdrawPasswordSetActivity.this, R.string.sa_trans_pwd_format);
                return;
            }
            if (!password.equals(mEditConfirmPassword.getText().toString())) {
                AppUtils.showToast(WithdrawPasswordSetActivity.this, R.string.sa_password_not_same);
                return;
            }
            // Only the new password goes into the request map, under the key "transPwd".
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("transPwd", password);
            // The dialog is shown before the asynchronous call so that it covers the wait; the
            // finish listener hides it.
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().editWithdrawPassword(datas, mOnEditWithdrawPasswordFinishedListener);
        }
    };

    private UserManager.OnEditWithdrawPasswordFinishedListener mOnEditWithdrawPasswordFinishedListener = new UserManager.OnEditWithdrawPasswordFinishedListener() {
        @Override
        public void onEditWithdrawPasswordFinished(Response response) {
            // Hidden before either branch, so after a failed request the form is usable again for
            // a retry.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Financial and transfer sources go on to their confirmation screens with the same
                // srcId; any other source only shows the response's message as a toast.
                if (mSrcType == SrcType.SRC_FINANCIAL) {
                    Intent intent = new Intent(WithdrawPasswordSetActivity.this, FinancialConfirmActivity.class);
                    intent.putExtra("srcId", mSrcId);
                    startActivity(intent);
                } else if (mSrcType == SrcType.SRC_TRANSFER) {
                    Intent intent = new Intent(WithdrawPasswordSetActivity.this, TransferConfirmActivity.class);
                    intent.putExtra("srcId", mSrcId);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(WithdrawPasswordSetActivity.this, response.getMessage());
                }
                // Set on every success path, including after a confirmation screen was started, so
                // the caller always receives RESULT_OK for a successful change.
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the screen stays open with both fields as typed, and the error goes
                // to the shared handler.
                AppUtils.handleErrorResponse(WithdrawPasswordSetActivity.this, response);
            }
        }
    };

}
