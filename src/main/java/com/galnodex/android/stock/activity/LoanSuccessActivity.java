/*
 * Fills a receipt screen from two intent extras. The loan type picks the title and tip texts, and
 * any value other than TRANSFER gets the financial texts. The PayResult fills the product name,
 * the formatted amount, the subscribe time, the start date and an optional gift row. The top back
 * button, the finish button and the system back key all set RESULT_OK before the screen closes.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.PayResult;
import com.galnodex.android.stock.module.constant.LoanType;
import com.galnodex.android.stock.util.DataUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Receipt after paying for a financial product or a transfer: the "result" extra is the PayResult,
 * the "loantype" extra says which of the two was bought. Every way out returns RESULT_OK, so the
 * confirm screen (and the detail screen behind it) close as well.
 */
public class LoanSuccessActivity extends BaseActivity {

    private TextView mTxtTitle;
    private TextView mTxtSuccessTip;
    private TextView mTxtProductName;
    private TextView mTxtOrderAmount;
    private TextView mTxtSubscribeTime;
    private TextView mTxtStartDate;
    /**
     * Row holding the gift text; it is hidden unless a coupon was used.
     */
    private LinearLayout mLayoutGift;
    private TextView mTxtGift;
    private Button mBtnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_success);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        // The top back button shares the finish listener, so it reports RESULT_OK just like the
        // finish button.
        btnBack.setOnClickListener(mBtnFinishOnClickListener);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtSuccessTip = (TextView) findViewById(R.id.txt_success_tip);
        mTxtProductName = (TextView) findViewById(R.id.txt_product_name);
        mTxtOrderAmount = (TextView) findViewById(R.id.txt_order_amount);
        mTxtSubscribeTime = (TextView) findViewById(R.id.txt_subscribe_time);
        mTxtStartDate = (TextView) findViewById(R.id.txt_start_date);
        mLayoutGift = (LinearLayout) findViewById(R.id.layout_gift);
        mTxtGift = (TextView) findViewById(R.id.txt_gift);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mBtnFinish.setOnClickListener(mBtnFinishOnClickListener);

        // Defaults to FINANCIAL when the extra is missing, so the else branch covers both a
        // missing extra and any value that is not TRANSFER.
        int loanType = getIntent().getIntExtra(LoanType.LOAN_TYPE, LoanType.FINANCIAL);
        if (loanType == LoanType.TRANSFER) {
            mTxtTitle.setText(R.string.ms_loan_success_title_transfer);
            mTxtSuccessTip.setText(R.string.ms_loan_success_tip_transfer);
        } else {
            mTxtTitle.setText(R.string.ms_loan_success_title_financial);
            mTxtSuccessTip.setText(R.string.ms_loan_success_tip_financial);
        }

        // Read back as a Serializable and cast, so the sender must put a PayResult under the
        // "result" key.
        PayResult payResult = (PayResult) getIntent().getSerializableExtra("result");
        mTxtProductName.setText(payResult.getProductName());
        // The amount goes through the shared currency formatter so it reads like amounts on other
        // screens.
        mTxtOrderAmount.setText(DataUtils.convertCurrencyFormat(this, payResult.getOrderAmount()));
        mTxtSubscribeTime.setText(payResult.getSubscribeTime());
        mTxtStartDate.setText(payResult.getStartDate());
        // A gift id of 0 means no coupon was used.
        if (payResult.getGiftId() == 0) {
            mLayoutGift.setVisibility(View.GONE);
        } else {
            mLayoutGift.setVisibility(View.VISIBLE);
            // The formatted gift value is followed directly by the gift name, with no separator in
            // between.
            mTxtGift.setText(DataUtils.convertCurrencyFormat(this, payResult.getGiftValue()) + payResult.getGiftName());
        }

        // Same KitKat guard and status bar tint as the other screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
    }

    /**
     * Adds or removes only the translucent status bit and leaves the other window flags as they
     * were.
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
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity and the result is handed back when it finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private View.OnClickListener mBtnFinishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before finish for the same reason, so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    };

}
