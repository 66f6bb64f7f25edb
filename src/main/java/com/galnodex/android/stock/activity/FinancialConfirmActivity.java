/*
 * Drives a subscription through a chain of asynchronous LoanManager calls, each started by the
 * previous step's listener. onResume asks for the product detail; its success stores
 * mFinancialDetail and requests the balance and coupons, whose listener picks the first coupon and
 * refreshes the income and amount-due lines. The next button checks the typed whole-yuan amount
 * against the product's multiple and maximum, stores it in mAmount and confirms the order. The
 * returned Order fills mPayOrder for the pay dialog, and the password from PayView is sent with
 * the same amount and coupon. The loading dialog is shown before each request and hidden by
 * whichever listener ends that step.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.FinancialDetail;
import com.galnodex.android.stock.module.api.MemberGift;
import com.galnodex.android.stock.module.api.Order;
import com.galnodex.android.stock.module.api.PayOrder;
import com.galnodex.android.stock.module.api.PayResult;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.LoanType;
import com.galnodex.android.stock.module.constant.PayType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.util.PayUtils;
import com.galnodex.android.stock.widget.PayView;
import com.galnodex.android.stock.widget.dialog.PayDialog;
import com.galnodex.android.stock.widget.dialog.SingleChoiceDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscribes to the financial product of the "srcId" extra. It loads the product and the usable
 * balance and coupons, takes the amount and a coupon, confirms the order, collects the pay password
 * and pays; the receipt's RESULT_OK is passed up so the detail screen closes too.
 */
public class FinancialConfirmActivity extends BaseActivity {

    /**
     * Request code for LoanSuccessActivity. A RESULT_OK returned under it closes this screen too.
     */
    public static final int FINANCIAL_SUCCESS = 1;

    private TextView mTxtName, mTxtYearInterest, mTxtLoanPeriod, mTxtSubscribeRule, mTxtCanUseBalance, mTxtCoupon, mTxtIncome, mTxtProtocol;

    private EditText mEditAmount;

    private LinearLayout mLayoutCoupon;

    private View mViewCouponSeparator;

    private Button mBtnNext;

    private Dialog mProgressDialog;

    /**
     * Starts as an empty FinancialDetail so the text watcher and buttons can read it before the
     * first load without null checks; each successful load replaces it.
     */
    private FinancialDetail mFinancialDetail;

    /**
     * True when the last coupon load returned at least one gift. When false, the income line uses
     * the plain format and no coupon is subtracted from the amount due.
     */
    private boolean mHasCoupon;

    /**
     * Starts empty, so the coupon list holds only the "do not use" entry until the first load
     * replaces it.
     */
    private List<MemberGift> mMemberGiftList;

    /**
     * Gets its type, amounts and bank data only when an order is confirmed; the pay dialog is
     * built from it afterwards.
     */
    private PayOrder mPayOrder;

    private PayDialog mPayDialog;

    /**
     * 0 when the "srcId" extra is missing, the default given to getLongExtra.
     */
    private long mFinancialId;

    /**
     * The amount of the confirmed order in fen; the payment sends the same value.
     */
    private long mAmount;

    /**
     * The chosen gift, or null for none. Its id goes with both the order confirmation and the
     * payment.
     */
    private MemberGift mSelectMemberGift;

