/*
 * Real-name verification in a chain of UserManager calls. On open, initEdit fills the name and ID
 * card fields with any earlier entry. On confirm, validateCard checks the card number alone, and
 * only its success starts saveAuth with name and card. The loading dialog stays up from
 * validateCard until either the check fails or saveAuth answers. A successful save forwards
 * srcType and srcId to VerifyBankCardActivity, sets RESULT_OK and closes.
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
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Function;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.VerifyName;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证: first step of the account setup. The ID card number is checked, the name and card are
 * saved, then the bank card step opens with the same srcType and srcId.
 */
public class VerifyNameActivity extends BaseActivity {

    /**
     * Flow that opened the setup (SRC_NORMAL by default); only forwarded to the bank card step.
     */
    private int mSrcType;
    /**
     * Item id from "srcId", 0 when absent; forwarded unchanged with mSrcType.
     */
    private long mSrcId;

    private EditText mEditRealName;
    private EditText mEditIdCard;

    /**
     * Shared by initEdit and the validate/save chain; each path hides it when its last response
     * arrives.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_name);

        mSrcType = getIntent().getIntExtra(SrcType.SRC_TYPE, SrcType.SRC_NORMAL);
        mSrcId = getIntent().getLongExtra("srcId", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mEditRealName = (EditText) findViewById(R.id.edit_real_name);
        mEditIdCard = (EditText) findViewById(R.id.edit_id_card);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // Must run after the dialog is created, because initEdit shows it at once.
        initEdit();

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
     * Runs once per onCreate; the fields stay blank until the server answers.
     */
    private void initEdit() {
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().initEdit(mOnInitEditFinishedListener);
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
            // Both values are trimmed, so input of only spaces is refused with the hint toast.
            String realName = mEditRealName.getText().toString().trim();
            String idCard = mEditIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                AppUtils.showToast(VerifyNameActivity.this, R.string.sa_real_name_hint);
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                AppUtils.showToast(VerifyNameActivity.this, R.string.sa_id_card_hint);
                return;
            }
            // The card number is checked on its own first; saveAuth follows on success.
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("idCard", idCard);
            // Not hidden by the validate listener on success, so it stays visible through the
            // following saveAuth call.
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().validateCard(datas, mOnValidateCardFinishedListener);
        }
    };

    private UserManager.OnInitEditFinishedListener mOnInitEditFinishedListener = new UserManager.OnInitEditFinishedListener() {
        @Override
        public void onInitEditFinished(Response response, VerifyName verifyName) {
            // On failure the fields stay as they are and the user can still type and confirm.
            if (response.isSuccess()) {
                // A refused or unfinished verification comes back with what was typed before.
                mEditRealName.setText(verifyName.getRealName());
                mEditIdCard.setText(verifyName.getIdCard());
            } else {
                AppUtils.handleErrorResponse(VerifyNameActivity.this, response);
            }
            // Hidden after either branch, since this request ends the open-time load.
            mProgressDialog.hide();
        }
    };

    private UserManager.OnValidateCardFinishedListener mOnValidateCardFinishedListener = new UserManager.OnValidateCardFinishedListener() {
        @Override
        public void onValidateCardFinished(Response response) {
            // The name and ID card are read again from the fields here rather than kept from the
            // click, so the saved values are whatever the fields hold when the check answers.
            if (response.isSuccess()) {
                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put("realName", mEditRealName.getText().toString().trim());
                datas.put("idCard", mEditIdCard.getText().toString().trim());
                GalnoDexApplication.getUserManager().saveAuth(datas, mOnSaveAuthFinishedListener);
            } else {
                // Only the failure path hides the dialog here; success hands it on to saveAuth's
                // listener.
                mProgressDialog.hide();
                AppUtils.handleErrorResponse(VerifyNameActivity.this, response);
            }
        }
    };

    private UserManager.OnSaveAuthFinishedListener mOnSaveAuthFinishedListener = new UserManager.OnSaveAuthFinishedListener() {
        @Override
        public void onSaveAuthFinished(Response response, List<Function> functionList) {
            // End of the chain, so the dialog goes away whatever the result.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                // The success message is toasted before moving on, since this screen closes right
                // after.
                AppUtils.showToast(VerifyNameActivity.this, response.getMessage());
                // 下一步: 绑定银行卡
                Intent intent = new Intent(VerifyNameActivity.this, VerifyBankCardActivity.class);
                intent.putExtra(SrcType.SRC_TYPE, mSrcType);
                intent.putExtra("srcId", mSrcId);
                startActivity(intent);
                // RESULT_OK tells the opener this step is done while the bank card step carries
                // the flow on.
                setResult(RESULT_OK);
                finish();
            } else {
                AppUtils.handleErrorResponse(VerifyNameActivity.this, response);
            }
        }
    };

}
