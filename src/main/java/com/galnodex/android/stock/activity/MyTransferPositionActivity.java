/*
 * Shows one position the user can transfer, takes a transfer price, previews the annualized yield
 * for that price and submits the transfer after a confirmation dialog. onCreate reads the ids from
 * the intent, binds the views and asks the loan manager for the position details. The callback
 * fills the views, stores the position and slides the confirm button in. The stored position is
 * read by the yield calculation and by the confirm path, and a successful transfer returns
 * RESULT_OK and closes the screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.MyTransferPosition;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MyTransferPositionActivity extends BaseActivity {
    /**
     * Milliseconds, used twice: as the delay before the confirm button starts to move and as the
     * length of its slide.
     */
    private static final int DURA_TIME = 500;

    private Dialog mProgressDialog;
    private EditText mEditPrice;

    private TextView mTxtPositionIncome; // 持仓收益
    private TextView mTxtAmount; // 资产
    private TextView mTxtEndDate; // 回款日期
    private TextView mTxtLeftDays; // 剩余回款时间
    private TextView mTxtTransferAmount; // 可转让金额
    private TextView mTxtSuggestPrice; // 建议转让价格
    private TextView mTxtYearInterest; // 输入转让价格对应的预期年化收益率
    private Button mBtnConfirm;
    private Handler mHandler;
    private BtnMoveTask mBtnMoveTask;

    /**
     * Both ids default to 0 when the extra is absent; positionId goes with both requests,
     * financialId only with the transfer request.
     */
    private long mPositionId;
    private long mFinancialId;

    /**
     * Stays null until the first successful init response.
     */
    private MyTransferPosition mMyTransferPosition;

    /**
     * Rate text shown by setExpectedYearInterest and rewritten by every calcYearInterest call; it
     * starts at the same "0%" the fallback branches write.
     */
    private String mYearInterest = "0%";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transfer_position);

        mPositionId = getIntent().getLongExtra("positionId", 0);
        mFinancialId = getIntent().getLongExtra("financialId", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        mTxtPositionIncome = (TextView) findViewById(R.id.txt_position_income);
        mTxtAmount = (TextView) findViewById(R.id.txt_amount);
        mTxtEndDate = (TextView) findViewById(R.id.txt_end_date);
        mTxtLeftDays = (TextView) findViewById(R.id.txt_left_days);
        mTxtTransferAmount = (TextView) findViewById(R.id.txt_transfer_amount);
        mEditPrice = (EditText) findViewById(R.id.edit_price);
        mEditPrice.addTextChangedListener(mEditPriceWatcher);
        mTxtSuggestPrice = (TextView) findViewById(R.id.txt_suggest_price);
        mTxtYearInterest = (TextView) findViewById(R.id.txt_year_interest);

        // Created before initTransferPosition, which shows it straight away.
        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The response arrives later in mOnInitTransferPositionFinishedListener, which fills the
        // views.
        initTransferPosition();

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; the tint manager then colors the bar
        // main_gray.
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
    protected void onDestroy() {
        // Dismissed here so the loading dialog does not outlive the activity's window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The loading dialog shown here is hidden by the callback on success and on failure alike.
     */
    private void initTransferPosition() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("positionId", mPositionId);
        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().initTransferPosition(datas, mOnInitTransferPositionFinishedListener);
    }

    private LoanManager.OnInitTransferPositionFinishedListener mOnInitTransferPositionFinishedListener = new LoanManager.OnInitTransferPositionFinishedListener() {
        @Override
        public void onInitTransferPositionFinished(Response response, MyTransferPosition myTransferPosition) {
            // On failure the views keep their layout text and mMyTransferPosition stays null.
            if (response.isSuccess()) {
                mMyTransferPosition = myTransferPosition;
                mTxtPositionIncome.setText(DataUtils.convertCurrencyFormat(myTransferPosition.getPositionIncome()));
                mTxtAmount.setText(DataUtils.convertCurrencyFormat(MyTransferPositionActivity.this, myTransferPosition.getCanUseAmountValue()));
                mTxtEndDate.setText(myTransferPosition.getGmtEnd());
                mTxtLeftDays.setText(myTransferPosition.getLeftPhaseDesc());
                // getCanUseAmount is the count shown here and later sent as transferCount;
                // getCanUseAmountValue is the money amount used in the yield formula.
                mTxtTransferAmount.setText(Long.toString(myTransferPosition.getCanUseAmount()));
                mTxtSuggestPrice.setText(Html.fromHtml(getString(R.string.loan_suggest_price,
                        DataUtils.convertCurrencyFormat(myTransferPosition.getSuggestPriceTotal()))));

                // Redraws the rate line for any price typed before the position arrived.
                calcYearInterest(mEditPrice.getText().toString().trim());
                setExpectedYearInterest();

                // The confirm button slides in DURA_TIME ms after the data has been shown.
                mHandler = new Handler();
                mBtnMoveTask = new BtnMoveTask();
                mHandler.postDelayed(mBtnMoveTask, DURA_TIME);
            } else {
                AppUtils.handleErrorResponse(MyTransferPositionActivity.this, response);
            }
            // Hidden rather than dismissed, so the same dialog can be shown again for the transfer
            // request.
            mProgressDialog.hide();
        }
    };

    private TextWatcher mEditPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit; calcYearInterest updates mYearInterest and
            // setExpectedYearInterest then redraws it.
            String price = s.toString().trim();
            calcYearInterest(price);
            setExpectedYearInterest();
        }
    };

    private void setExpectedYearInterest() {
        // The rate is placed into the string resource and the result is parsed as HTML for
        // display.
        mTxtYearInterest.setText(Html.fromHtml(getString(R.string.position_except_year_interest, mYearInterest)));
    }

    /**
     * 计算预期年化收益率
     * 预期年化收益率 = {[可转让金额 - 转让价× 100]+ 未结算利息}/{转让价 x 剩余天数} *365天
     */
    private void calcYearInterest(String price) {
        // No position loaded yet, empty, non-numeric, zero price or zero left days all give "0%".
        // Example: value 10000, price 99, unsettled 50, left days 100 gives
        // (10000 - 9900 + 50) * 365 / (99 * 100) = 5.5303, shown as 5.53 plus the percent unit.
        if (TextUtils.isEmpty(price) || mMyTransferPosition == null) {
            mYearInterest = "0%";
        } else if (DataUtils.isDouble(price)) {
            BigDecimal priceDec = new BigDecimal(price);
            BigDecimal valueDec = new BigDecimal(mMyTransferPosition.getCanUseAmountValue() + "");
            BigDecimal unSettlementPriceDec = new BigDecimal(mMyTransferPosition.getUnSettlementPrice() + "");
            BigDecimal leftDaysDec = new BigDecimal(mMyTransferPosition.getLeftDays() + "");
            // A zero price or zero left days would make the divisor zero, and BigDecimal.divide
            // throws ArithmeticException on that.
            if (priceDec.compareTo(BigDecimal.ZERO) != 0 && leftDaysDec.compareTo(BigDecimal.ZERO) != 0) {
                // The price is multiplied by 100 before it is taken from the amount value; only
                // the final division rounds, to 2 places, half up.
                BigDecimal yearInterestDec =
                        valueDec.subtract(priceDec.multiply(new BigDecimal("100")))
                                .add(unSettlementPriceDec)
                                .multiply(new BigDecimal("365"))
                                .divide(priceDec.multiply(leftDaysDec), 2, BigDecimal.ROUND_HALF_UP);
                // The percent unit comes from a string resource here, while the other branches
                // write a literal "0%".
                mYearInterest = yearInterestDec.toString() + getString(R.string.percent_unit);
            } else {
                mYearInterest = "0%";
            }
        } else {
            mYearInterest = "0%";
        }
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only emptiness is checked here; the trimmed text is sent as the price without
            // parsing it.
            String price = mEditPrice.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                AppUtils.showToast(MyTransferPositionActivity.this, R.string.transfer_price_hint);
            } else {
                Map<String, Object> datas = new HashMap<>();
                datas.put("positionId", mPositionId);
                datas.put("financialId", mFinancialId);
                // The whole transferable count is offered; the user sets the price but not the
                // quantity.
                datas.put("transferCount", mMyTransferPosition.getCanUseAmount());
                datas.put("transferPrice", price);

                // Nothing is sent until the dialog's positive button is pressed.
                showCustomDialog(price, datas);
            }
        }
    };

    private void showCustomDialog(String price, final Map<String, Object> datas) {
        final CustomRoundDialog customRoundDialog = new CustomRoundDialog(this, 2);
        // The question is filled with the price text and the transferable count.
        customRoundDialog.setContent(getString(R.string.ask_transfer_position,
                price, mMyTransferPosition.getCanUseAmount()));
        customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up until mOnTransferPositionFinishedListener hides it.
                mProgressDialog.show();
                GalnoDexApplication.getLoanManager().transferPosition(datas, mOnTransferPositionFinishedListener);
                // The confirmation dialog closes as soon as the request has been issued.
                customRoundDialog.cancel();
            }
        });
        customRoundDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRoundDialog.cancel();
            }
        });
        customRoundDialog.show();
    }

    private LoanManager.OnTransferPositionFinishedListener mOnTransferPositionFinishedListener = new LoanManager.OnTransferPositionFinishedListener() {
        @Override
        public void onTransferPositionFinished(Response response) {
            // Hidden first, so the loading dialog goes away on both outcomes.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(MyTransferPositionActivity.this, response.getMessage());
                // RESULT_OK tells the caller a transfer went through; on failure the screen stays
                // open for another attempt.
                setResult(RESULT_OK);
                finish();
            } else {
                AppUtils.handleErrorResponse(MyTransferPositionActivity.this, response);
            }
        }
    };

    /**
     * Slides the confirm button from one button height below its place up into it over DURA_TIME
     * ms.
     */
    private class BtnMoveTask implements Runnable {
        @Override
        public void run() {
            // Y offsets are in pixels: the slide starts mButtonConfirm.getHeight() below the
            // resting place and ends at 0.
            Animation translateAnimation = new TranslateAnimation(0, 0, mBtnConfirm.getHeight(), 0);
            translateAnimation.setDuration(DURA_TIME);
            mBtnConfirm.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The button is made visible when the slide starts, so it appears together
                    // with the motion.
                    mBtnConfirm.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
