/*
 * Shows one transfer listing, identified by the "id" long extra, and routes the user toward buying
 * it. Each onResume sends that id to LoanManager under a loading dialog. The callback stores the
 * returned TransferDetail, fills the text views and may lock the transfer button. The
 * product-name, calculator and transfer listeners all read that stored detail. Tapping transfer
 * leads to login, to whichever account setup step the detail reports, or to a confirmation screen
 * whose successful result closes this one.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.CalcParam;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TransferDetail;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CalcDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class TransferDetailActivity extends BaseFragmentActivity {

    /**
     * Request code for the confirmation screen; onActivityResult closes this activity only when
     * that request returns RESULT_OK.
     */
    public static final int TRANSFER_CONFIRM = 0x01;

    /**
     * Listing id from the launching intent, 0 when the extra is missing; it is both the request
     * key and the srcId forwarded to every follow-up screen.
     */
    private long mTransferId;
    /**
     * Null until the first successful load; a failed reload leaves any earlier value in place.
     */
    private TransferDetail mTransferDetail;

    /**
     * Created once in onCreate and reused: callbacks only hide it so it can be shown again, and
     * onDestroy dismisses it.
     */
    private Dialog mProgressDialog;

    private TextView mTxtTransferDetailTitle;
    private TextView mTxtTotalValue;
    private TextView mTxtYearInterest;
    private TextView mTxtTransferCapital;
    private TextView mTxtTransferTotalIncome;
    private TextView mTxtLeftDays;
    private TextView mTxtTransferIncome;

    private TextView mTxtName;
    private Button mBtnTransfer;
    private Button mBtnCalc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        mTransferId = getIntent().getLongExtra("id", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtTransferDetailTitle = (TextView) findViewById(R.id.txt_transfer_detail_title);
        mTxtTotalValue = (TextView) findViewById(R.id.txt_total_value);
        mTxtYearInterest = (TextView) findViewById(R.id.txt_year_interest);
        mTxtTransferCapital = (TextView) findViewById(R.id.txt_transfer_capital);
        mTxtTransferTotalIncome = (TextView) findViewById(R.id.txt_transfer_total_income);
        mTxtLeftDays = (TextView) findViewById(R.id.txt_left_days);
        mTxtTransferIncome = (TextView) findViewById(R.id.txt_transfer_income);

        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtName.setOnClickListener(mTxtNameOnClickListener);
        mBtnTransfer = (Button) findViewById(R.id.btn_transfer);
        mBtnTransfer.setOnClickListener(mBtnTransferOnClickListener);
        mBtnCalc = (Button) findViewById(R.id.btn_calc);
        mBtnCalc.setOnClickListener(mBtnCalcOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The translucent status flag exists only from KitKat, so older versions skip it while the
        // tint manager below still runs.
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
    public void onResume() {
        // Reloading on every resume refreshes the figures after returning from a screen such as
        // the product detail, at the cost of showing the loading dialog each time.
        getTransferDetail();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TRANSFER_CONFIRM) {
                finish();
            }
        }
    }

    // 返回
    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            // Supplies only an exit animation; onBackPressed uses the same one so both ways out
            // look alike.
            overridePendingTransition(0, R.anim.activity_out_from_right);
        }
    };

    // 进入产品详情页面
    private View.OnClickListener mTxtNameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mTransferDetail is assigned only after a successful load: this listener and the
            // calculator listener do nothing before then.
            if (mTransferDetail == null) {
                return;
            }
            Intent intent = new Intent(TransferDetailActivity.this, FinancialDetailActivity.class);
            // The product detail screen receives the product id, not the listing id held in
            // mTransferId.
            intent.putExtra("id", mTransferDetail.getProductId());
            startActivity(intent);
        }
    };

    // 点击计算器按钮
    private View.OnClickListener mBtnCalcOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTransferDetail == null) {
                return;
            }
            // 弹窗
            CalcParam calcParam = new CalcParam();
            // Every calculator value is taken from the loaded detail at tap time; the period
            // passed is the listing's remaining settlement days.
            calcParam.setCalcType(1);
            calcParam.setLoanYearInterest(mTransferDetail.getAnnualRateString());
            calcParam.setLoanPeriodDesc(mTransferDetail.getLoanPeriodDesc());
            calcParam.setLoanPeriodDays(mTransferDetail.getRemainingSettlementDays());
            calcParam.setType(mTransferDetail.getProductType());
            calcParam.setDayInterestRate(mTransferDetail.getDayInterestRate());
            calcParam.setLeftDays(mTransferDetail.getLeftDays());
            calcParam.setUnitPrice(mTransferDetail.getUnitPrice());
            // A new dialog is built on each tap, and its title bar is turned off before it is
            // shown.
            CalcDialog calcDialog = new CalcDialog(TransferDetailActivity.this, calcParam);
            calcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            calcDialog.show();
        }
    };

    // 点击转让按钮
    private View.OnClickListener mBtnTransferOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login is checked before the null guard, so a logged-out user is sent to login even
            // if the detail never loaded; srcType and srcId identify this listing to the login
            // screen.
            if (!GalnoDexApplication.getConfigManager().isLogined()) {
                Intent intent = new Intent(TransferDetailActivity.this, LoginInadvanceActivity.class);
                intent.putExtra("srcType", SrcType.SRC_TRANSFER);
                intent.putExtra("srcId", mTransferId);
                startActivity(intent);
                finish();
            } else {
                if (mTransferDetail == null) {
                    return;
                }
                // Only COMPLETE proceeds to confirmation; each other handled step opens its setup
                // screen with the same source extras and finishes this activity, and a step value
                // not listed does nothing.
                switch (mTransferDetail.getMemberStep()) {
                    case MemberStep.COMPLETE:  // 转让
                        Intent intent = new Intent(TransferDetailActivity.this, TransferConfirmActivity.class);
                        intent.putExtra("srcId", mTransferId);
                        // Started for a result so that a confirmed transfer closes this detail
                        // screen through onActivityResult.
                        startActivityForResult(intent, TRANSFER_CONFIRM);
                        break;
                    case MemberStep.VERIFY_NAME:  // 实名认证
                        // Reuses the intent variable declared in the COMPLETE case; Java keeps it
                        // in scope for the whole switch, but each case must assign it before use.
                        intent = new Intent(TransferDetailActivity.this, VerifyNameActivity.class);
                        intent.putExtra("srcType", SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", mTransferId);
                        startActivity(intent);
                        finish();
                        break;
                    case MemberStep.ADD_BANK_CARD:  // 绑卡
                        intent = new Intent(TransferDetailActivity.this, VerifyBankCardActivity.class);
                        intent.putExtra("srcType", SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", mTransferId);
                        startActivity(intent);
                        finish();
                        break;
                    case MemberStep.SET_TRANS_PWD:  // 设置支付密码
                        intent = new Intent(TransferDetailActivity.this, WithdrawPasswordSetActivity.class);
                        intent.putExtra("srcType", SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", mTransferId);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }
    };

    private LoanManager.OnGetTransferDetailFinishedListener mOnGetTransferDetailFinishedListener = new LoanManager.OnGetTransferDetailFinishedListener() {
        @Override
        public void onGetTransferDetailFinished(Response response, TransferDetail transferDetail) {
            // On failure the views keep what they showed before and AppUtils handles the error;
            // the loading dialog is hidden on both paths.
            if (response.isSuccess()) {
                mTransferDetail = transferDetail;
                mTxtTransferDetailTitle.setText(transferDetail.getName());
                mTxtTotalValue.setText(DataUtils.convertCurrencyFormat(transferDetail.getTotalValue()));
                mTxtYearInterest.setText(getString(R.string.percent_number, transferDetail.getAnnualRateString()));
                mTxtTransferCapital.setText(getString(R.string.money_number, DataUtils.convertNumberFormat(transferDetail.getTotalAmount())));
                mTxtTransferTotalIncome.setText(getString(R.string.money_number, DataUtils.convertCurrencyFormat(transferDetail.getTotalIncome())));
                mTxtLeftDays.setText(getString(R.string.day_number, transferDetail.getLeftDays()));
                mTxtTransferIncome.setText(getString(R.string.money_number, DataUtils.convertCurrencyFormat(transferDetail.getTransferIncome())));

                mTxtName.setText(mTransferDetail.getName());
                // A formatted total of 12 or more characters switches that view to 40sp; shorter
                // values keep the layout's size.
                if (mTxtTotalValue.getText().length() >= 12) {
                    mTxtTotalValue.setTextSize(40);
                }
                // 按钮状态
                if (transferDetail.getRemaining() == 0) {
                    mBtnTransfer.setBackgroundResource(R.drawable.btn_orange_solid_bg_disabled);
                    mBtnTransfer.setText(R.string.loan_complete);
                    mBtnTransfer.setClickable(false);
                }
            } else {
                AppUtils.handleErrorResponse(TransferDetailActivity.this, response);
            }
            mProgressDialog.hide();
        }
    };

    private void getTransferDetail() {
        Map<String, Object> datas = new HashMap<>();
        // The server expects the listing id under the key transferInfoId.
        datas.put("transferInfoId", mTransferId);

        mProgressDialog.show();
        // Completion arrives through mOnGetTransferDetailFinishedListener, which hides the dialog
        // shown just above.
        GalnoDexApplication.getLoanManager().getTransferDetail(datas, mOnGetTransferDetailFinishedListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_out_from_right);
    }
}
