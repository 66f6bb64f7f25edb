/*
 * Runs a four-step account screen in which only one of four layouts is visible at a time. The
 * mobile step asks the server whether the number should log in or register, then shows the login
 * step or the register step. The forget step resets the password with an SMS code and then returns
 * to the login step. Requests go through the application's UserManager, and each has its own
 * callback field. Every request shows the one shared loading dialog, and the last callback of each
 * chain hides it. Login, registration and WeChat sign-in hand mSrcType, mSrcId and a member step
 * to LoginUtils.loginSuccess.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Function;
import com.galnodex.android.stock.module.api.PerLogin;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.module.constant.VerifyType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.LoginUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录/注册. The mobile is checked first: a known one logs in with its password, a new one
 * registers with an SMS code; a forgotten password is reset with an SMS code. WeChat sign-in is
 * offered as well. On success LoginUtils goes on according to the srcType extra.
 */
public class LoginInadvanceActivity extends BaseActivity {

    /**
     * PerLogin.type of a mobile that already has an account; any other value means register.
     */
    private static final String PER_LOGIN_TYPE_LOGIN = "login";

    /**
     * Read from the intent in onCreate and passed unchanged to every LoginUtils.loginSuccess call,
     * together with mSrcId.
     */
    private int mSrcType;
    private long mSrcId;
    /**
     * Trimmed mobile stored when Next is pressed. Login, both send-code buttons, register and
     * reset all send this value rather than re-reading mEditMobile. Editing the mobile box after
     * Next therefore changes nothing until Next is pressed again.
     */
    private String mMobile;

    /**
     * The four step layouts. showLayout makes only the one it is given visible and sets the other
     * three to GONE.
     */
    private LinearLayout mLayoutMobile;
    private LinearLayout mLayoutLogin;
    private LinearLayout mLayoutRegister;
    private LinearLayout mLayoutForget;

    private EditText mEditMobile;
    private TextView mTxtShowName;
    private EditText mEditPassword;
    private TextView mTxtRegisterMobile;
    private EditText mEditVerifyCode;
    private EditText mEditRegisterPassword;
    private EditText mEditForgetCode;
    private EditText mEditNewPassword;

    /**
     * One loading dialog shared by every request on this screen. It is created in onCreate and
     * dismissed in onDestroy. Callbacks hide it rather than dismiss it, so it can be shown again.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_inadvance);

        // Most callers only want to be back after login; they send no srcType.
        mSrcType = getIntent().getIntExtra(SrcType.SRC_TYPE, SrcType.SRC_NORMAL);
        // srcId defaults to 0 when the caller sends none. It is only forwarded to LoginUtils.
        mSrcId = getIntent().getLongExtra("srcId", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mLayoutMobile = (LinearLayout) findViewById(R.id.layout_mobile);
        mLayoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        mLayoutRegister = (LinearLayout) findViewById(R.id.layout_register);
        mLayoutForget = (LinearLayout) findViewById(R.id.layout_forget);

        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(mBtnNextOnClickListener);
        Button btnWxLogin = (Button) findViewById(R.id.btn_wx_login);
        btnWxLogin.setOnClickListener(mBtnWxLoginOnClickListener);

        mTxtShowName = (TextView) findViewById(R.id.txt_show_name);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(mBtnLoginOnClickListener);
        TextView txtForgetPassword = (TextView) findViewById(R.id.txt_forget_password);
        txtForgetPassword.setOnClickListener(mTxtForgetPasswordOnClickListener);

        mTxtRegisterMobile = (TextView) findViewById(R.id.txt_register_mobile);
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        Button btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(mBtnSendCodeOnClickListener);
        mEditRegisterPassword = (EditText) findViewById(R.id.edit_register_password);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(mBtnRegisterOnClickListener);

        mEditForgetCode = (EditText) findViewById(R.id.edit_forget_code);
        Button btnForgetSendCode = (Button) findViewById(R.id.btn_forget_send_code);
        btnForgetSendCode.setOnClickListener(mBtnForgetSendCodeOnClickListener);
        mEditNewPassword = (EditText) findViewById(R.id.edit_new_password);
        Button btnResetPassword = (Button) findViewById(R.id.btn_reset_password);
        btnResetPassword.setOnClickListener(mBtnResetPasswordOnClickListener);

        // Created before any listener can run, because every click handler calls
        // mProgressDialog.show().
        mProgressDialog = AppUtils.createLoadingDialog(this);

        // FLAG_TRANSLUCENT_STATUS only exists from KitKat on, so older versions skip it. The tint
        // manager then colours the status bar area main_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags. The changed
     * attributes only take effect once they are written back with setAttributes. This screen only
     * calls it with true.
     */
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
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Back leaves a later step for the mobile step, and the screen from there.
     */
    @Override
    public void onBackPressed() {
        // Any later step, including the forget step reached from login, goes straight back to the
        // mobile step, not to the step before it.
        if (mLayoutMobile.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            showLayout(mLayoutMobile);
        }
    }