    /**
     * Position in the description list. 0 means no coupon, and n means mMemberGiftList.get(n - 1).
     */
    private int mCouponIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_financial_confirm);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mFinancialId = getIntent().getLongExtra("srcId", 0);

        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtYearInterest = (TextView) findViewById(R.id.txt_year_interest);
        mTxtLoanPeriod = (TextView) findViewById(R.id.txt_loan_period);
        mTxtSubscribeRule = (TextView) findViewById(R.id.txt_subscribe_rule);
        mEditAmount = (EditText) findViewById(R.id.edit_amount);
        mEditAmount.addTextChangedListener(mAmountTextWatcher);
        mTxtCanUseBalance = (TextView) findViewById(R.id.txt_can_use_balance);
        mLayoutCoupon = (LinearLayout) findViewById(R.id.layout_coupon);
        mViewCouponSeparator = findViewById(R.id.view_coupon_separator);
        mTxtCoupon = (TextView) findViewById(R.id.txt_coupon);
        mTxtCoupon.setOnClickListener(mTxtCouponOnClickListener);
        mTxtIncome = (TextView) findViewById(R.id.txt_income);
        mTxtProtocol = (TextView) findViewById(R.id.txt_protocol);
        mTxtProtocol.setOnClickListener(mTxtProtocolOnClickListener);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(mBtnNextOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        mFinancialDetail = new FinancialDetail();
        mMemberGiftList = new ArrayList<MemberGift>();
        mPayOrder = new PayOrder();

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

    /**
     * The product, then the balance and coupons, are fetched again on every resume; the coupon
     * choice is reset to the first coupon, the typed amount is kept.
     */
    @Override
    protected void onResume() {
        getFinancialDetail();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == FINANCIAL_SUCCESS) {
                // Passes the success up so the detail screen can close as well.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void getFinancialDetail() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("financialId", mFinancialId);

        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().getFinancialDetail(datas, mOnGetFinancialDetailFinishedListener);
    }

    private void initFinancialSubscribe() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("financialId", mFinancialId);

        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().initFinancialSubscribe(datas, mOnInitFinancialSubscribeFinishedListener);
    }

    /**
     * mAmount was set by the next button just before this call, after validation.
     */
    private void confirmOrder() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("financialId", mFinancialId);
        datas.put("amount", mAmount);
        // memberGiftId is left out entirely when no coupon is chosen.
        if (mSelectMemberGift != null) {
            datas.put("memberGiftId", mSelectMemberGift.getMemberGiftId());
        }

        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().confirmFinancialOrder(datas, mOnConfirmFinancialOrderFinishedListener);
    }

    /**
     * Repeats the financialId, amount and coupon of confirmOrder and adds the password, so the
     * payment matches the confirmed order.
     */
    private void pay(String payPassword) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("financialId", mFinancialId);
        datas.put("amount", mAmount);
        datas.put("transPwd", payPassword);
        if (mSelectMemberGift != null) {
            datas.put("memberGiftId", mSelectMemberGift.getMemberGiftId());
        }

        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().payFinancial(datas, mOnPayFinancialFinishedListener);
    }

    /**
     * A new pay view is built on each call, so a reopening after tryAgain reads the current
     * mPayOrder.
     */
    protected void showPayDialog() {
        mPayDialog = new PayDialog(this, getDecorViewDialog());
        mPayDialog.show();
    }

    protected View getDecorViewDialog() {
        // mPayDialog is assigned once this view is returned and before the dialog shows, so it is
        // set when either callback runs.
        return PayView.getInstance(mPayOrder, this, new PayView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mPayDialog.dismiss();
                mPayDialog = null;

                pay(password);
            }

            @Override
            public void onCancelPay() {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
        }).getView();
    }

    /**
     * The typed amount in fen, or 0 when nothing is typed. The field takes whole yuan only.
     */
    private long getInputAmount() {
        String text = mEditAmount.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // For example, "250" gives 25000 fen.
        return Long.parseLong(text) * 100;
    }

    /**
     * Builds the coupon picker entries: gift i is described at index i + 1.
     */
    private List<String> getMemberGiftDescList() {
        List<String> memberGiftDescList = new ArrayList<String>();

        memberGiftDescList.add(getString(R.string.do_not_use_coupon));
        for (int i = 0; i < mMemberGiftList.size(); i++) {
            MemberGift memberGift = mMemberGiftList.get(i);
            // Each entry is the formatted gift value followed by the gift name.
            String giftValue = DataUtils.convertCurrencyFormat(this, memberGift.getGiftValue());

            memberGiftDescList.add(giftValue + memberGift.getGiftName());
        }

        return memberGiftDescList;
    }

    private void setCouponText() {
        List<String> memberGiftDescList = getMemberGiftDescList();
        // Only the "do not use" entry means no coupons, so the coupon row is hidden.
        if (memberGiftDescList.size() == 1) {
            mLayoutCoupon.setVisibility(View.GONE);
            mViewCouponSeparator.setVisibility(View.GONE);
            // With no coupons the selection is cleared, so the order and payment send no
            // memberGiftId.
            mSelectMemberGift = null;
            mCouponIndex = 0;
        } else {
            mLayoutCoupon.setVisibility(View.VISIBLE);
            mViewCouponSeparator.setVisibility(View.VISIBLE);
            // The first coupon is preselected, as on the transfer confirm screen.
            mTxtCoupon.setText(memberGiftDescList.get(1));
            mSelectMemberGift = mMemberGiftList.get(0);
            mCouponIndex = 1;
        }
    }

    /**
     * Expected income of the typed amount over the product's period: amount x day rate x days, as
     * the calculator on the detail screen computes it.
     */
    private void setIncome() {
        // The rate goes through Double.toString so BigDecimal gets the printed decimal, e.g.
        // 0.0002, instead of the binary double. longValue then drops any fraction. For example,
        // 1,000,000 fen × 0.0002 × 30 days gives 6000 fen.
        long income = new BigDecimal(getInputAmount())
                .multiply(new BigDecimal(Double.toString(mFinancialDetail.getDayInterestRate())))
                .multiply(new BigDecimal(mFinancialDetail.getLoanPeriodDays()))
                .longValue();
        // With coupons available, the income line also shows the chosen gift's value, or "0" when
        // "do not use" is chosen.
        if (mHasCoupon) {
            String couponValue = "0";
            if (mSelectMemberGift != null) {
                couponValue = DataUtils.convertCurrencyFormat(mSelectMemberGift.getGiftValue());
            }
            mTxtIncome.setText(Html.fromHtml(getString(R.string.financial_income_coupon, DataUtils.convertCurrencyFormat(income), couponValue)));
        } else {
            mTxtIncome.setText(Html.fromHtml(getString(R.string.financial_income, DataUtils.convertCurrencyFormat(income))));
        }
    }

    private void setPayAmount() {
        long coupon = 0;
        if (mHasCoupon && mSelectMemberGift != null) {
            coupon = mSelectMemberGift.getGiftValue();
        }
        // Amount due is the amount minus the selected coupon, never below zero.
        long leftPay = getInputAmount() - coupon;
        // For example, typing 100 gives 10000 fen. A 2000-fen coupon leaves 8000, and a 15000-fen
        // coupon clamps the due amount to 0.
        if (leftPay < 0) {
            leftPay = 0;
        }
        // Only the button label uses this figure; the amounts the pay dialog uses come from the
        // confirmed Order.
        mBtnNext.setText(getString(R.string.financial_pay, DataUtils.convertCurrencyFormat(leftPay)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called right after finishing, so this exit and the back button's exit use the same
        // slide-out animation.
        overridePendingTransition(0, R.anim.activity_out_from_right);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();

            overridePendingTransition(0, R.anim.activity_out_from_right);
        }
    };

    private TextWatcher mAmountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit recomputes both lines from the current text and the selected coupon.
            setIncome();
            setPayAmount();
        }
    };

    private View.OnClickListener mTxtCouponOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list is rebuilt on each tap from the current mMemberGiftList, so its positions
            // line up with the gift indexes used in the callback.
            final List<String> memberGiftDescList = getMemberGiftDescList();
            final SingleChoiceDialog dialog = new SingleChoiceDialog(FinancialConfirmActivity.this, R.style.custom_animation_dialog);
            // The entry at mCouponIndex is passed as the preselected text.
            dialog.setSingleChoiceItems(memberGiftDescList, memberGiftDescList.get(mCouponIndex));
            dialog.setOnCompletedListener(new SingleChoiceDialog.OnCompletedListener() {
                @Override
                public void onCompletedFinished(int position) {
                    // Position 0 clears the coupon, and any other position maps to gift position - 1.
                    if (position < memberGiftDescList.size()) {
                        mCouponIndex = position;
                        mTxtCoupon.setText(memberGiftDescList.get(position));
                        if (position == 0) {
                            mSelectMemberGift = null;
                        } else {
                            mSelectMemberGift = mMemberGiftList.get(position - 1);
                        }
                        setIncome();
                        setPayAmount();
                    }
                }
            });

            // The window's gravity is set before show, so the picker appears at the bottom of the
            // screen.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            dialog.show();
        }
    };

    private View.OnClickListener mTxtProtocolOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FinancialConfirmActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.loan_subscribe));
            intent.putExtra("url", mFinancialDetail.getSubscribeUrl());
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order and the first failure shows its toast. With a multiple of
            // 100 yuan, 250 gives 25000 % 10000 = 5000 and is refused, while 300 passes. A
            // maxSubscribe of 5,000,000 fen refuses 60000 yuan.
            long amount = getInputAmount();
            long multiple = mFinancialDetail.getMultiple();
            // multiple is in whole yuan, maxSubscribe in fen; 0 means no limit of that kind.
            if (amount <= 0) {
                AppUtils.showToast(FinancialConfirmActivity.this, R.string.ms_financial_amount_empty);
            } else if (multiple > 0 && amount % (multiple * 100) != 0) {
                AppUtils.showToast(FinancialConfirmActivity.this, getString(R.string.ms_financial_amount_multiple, Long.toString(multiple)));
            } else if (mFinancialDetail.getMaxSubscribe() > 0 && amount > mFinancialDetail.getMaxSubscribe()) {
                AppUtils.showToast(FinancialConfirmActivity.this, getString(R.string.ms_financial_amount_max, DataUtils.convertToYuan(mFinancialDetail.getMaxSubscribe())));
            } else {
                // mAmount changes only after every check passes, so the order and the payment both
                // use this validated value.
                mAmount = amount;
                confirmOrder();
            }
        }
    };

    private LoanManager.OnGetFinancialDetailFinishedListener mOnGetFinancialDetailFinishedListener = new LoanManager.OnGetFinancialDetailFinishedListener() {
        @Override
        public void onGetFinancialDetailFinished(Response response, FinancialDetail financialDetail) {
            if (response.isSuccess()) {
                mFinancialDetail = financialDetail;

                mTxtName.setText(financialDetail.getName());
                mTxtYearInterest.setText(financialDetail.getYearInterest());
                mTxtLoanPeriod.setText(financialDetail.getLoanPeriodDesc());
                // The multiple is shown as stored, in yuan; the maximum is converted from fen.
                mTxtSubscribeRule.setText(getString(R.string.financial_type, Long.toString(financialDetail.getMultiple()),
                        DataUtils.convertToYuan(financialDetail.getMaxSubscribe())));

                // The balance and coupons come next; that call hides the loading dialog.
                initFinancialSubscribe();
            } else {
                AppUtils.handleErrorResponse(FinancialConfirmActivity.this, response);
                // The chain stops here, so this listener hides the dialog itself.
                mProgressDialog.hide();
            }
        }
    };

    private LoanManager.OnInitFinancialSubscribeFinishedListener mOnInitFinancialSubscribeFinishedListener = new LoanManager.OnInitFinancialSubscribeFinishedListener() {
        @Override
        public void onInitFinancialSubscribeFinished(Response response, long canUseBalance, List<MemberGift> memberGiftList) {
            if (response.isSuccess()) {
                mMemberGiftList = memberGiftList;
                // Recomputed on every load, so coupons that disappear between resumes turn the
                // coupon line off.
                mHasCoupon = memberGiftList.size() != 0;

                mTxtCanUseBalance.setText(Html.fromHtml(getString(R.string.loan_can_use_balance, DataUtils.convertCurrencyFormat(canUseBalance))));

                // setCouponText picks the initial coupon that the income and amount lines read.
                setCouponText();
                setIncome();
                setPayAmount();
            } else {
                AppUtils.handleErrorResponse(FinancialConfirmActivity.this, response);
            }
            // The dialog is hidden in both branches.
            mProgressDialog.hide();
        }
    };

    private LoanManager.OnConfirmFinancialOrderFinishedListener mOnConfirmFinancialOrderFinishedListener = new LoanManager.OnConfirmFinancialOrderFinishedListener() {
        @Override
        public void onConfirmFinancialOrderFinished(Response response, Order order) {
            mProgressDialog.hide();

            if (response.isSuccess()) {
                // The pay dialog reads the amounts and bank details from mPayOrder.
                mPayOrder.setPayType(PayType.PAY);
                mPayOrder.setLeftPay(order.getLeftPay());
                mPayOrder.setBalancePay(order.getBalancePay());
                mPayOrder.setBankPay(order.getBankPay());
                mPayOrder.setBankName(order.getBankName());
                mPayOrder.setBankTailNum(order.getBankTailNum());
                mPayOrder.setBankLogo(order.getBankLogo());

                showPayDialog();
            } else {
                AppUtils.handleErrorResponse(FinancialConfirmActivity.this, response);
            }
        }
    };

    private LoanManager.OnPayFinancialFinishedListener mOnPayFinancialFinishedListener = new LoanManager.OnPayFinancialFinishedListener() {
        @Override
        public void onPayFinancialFinished(Response response, PayResult payResult) {
            mProgressDialog.hide();

            if (response.isSuccess()) {
                Intent intent = new Intent(FinancialConfirmActivity.this, LoanSuccessActivity.class);
                intent.putExtra(LoanType.LOAN_TYPE, LoanType.FINANCIAL);
                intent.putExtra("result", payResult);
                // The request code lets onActivityResult recognise the receipt's answer.
                startActivityForResult(intent, FINANCIAL_SUCCESS);
            } else {
                // Only a "tryAgain" outcome reopens the pay dialog, with the same mPayOrder.
                PayUtils.dealPayError(FinancialConfirmActivity.this, response, mOnDealPayErrorFinishedListener);
            }
        }
    };

    private PayUtils.OnDealPayErrorFinishedListener mOnDealPayErrorFinishedListener = new PayUtils.OnDealPayErrorFinishedListener() {
        @Override
        public void OnDealPayErrorFinished(String dealCode) {
            // Any other dealCode leaves the screen open with the amount and coupon kept.
            if (TextUtils.equals(dealCode, "tryAgain")) {
                showPayDialog();
            }
        }
    };
}
