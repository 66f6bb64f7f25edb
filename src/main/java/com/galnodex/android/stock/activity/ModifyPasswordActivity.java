/*
 * Changes the login password from one form. Confirm checks the three fields on the device, then
 * sends the old and new passwords through UserManager.changePassword. The shared loading dialog
 * stays up until the callback, which closes the screen on success and leaves the form in place on
 * failure.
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

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码: old password, new password typed twice.
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText mEditOldPassword;
    private EditText mEditNewPassword;
    private EditText mEditConfirmPassword;

    /**
     * Created in onCreate, shown per request, hidden in the callback and dismissed in onDestroy.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mEditOldPassword = (EditText) findViewById(R.id.edit_old_password);
        mEditNewPassword = (EditText) findViewById(R.id.edit_new_password);
        mEditConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The translucent flag only exists from KitKat on. The tint then colours the status bar
        // main_blue.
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
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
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
            // Neither password is trimmed, so spaces count.
            String oldPassword = mEditOldPassword.getText().toString();
            String password = mEditNewPassword.getText().toString();
            // Three checks run in order, and the first to fail shows its toast and sends nothing.
            // Empty old password, then a new password under 6 characters, then a confirmation that
            // differs. Example: "abc123" with "abc124" passes the length check and fails the
            // match.
            if (TextUtils.isEmpty(oldPassword)) {
                AppUtils.showToast(ModifyPasswordActivity.this, R.string.sa_old_password_hint);
                return;
            }
            if (password.length() < 6) {
                AppUtils.showToast(ModifyPasswordActivity.this, R.string.sa_password_format);
                return;
            }
            if (!password.equals(mEditConfirmPassword.getText().toString())) {
                AppUtils.showToast(ModifyPasswordActivity.this, R.string.sa_password_not_same);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("oldPassword", oldPassword);
            // The confirmation is only checked on the device and is not sent.
            datas.put("password", password);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().changePassword(datas, mOnChangePasswordFinishedListener);
        }
    };

    private UserManager.OnChangePasswordFinishedListener mOnChangePasswordFinishedListener = new UserManager.OnChangePasswordFinishedListener() {
        @Override
        public void onChangePasswordFinished(Response response) {
            // Hidden before branching, so the dialog clears on every outcome.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The server's message is shown and the screen closes. On failure the typed values
                // stay for another try.
                AppUtils.showToast(ModifyPasswordActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.handleErrorResponse(ModifyPasswordActivity.this, response);
            }
        }
    };

}