    /**
     * Shows one of the four steps.
     */
    private void showLayout(View layout) {
        // The views are compared by reference. A view that is not one of the four would hide all
        // four layouts.
        mLayoutMobile.setVisibility(layout == mLayoutMobile ? View.VISIBLE : View.GONE);
        mLayoutLogin.setVisibility(layout == mLayoutLogin ? View.VISIBLE : View.GONE);
        mLayoutRegister.setVisibility(layout == mLayoutRegister ? View.VISIBLE : View.GONE);
        mLayoutForget.setVisibility(layout == mLayoutForget ? View.VISIBLE : View.GONE);
    }

    /**
     * Routed through onBackPressed so the back button steps back to the mobile step before it
     * leaves the screen.
     */
    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    private View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mobile is trimmed and only checked for emptiness. An empty value shows the hint
            // toast, sends no request and leaves mMobile as it was.
            String mobile = mEditMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_mobile_hint);
                return;
            }
            // Stored before the check returns. The later steps only become visible after a
            // successful check, so their handlers see this value.
            mMobile = mobile;
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mobile);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().checkMobileLoginOrRegister(datas, mOnCheckMobileLoginOrRegisterFinishedListener);
        }
    };

    private View.OnClickListener mBtnLoginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The password is not trimmed, so spaces count. Only emptiness is checked here; there
            // is no six-character minimum as in register and reset.
            String password = mEditPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_password_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mMobile);
            datas.put("password", password);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().login(datas, mOnLoginFinishedListener);
        }
    };

    private View.OnClickListener mTxtForgetPasswordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLayout(mLayoutForget);
        }
    };

    // 注册: the mobile must still be free before its code is sent.
    private View.OnClickListener mBtnSendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No local check here. The availability callback decides whether sendVerifyCode runs,
            // and the dialog stays up across both calls.
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mMobile);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().checkMobileAvailable(datas, mOnCheckMobileAvailableFinishedListener);
        }
    };

    private View.OnClickListener mBtnRegisterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Two checks run in order, each with a toast and no request. An empty code is refused
            // first. Then a password shorter than 6 characters is refused, e.g. "abc12" (length
            // 5), while "abc123" passes.
            String verifyCode = mEditVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            // The password is not stored here. mOnCheckVerifyCodeFinishedListener reads both edit
            // boxes again, so register sends whatever they hold when the check returns.
            if (mEditRegisterPassword.getText().toString().length() < 6) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_password_format);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mMobile);
            datas.put("verifyType", VerifyType.REGISTER);
            datas.put("verifyCode", verifyCode);
            mProgressDialog.show();
            // The code is checked first with VerifyType.REGISTER. register is only called from
            // this check's callback, and only on success.
            GalnoDexApplication.getUserManager().checkVerifyCode(datas, mOnCheckVerifyCodeFinishedListener);
        }
    };

    // 忘记密码: forgetPassword sends the code to the mobile.
    private View.OnClickListener mBtnForgetSendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, Object> datas = new HashMap<String, Object>();
            // Sends mMobile with no local check. The callback only toasts; the code is checked
            // later by resetPassword.
            datas.put("mobile", mMobile);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().forgetPassword(datas, mOnForgetPasswordFinishedListener);
        }
    };

    private View.OnClickListener mBtnResetPasswordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The code is trimmed and the new password is not. The same 6-character minimum as
            // registration applies.
            String verifyCode = mEditForgetCode.getText().toString().trim();
            String password = mEditNewPassword.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            if (password.length() < 6) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_password_format);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mMobile);
            // Unlike the register check, no verifyType is sent.
            datas.put("verifyCode", verifyCode);
            datas.put("password", password);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().resetPassword(datas, mOnResetPasswordFinishedListener);
        }
    };

    // 微信登录
    private View.OnClickListener mBtnWxLoginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The SDK is initialised on each click before the WeChat platform is fetched.
            ShareSDK.initSDK(LoginInadvanceActivity.this);
            Platform wx = ShareSDK.getPlatform(LoginInadvanceActivity.this, Wechat.NAME);
            // The platform reports the WeChat user (its openid) to the listener once authorised.
            wx.setPlatformActionListener(mPlatformActionListener);
            // showUser(null) asks the platform for the authorising user's data. The outcome
            // arrives through mPlatformActionListener, not as a return value.
            wx.showUser(null);
        }
    };

    /**
     * Called back by the WeChat platform, possibly off the main thread; onComplete carries the
     * WeChat user, whose openid signs in through wxLogin.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            final Map<String, Object> datas = new HashMap<String, Object>();
            // String.valueOf turns a missing "openid" entry into the text "null" rather than a
            // null value, so the map never holds null.
            datas.put("openId", String.valueOf(result.get("openid")));
            // The dialog and the UserManager call are posted to the UI thread because the platform
            // callback may run on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                    GalnoDexApplication.getUserManager().wxLogin(datas, mOnWxLoginFinishedListener);
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Error and cancel show the same toast. Nothing is sent to the server and the current
            // step stays.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_wx_not_authorized);
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_wx_not_authorized);
                }
            });
        }
    };

    private UserManager.OnCheckMobileLoginOrRegisterFinishedListener mOnCheckMobileLoginOrRegisterFinishedListener = new UserManager.OnCheckMobileLoginOrRegisterFinishedListener() {
        @Override
        public void onCheckMobileLoginOrRegisterFinished(Response response, PerLogin perLogin) {
            // Hidden before branching, so every outcome clears the dialog.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The constant is on the left, so a null type takes the register branch instead of
                // throwing. Example: type "login" shows the welcome text with showName; anything
                // else shows the register step with perLogin's mobile.
                if (PER_LOGIN_TYPE_LOGIN.equals(perLogin.getType())) {
                    mTxtShowName.setText(getString(R.string.sa_welcome_back, perLogin.getShowName()));
                    showLayout(mLayoutLogin);
                } else {
                    mTxtRegisterMobile.setText(getString(R.string.sa_register_mobile, perLogin.getMobile()));
                    showLayout(mLayoutRegister);
                }
            } else {
                // On failure the error is handled and the mobile step stays visible.
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnLoginFinishedListener mOnLoginFinishedListener = new UserManager.OnLoginFinishedListener() {
        @Override
        public void onLoginFinished(Response response, int memberStep) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The member step comes from the server's login answer, unlike registration, which
                // passes a fixed step.
                LoginUtils.loginSuccess(LoginInadvanceActivity.this, response, mSrcType, mSrcId, memberStep);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnWxLoginFinishedListener mOnWxLoginFinishedListener = new UserManager.OnWxLoginFinishedListener() {
        @Override
        public void onWxLoginFinished(Response response, boolean hasToken, int memberStep) {
            mProgressDialog.hide();
            // hasToken is tested before isSuccess. With a token, login succeeds whatever the
            // response says. Without one, a successful response means no binding exists yet, and a
            // failed one is an error.
            if (hasToken) {
                LoginUtils.loginSuccess(LoginInadvanceActivity.this, response, mSrcType, mSrcId, memberStep);
            } else if (response.isSuccess()) {
                // No member is bound to this WeChat account yet: log in with the mobile first.
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_wx_not_bound);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnCheckMobileAvailableFinishedListener mOnCheckMobileAvailableFinishedListener = new UserManager.OnCheckMobileAvailableFinishedListener() {
        @Override
        public void onCheckMobileAvailableFinished(Response response) {
            // Success means the number is still free. The dialog stays up because sendVerifyCode
            // follows, so only the failure branch hides it here.
            if (response.isSuccess()) {
                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put("mobile", mMobile);
                datas.put("verifyType", VerifyType.REGISTER);
                GalnoDexApplication.getUserManager().sendVerifyCode(datas, mOnSendVerifyCodeFinishedListener);
            } else {
                mProgressDialog.hide();
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnSendVerifyCodeFinishedListener mOnSendVerifyCodeFinishedListener = new UserManager.OnSendVerifyCodeFinishedListener() {
        @Override
        public void onSendVerifyCodeFinished(Response response) {
            // Last call of the register-code chain, so it hides the dialog in both branches.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnCheckVerifyCodeFinishedListener mOnCheckVerifyCodeFinishedListener = new UserManager.OnCheckVerifyCodeFinishedListener() {
        @Override
        public void onCheckVerifyCodeFinished(Response response) {
            // Runs only after the server accepts the code. The same code, trimmed as in the click
            // handler, is sent again with the password to register.
            if (response.isSuccess()) {
                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put("mobile", mMobile);
                datas.put("verifyCode", mEditVerifyCode.getText().toString().trim());
                datas.put("password", mEditRegisterPassword.getText().toString());
                GalnoDexApplication.getUserManager().register(datas, mOnRegisterFinishedListener);
            } else {
                mProgressDialog.hide();
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnRegisterFinishedListener mOnRegisterFinishedListener = new UserManager.OnRegisterFinishedListener() {
        @Override
        public void onRegisterFinished(Response response, List<Function> functionList) {
            // Both branches hide the dialog that has stayed up since checkVerifyCode started.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // A new member has verified nothing yet, so the setup starts at the real name.
                LoginUtils.loginSuccess(LoginInadvanceActivity.this, response, mSrcType, mSrcId, MemberStep.VERIFY_NAME);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnForgetPasswordFinishedListener mOnForgetPasswordFinishedListener = new UserManager.OnForgetPasswordFinishedListener() {
        @Override
        public void onForgetPasswordFinished(Response response) {
            // Success only means the code was sent; the password is not changed yet.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(LoginInadvanceActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

    private UserManager.OnResetPasswordFinishedListener mOnResetPasswordFinishedListener = new UserManager.OnResetPasswordFinishedListener() {
        @Override
        public void onResetPasswordFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The server's message is shown. The login password box is then cleared and the
                // login step shown, so the new password must be typed there.
                AppUtils.showToast(LoginInadvanceActivity.this, response.getMessage());
                mEditPassword.setText("");
                showLayout(mLayoutLogin);
            } else {
                AppUtils.handleErrorResponse(LoginInadvanceActivity.this, response);
            }
        }
    };

}
