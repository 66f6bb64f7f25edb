/*
 * Changes the bound phone in two stages, with layout_old shown first and layout_new replacing it
 * after the old-phone code is accepted. Stage one sends a MOBILE_OLD_PHONE code and checks it with
 * changeVaildate, whose callback stores oldCode and oldCodeSign. Stage two sends a
 * MOBILE_NEW_PHONE code to the typed number. It then calls changeMobile with the new mobile, its
 * code and the two stored values. Each request shows the shared loading dialog and its callback
 * hides it; success of changeMobile closes the screen.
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
import com.galnodex.android.stock.module.constant.VerifyType;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换绑定手机号: the code sent to the current phone is checked first (the server answers with a
 * signed proof of it), then the new phone is bound with its own code and that proof.
 */
public class ModifyPhoneActivity extends BaseActivity {

    private LinearLayout mLayoutOld;
    private LinearLayout mLayoutNew;
    private EditText mEditOldCode;
    private EditText mEditNewMobile;
    private EditText mEditNewCode;

    private Dialog mProgressDialog;

    /**
     * Set only in the changeVaildate success callback. They are sent unchanged as oldCode and
     * oldCodeSign with changeMobile.
     */
    private String mOldCode;
    private String mOldCodeSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        TextView txtOldMobile = (TextView) findViewById(R.id.txt_old_mobile);
        // Shows the "mobile" extra from the intent. This screen only displays it and never sends
        // it.
        txtOldMobile.setText(getString(R.string.sa_current_mobile, getIntent().getStringExtra("mobile")));

        mLayoutOld = (LinearLayout) findViewById(R.id.layout_old);
        mLayoutNew = (LinearLayout) findViewById(R.id.layout_new);
        mEditOldCode = (EditText) findViewById(R.id.edit_old_code);
        mEditNewMobile = (EditText) findViewById(R.id.edit_new_mobile);
        mEditNewCode = (EditText) findViewById(R.id.edit_new_code);

        Button btnSendOldCode = (Button) findViewById(R.id.btn_send_old_code);
        btnSendOldCode.setOnClickListener(mBtnSendOldCodeOnClickListener);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(mBtnNextOnClickListener);
        Button btnSendNewCode = (Button) findViewById(R.id.btn_send_new_code);
        btnSendNewCode.setOnClickListener(mBtnSendNewCodeOnClickListener);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        // One dialog for all four requests on this screen.
        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The translucent flag exists only from KitKat on. The status bar is then tinted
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
        // Dismissed before super.onDestroy so the dialog does not outlive the activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnSendOldCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The old phone is the member's own: no mobile is sent, the server knows it.
            Map<String, Object> datas = new HashMap<String, Object>();
            // Only the verify type is sent here. The new-phone send below also sends the typed
            // mobile.
            datas.put("verifyType", VerifyType.MOBILE_OLD_PHONE);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().sendVerifyCode(datas, mOnSendVerifyCodeFinishedListener);
        }
    };

    private View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The code is trimmed. An empty code shows the hint and sends nothing.
            String verifyCode = mEditOldCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(ModifyPhoneActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("verifyCode", verifyCode);
            mProgressDialog.show();
            // This handler does not switch stages. Only a successful changeVaildate callback shows
            // the new-phone layout.
            GalnoDexApplication.getUserManager().changeVaildate(datas, mOnChangeVaildateFinishedListener);
        }
    };

    private View.OnClickListener mBtnSendNewCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new mobile is read here and again at confirm. changeMobile sends whatever the
            // box holds at confirm time, which may differ from the number the code was sent to.
            String mobile = mEditNewMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                AppUtils.showToast(ModifyPhoneActivity.this, R.string.sa_new_mobile_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mobile);
            datas.put("verifyType", VerifyType.MOBILE_NEW_PHONE);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().sendVerifyCode(datas, mOnSendVerifyCodeFinishedListener);
        }
    };

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both values are trimmed and checked for emptiness, mobile first. The first empty one
            // shows its hint and stops.
            String mobile = mEditNewMobile.getText().toString().trim();
            String verifyCode = mEditNewCode.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                AppUtils.showToast(ModifyPhoneActivity.this, R.string.sa_new_mobile_hint);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                AppUtils.showToast(ModifyPhoneActivity.this, R.string.sa_verify_code_hint);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("mobile", mobile);
            datas.put("verifyCode", verifyCode);
            // The values stored by the stage-one callback.
            datas.put("oldCode", mOldCode);
            datas.put("oldCodeSign", mOldCodeSign);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().changeMobile(datas, mOnChangeMobileFinishedListener);
        }
    };

    /**
     * Shared by both send-code buttons, so old-phone and new-phone sends give the same toast.
     */
    private UserManager.OnSendVerifyCodeFinishedListener mOnSendVerifyCodeFinishedListener = new UserManager.OnSendVerifyCodeFinishedListener() {
        @Override
        public void onSendVerifyCodeFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(ModifyPhoneActivity.this, R.string.sa_code_sent);
            } else {
                AppUtils.handleErrorResponse(ModifyPhoneActivity.this, response);
            }
        }
    };

    private UserManager.OnChangeVaildateFinishedListener mOnChangeVaildateFinishedListener = new UserManager.OnChangeVaildateFinishedListener() {
        @Override
        public void onChangeVaildateFinished(Response response, String oldCode, String oldCodeSign) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // Stored before the layouts swap, so the confirm step has them.
                mOldCode = oldCode;
                mOldCodeSign = oldCodeSign;
                // A one-way switch. The back button finishes the screen rather than returning to
                // stage one.
                mLayoutOld.setVisibility(View.GONE);
                mLayoutNew.setVisibility(View.VISIBLE);
            } else {
                AppUtils.handleErrorResponse(ModifyPhoneActivity.this, response);
            }
        }
    };

    private UserManager.OnChangeMobileFinishedListener mOnChangeMobileFinishedListener = new UserManager.OnChangeMobileFinishedListener() {
        @Override
        public void onChangeMobileFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The server's message is shown and the screen closes. A failure keeps the
                // new-phone stage and its values.
                AppUtils.showToast(ModifyPhoneActivity.this, response.getMessage());
                finish();
            } else {
                AppUtils.handleErrorResponse(ModifyPhoneActivity.this, response);
            }
        }
    };

}
