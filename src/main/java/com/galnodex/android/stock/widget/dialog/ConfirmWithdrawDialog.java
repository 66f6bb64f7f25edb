/*
 * Confirmation dialog for withdrawing a pending stock order. It shows the order's name, code,
 * amount and price from a ConfirmWithdraw, labelled as buy or sell. On confirm it sends the match
 * id and the entrust number to UserManager.confirmWithdraw. A loading dialog covers the request,
 * and the finish listener reports the server message or the error, then closes this dialog and the
 * loading dialog.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.ConfirmWithdraw;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfirmWithdrawDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ConfirmWithdraw mConfirmWithdraw;
    private Dialog mProgressDialog;

    private TextView mTxtStockName;
    private TextView mTxtStockCode;
    private TextView mTxtTradeAmount;
    private TextView mTxtTradePrice;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    /**
     * Runs once the withdraw request completes. The toast or the error handling happens before
     * either dialog is dismissed.
     */
    private UserManager.OnConfirmWithdrawFinishedListener mOnConfirmWithdrawFinishedListener = new UserManager.OnConfirmWithdrawFinishedListener() {
        @Override
        public void OnConfirmWithdrawFinished(Response response) {
            if (response.isSuccess()) {
                // 显示操作结果
                AppUtils.showToast(mContext, response.getMessage());
            } else {
                AppUtils.handleErrorResponse(mContext, response);
            }

            dismiss();
            mProgressDialog.dismiss();
        }
    };

    public ConfirmWithdrawDialog(Context context, ConfirmWithdraw confirmWithdraw) {
        // No window gravity is set here, so placement comes from the dialog style alone.
        super(context, R.style.custome_round_dialog);
        mContext = context;
        mConfirmWithdraw = confirmWithdraw;
        // Built once and shown again for each confirm press.
        mProgressDialog = AppUtils.createLoadingDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_withdraw);

        mTxtStockName = (TextView) findViewById(R.id.txt_stock_name);
        mTxtStockCode = (TextView) findViewById(R.id.txt_stock_code);
        mTxtTradeAmount = (TextView) findViewById(R.id.txt_trade_amount);
        mTxtTradePrice = (TextView) findViewById(R.id.txt_trade_price);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        mTxtStockName.setText(Html.fromHtml(mContext.getString(R.string.dialog_stock_name, mConfirmWithdraw.getStockName())));
        mTxtStockCode.setText(Html.fromHtml(mContext.getString(R.string.dialog_stock_code, mConfirmWithdraw.getStockCode())));

        // Only "buy" selects the buy labels; every other side, null included, uses the sell
        // labels. The title is left as the layout defines it.
        if (TextUtils.equals("buy", mConfirmWithdraw.getEntrustBS())) {
            // Amount and price come from the entrust fields of the pending order.
            mTxtTradeAmount.setText(Html.fromHtml(mContext.getString(R.string.dialog_buy_amount, mConfirmWithdraw.getEntrustAmount())));
            mTxtTradePrice.setText(Html.fromHtml(mContext.getString(R.string.dialog_buy_price, mConfirmWithdraw.getEntrustPrice())));
        } else {
            mTxtTradeAmount.setText(Html.fromHtml(mContext.getString(R.string.dialog_sell_amount, mConfirmWithdraw.getEntrustAmount())));
            mTxtTradePrice.setText(Html.fromHtml(mContext.getString(R.string.dialog_sell_price, mConfirmWithdraw.getEntrustPrice())));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirmWithdraw();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private void confirmWithdraw() {
        // The match id and entrust number identify the order to withdraw. Name, amount and price
        // are only displayed.
        Map<String, Object> datas = new HashMap<>();
        datas.put("stockMatchId", mConfirmWithdraw.getMatchId());
        datas.put("entrustNo", mConfirmWithdraw.getEntrustNo());

        // Closed in the finish listener, after this dialog is dismissed.
        mProgressDialog.show();
        UserManager userManager = GalnoDexApplication.getUserManager();
        userManager.confirmWithdraw(datas, mOnConfirmWithdrawFinishedListener);
    }
}
