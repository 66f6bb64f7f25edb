/*
 * Builds the payment panel once, in the constructor, and hands its root view to a hosting dialog
 * through getView. The inflated layout is filled from the PayOrder: a title chosen by PayType, the
 * amount still to pay, and a line for each of the balance and bank-card shares that is above zero.
 * The two buttons only report back through OnPayListener. The panel never dismisses anything
 * itself, so closing the dialog is left to the listener.
 */
package com.galnodex.android.stock.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.PayOrder;
import com.galnodex.android.stock.module.constant.PayType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;

/**
 * Payment panel shown inside a PayDialog: the amount of a PayOrder (PayType pay, charge or
 * withdraw), how it is split between balance and bank card, and the trade password field.
 */
public class PayView {

    private Context mContext;
    private PayOrder mPayOrder;
    private OnPayListener mOnPayListener;

    private View mView;
    private EditText mEditPassword;

    /**
     * The listener fields below are set before this constructor body runs, so initView can attach
     * them to the buttons even though they are declared after it.
     */
    private PayView(PayOrder payOrder, Context context, OnPayListener onPayListener) {
        mContext = context;
        mPayOrder = payOrder;
        mOnPayListener = onPayListener;
        initView();
    }

    /**
     * A new panel each time, so every dialog starts with an empty password.
     */
    public static PayView getInstance(PayOrder payOrder, Context context, OnPayListener onPayListener) {
        return new PayView(payOrder, context, onPayListener);
    }

    public View getView() {
        return mView;
    }

    private void initView() {
        // Inflated against a throwaway parent so the root keeps its layout size for PayDialog.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_pay, new FrameLayout(mContext), false);

        TextView txtPayTitle = (TextView) mView.findViewById(R.id.txt_pay_title);
        TextView txtPayAmount = (TextView) mView.findViewById(R.id.txt_pay_amount);
        LinearLayout layoutBalancePay = (LinearLayout) mView.findViewById(R.id.layout_balance_pay);
        TextView txtBalancePay = (TextView) mView.findViewById(R.id.txt_balance_pay);
        LinearLayout layoutBankPay = (LinearLayout) mView.findViewById(R.id.layout_bank_pay);
        TextView txtBankName = (TextView) mView.findViewById(R.id.txt_bank_name);
        TextView txtBankPay = (TextView) mView.findViewById(R.id.txt_bank_pay);
        mEditPassword = (EditText) mView.findViewById(R.id.edit_password);

        // The headline shows getLeftPay, not the sum of the two shares, formatted by
        // DataUtils.convertCurrencyFormat into the pay_amount string.
        txtPayAmount.setText(mContext.getString(R.string.pay_amount, DataUtils.convertCurrencyFormat(mPayOrder.getLeftPay())));

        // Any PayType other than WITHDRAW or CHARGE falls through to the plain pay title.
        if (mPayOrder.getPayType() == PayType.WITHDRAW) {
            txtPayTitle.setText(R.string.pay_title_withdraw);
        } else if (mPayOrder.getPayType() == PayType.CHARGE) {
            txtPayTitle.setText(R.string.pay_title_charge);
        } else {
            txtPayTitle.setText(R.string.pay_title_pay);
        }

        // Only the parts that carry money are listed, e.g. balance 0 and bank 9500 shows the bank
        // line alone. A withdrawal has neither.
        if (mPayOrder.getBalancePay() > 0) {
            txtBalancePay.setText(mContext.getString(R.string.pay_amount, DataUtils.convertCurrencyFormat(mPayOrder.getBalancePay())));
            layoutBalancePay.setVisibility(View.VISIBLE);
        }
        // The bank line names the card by bank name and tail number through pay_bank_card. As with
        // the balance line, a share of zero or less is not shown from here and keeps the
        // visibility the layout gives it.
        if (mPayOrder.getBankPay() > 0) {
            txtBankName.setText(mContext.getString(R.string.pay_bank_card, mPayOrder.getBankName(), mPayOrder.getBankTailNum()));
            txtBankPay.setText(mContext.getString(R.string.pay_amount, DataUtils.convertCurrencyFormat(mPayOrder.getBankPay())));
            layoutBankPay.setVisibility(View.VISIBLE);
        }

        Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(mBtnConfirmOnClickListener);
        Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(mBtnCancelOnClickListener);
    }

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String password = mEditPassword.getText().toString();
            // TextUtils.isEmpty rejects only a field with no characters, so a password of spaces
            // still reaches the listener. On empty input the toast shows and the listener is not
            // called.
            if (TextUtils.isEmpty(password)) {
                AppUtils.showToast(mContext, R.string.pay_password_empty);
                return;
            }
            // The typed text goes to the listener unchanged, and the field is not cleared here.
            mOnPayListener.onSurePay(password);
        }
    };

    private View.OnClickListener mBtnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only notifies; closing the hosting dialog is up to the listener.
            mOnPayListener.onCancelPay();
        }
    };

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }
}
