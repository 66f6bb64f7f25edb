/*
 * Loan-interest calculator dialog. It shows the annual rate and the loan period from a CalcParam,
 * reads an amount when the calculate button is pressed (and, for type "3", a period in days), and
 * computes the expected return with BigDecimal. calcType selects the financial formula or the
 * transfer formula, each with its own labels and units. The last result is kept in mCalcResult as
 * text and redrawn through an HTML-formatted string by setCalcResult.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.CalcParam;
import com.galnodex.android.stock.util.DataUtils;

import java.math.BigDecimal;

public class CalcDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CalcParam mCalcParam;

    private TextView mTxtLoanYearInterest;
    private TextView mTxtLoanPeriodDaysNotify;
    private TextView mTxtLoanPeriodDays;
    private TextView mTxtAmountUnit;
    private EditText mEditAmount;
    private EditText mEditLoanPeriod;
    private TextView mTxtCalcResult;
    private RelativeLayout mLayoutLoanPeriodDesc;
    private RelativeLayout mLayoutLoanPeriodInput;
    private Button mBtnCalc;

    /**
     * Result text shown to the user. It starts at "0" and is replaced only by onClick.
     */
    private String mCalcResult;

    public CalcDialog(Context context, CalcParam calcParam) {
        super(context, R.style.custome_round_dialog);
        mContext = context;
        mCalcParam = calcParam;
        mCalcResult = "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calc);

        mTxtLoanYearInterest = (TextView) findViewById(R.id.txt_loan_year_interest);
        mTxtLoanPeriodDaysNotify = (TextView) findViewById(R.id.txt_loan_period_days_notify);
        mTxtLoanPeriodDays = (TextView) findViewById(R.id.txt_loan_period_days);
        mTxtAmountUnit = (TextView) findViewById(R.id.txt_amount_unit);
        mEditAmount = (EditText) findViewById(R.id.edit_amount);
        mEditLoanPeriod = (EditText) findViewById(R.id.edit_loan_period);
        mTxtCalcResult = (TextView) findViewById(R.id.txt_calc_result);
        mLayoutLoanPeriodDesc = (RelativeLayout) findViewById(R.id.layout_loan_period_desc);
        mLayoutLoanPeriodInput = (RelativeLayout) findViewById(R.id.layout_loan_period_input);

        mTxtLoanYearInterest.setText(mContext.getString(R.string.percent_number, mCalcParam.getLoanYearInterest()));

        // Type 0 uses money units and the fixed period description. Type 1 uses copy units and the
        // days left. Any other value keeps the layout's own labels.
        if (mCalcParam.getCalcType() == 0) {
            mTxtLoanPeriodDaysNotify.setText(mContext.getString(R.string.loan_period_desc));
            mTxtLoanPeriodDays.setText(mCalcParam.getLoanPeriodDesc());
            mTxtAmountUnit.setText(mContext.getString(R.string.money_unit));
            mEditAmount.setHint(mContext.getString(R.string.calc_financial_amount_hint));
        } else if (1 == mCalcParam.getCalcType()) {
            mTxtLoanPeriodDaysNotify.setText(mContext.getString(R.string.transfer_left_days));
            mTxtLoanPeriodDays.setText(mContext.getString(R.string.day_number, mCalcParam.getLeftDays()));
            mTxtAmountUnit.setText(mContext.getString(R.string.copy_unit));
            mEditAmount.setHint(mContext.getString(R.string.calc_transfer_amount_hint));
        }

        // Type "3" swaps the fixed period description for an editable period field, which onClick
        // then requires.
        if (TextUtils.equals(mCalcParam.getType(), "3")) {
            mLayoutLoanPeriodDesc.setVisibility(View.GONE);
            mLayoutLoanPeriodInput.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoanPeriodDesc.setVisibility(View.VISIBLE);
            mLayoutLoanPeriodInput.setVisibility(View.GONE);
        }

        // Renders the initial "0" before any calculation.
        setCalcResult();

        mBtnCalc = (Button) findViewById(R.id.btn_calc);
        mBtnCalc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String amount = mEditAmount.getText().toString().trim();

        // An empty or non-numeric amount resets the result to "0" without a calculation.
        if (!DataUtils.isDouble(amount)) {
            mCalcResult = "0";
        } else {

            if (TextUtils.equals(mCalcParam.getType(), "3")) {
                String loanPeriod = mEditLoanPeriod.getText().toString().trim();

                // With a valid amount but an empty period, the result is reset and drawn, and the
                // return skips the formulas.
                if (TextUtils.isEmpty(loanPeriod)) {
                    mCalcResult = "0";
                    setCalcResult();
                    return;
                }

                // The typed period overwrites the period days stored in the shared CalcParam, so
                // both formulas read it from there.
                mCalcParam.setLoanPeriodDays(Integer.parseInt(loanPeriod));
            }

            // If calcType is neither 0 nor 1, the previous result is redrawn unchanged.
            if (mCalcParam.getCalcType() == 0) {
                calcFinancial(amount);
            } else if (1 == mCalcParam.getCalcType()) {
                calcTransfer(amount);
            }
        }

        setCalcResult();
    }

    /**
     * Result is daily rate × period days × amount, then passed to DataUtils.convertNumberScale
     * with a scale of 2. Example: 0.0005 × 30 × 10000 = 150.
     */
    private void calcFinancial(String amount) {
        // Double.toString gives the double's short decimal form, so the BigDecimal does not carry
        // the binary expansion of the rate.
        BigDecimal dayInterestRateDec = new BigDecimal(Double.toString(mCalcParam.getDayInterestRate()));
        BigDecimal loanPeriodDaysDec = new BigDecimal(Integer.toString(mCalcParam.getLoanPeriodDays()));
        BigDecimal amountDec = new BigDecimal(amount);

        BigDecimal calcResultDec = dayInterestRateDec.multiply(loanPeriodDaysDec).multiply(amountDec);
        mCalcResult = DataUtils.convertNumberScale(calcResultDec.toString(), 2);
    }

    /**
     * Result is interest plus the price gap on the copies: rate × days × amount + (amount − amount
     * × unitPrice). Example: 0.0005 × 10 × 100 = 0.5, and 100 − 100 × 0.98 = 2, so the result is
     * 2.5.
     */
    private void calcTransfer(String amount) {
        BigDecimal dayInterestRateDec = new BigDecimal(Double.toString(mCalcParam.getDayInterestRate()));
        BigDecimal loanPeriodDaysDec = new BigDecimal(Integer.toString(mCalcParam.getLoanPeriodDays()));
        BigDecimal amountDec = new BigDecimal(amount);
        BigDecimal unitPriceDec = new BigDecimal(mCalcParam.getUnitPrice());

        BigDecimal profitDec = dayInterestRateDec.multiply(loanPeriodDaysDec).multiply(amountDec);
        BigDecimal diffDec = amountDec.subtract(amountDec.multiply(unitPriceDec));
        BigDecimal calcResultDec = profitDec.add(diffDec);
        mCalcResult = DataUtils.convertNumberScale(calcResultDec.toString(), 2);
    }

    /**
     * The result is inserted into the calc_result string and parsed as HTML, so that resource can
     * style the number.
     */
    private void setCalcResult() {
        String calcResult = mContext.getString(R.string.calc_result, mCalcResult);
        mTxtCalcResult.setText(Html.fromHtml(calcResult));
    }
}
