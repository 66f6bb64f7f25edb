/*
 * Screen for topping up the balance through the bound fast-pay card. onCreate prepares a PayOrder
 * of type CHARGE and asks the user manager for the card; the card's logo, name and tail number
 * fill both the header and that PayOrder. Confirming converts the typed yuan to fen, books the
 * whole amount as bank pay and opens a PayDialog built from the PayOrder. The password from
 * PayView is sent with the amount to fastPay. Success returns RESULT_OK, and a failure goes
 * through PayUtils.dealPayError.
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
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.FastPay;
import com.galnodex.android.stock.module.api.PayOrder;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.PayType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.util.PayUtils;
import com.galnodex.android.stock.widget.PayView;
import com.galnodex.android.stock.widget.dialog.PayDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值: tops up the balance from the fast-pay card; the amount is confirmed with the trade
 * password in the pay dialog.
 */
public class ChargeActivity extends BaseActivity {

    private ImageView mImgBankLogo;
    private TextView mTxtBankName;
    private EditText mEditAmount;

    private Dialog mProgressDialog;

    private PayDialog mPayDialog;
    /**
     * Created once. Every pay dialog is built from it, so a reopened dialog reads the latest
     * amount and card details.
     */
    private PayOrder mPayOrder;
    /**
     * 充值金额, 单位: 分
     */
    private long mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mImgBankLogo = (ImageView) findViewById(R.id.img_bank_logo);
        mTxtBankName = (TextView) findViewById(R.id.txt_bank_name);
        mEditAmount = (EditText) findViewById(R.id.edit_amount);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mPayOrder = new PayOrder();
        mPayOrder.setPayType(PayType.CHARGE);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The card is requested at startup; until the answer arrives, the PayOrder carries no bank
        // details.
        initFastPay();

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

    private void initFastPay() {
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().initFastPay(new HashMap<String, Object>(), mOnInitFastPayFinishedListener);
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
            String amount = mEditAmount.getText().toString().trim();
            // Text that isDouble rejects is refused here, before parseDouble runs.
            if (!DataUtils.isDouble(amount)) {
                AppUtils.showToast(ChargeActivity.this, R.string.sa_charge_amount_hint);
                return;
            }
            // 金额以分为单位
            mAmount = Math.round(Double.parseDouble(amount) * 100);
            // For example, "12.5" becomes 1250 fen, while "0" or "0.004" rounds to 0 and is
            // rejected, as would be any negative value.
            if (mAmount <= 0) {
                AppUtils.showToast(ChargeActivity.this, R.string.sa_charge_amount_hint);
                return;
            }
            // The whole amount comes from the bank card.
            mPayOrder.setLeftPay(mAmount);
            mPayOrder.setBalancePay(0L);
            mPayOrder.setBankPay(mAmount);
            showPayDialog();
        }
    };

    private void showPayDialog() {
        // A fresh PayView is built from mPayOrder on each call. Both callbacks dismiss and clear
        // mPayDialog first, so a later call starts with a new dialog.
        PayView payView = PayView.getInstance(mPayOrder, ChargeActivity.this, new PayView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // mPayDialog is assigned right after the view is built and before the dialog
                // shows, so it is set by the time the user confirms or cancels.
                mPayDialog.dismiss();
                mPayDialog = null;
                fastPay(password);
            }

            @Override
            public void onCancelPay() {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
        });
        mPayDialog = new PayDialog(ChargeActivity.this, payView.getView());
        mPayDialog.show();
    }

    private void fastPay(String password) {
        Map<String, Object> datas = new HashMap<String, Object>();
        // The amount stored when the user confirmed is sent in fen; it is not read again from the
        // field.
        datas.put("amount", mAmount);
        datas.put("transPwd", password);
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().fastPay(datas, mOnFastPayFinishedListener);
    }

    private UserManager.OnInitFastPayFinishedListener mOnInitFastPayFinishedListener = new UserManager.OnInitFastPayFinishedListener() {
        @Override
        public void OnInitFastPayFinished(Response response, FastPay fastPay) {
            if (response.isSuccess()) {
                // The card data go both to the header and to the PayOrder, whose copy feeds
                // PayView.
                ImageUtils.displayImage(mImgBankLogo, fastPay.getLogoPath());
                mTxtBankName.setText(getString(R.string.sa_bank_card, fastPay.getBankName(), fastPay.getCardNoTail()));
                mPayOrder.setBankName(fastPay.getBankName());
                mPayOrder.setBankTailNum(fastPay.getCardNoTail());
                mPayOrder.setBankLogo(fastPay.getLogoPath());
            } else {
                AppUtils.handleErrorResponse(ChargeActivity.this, response);
            }
            // The dialog is hidden in both branches.
            mProgressDialog.hide();
        }
    };

    private UserManager.OnFastPayFinishedListener mOnFastPayFinishedListener = new UserManager.OnFastPayFinishedListener() {
        @Override
        public void OnFastPayFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(ChargeActivity.this, response.getMessage());
                // RESULT_OK tells the calling screen that the charge went through.
                setResult(RESULT_OK);
                finish();
            } else {
                // A dealCode other than tryAgain leaves the screen open with the amount kept.
                PayUtils.dealPayError(ChargeActivity.this, response, mOnDealPayErrorFinishedListener);
            }
        }
    };

    private PayUtils.OnDealPayErrorFinishedListener mOnDealPayErrorFinishedListener = new PayUtils.OnDealPayErrorFinishedListener() {
        @Override
        public void OnDealPayErrorFinished(String dealCode) {
            // "tryAgain" (a wrong password, say) reopens the pay dialog with the same amount.
            if (TextUtils.equals(dealCode, "tryAgain")) {
                showPayDialog();
            }
        }
    };

}
