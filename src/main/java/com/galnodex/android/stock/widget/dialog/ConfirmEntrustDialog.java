/*
 * Confirmation step for a stock order. It displays the name, code, amount and price from a
 * ConfirmEntrust, labelled as buy or sell, and on confirm submits the order through UserManager.
 * Whether the entrust side equals "buy" decides both the labels and whether buyStock or sellStock
 * runs. Any other value is treated as a sell. Each request shows the loading dialog, and the
 * matching finish listener shows the server message or hands the error to the common handler, then
 * closes both dialogs.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.ConfirmEntrust;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfirmEntrustDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ConfirmEntrust mConfirmEntrust;
    private Dialog mProgressDialog;

    private TextView mTxtTradeDialogTitle;
    private TextView mTxtStockName;
    private TextView mTxtStockCode;
    private TextView mTxtTradeAmount;
    private TextView mTxtTradePrice;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    /**
     * Called when the buy request completes. Success and failure both end by closing this dialog
     * and then the loading dialog.
     */
    private UserManager.OnBuyStockFinishedListener mOnBuyStockFinishedListener = new UserManager.OnBuyStockFinishedListener() {
        @Override
        public void OnBuyStockFinished(Response response) {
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

    /**
     * Mirrors the buy listener, except that the loading dialog is closed before this dialog.
     */
    private UserManager.OnSellStockFinishedListener mOnSellStockFinishedListener = new UserManager.OnSellStockFinishedListener() {
        @Override
        public void OnSellStockFinished(Response response) {
            if (response.isSuccess()) {
                // 显示操作结果
                AppUtils.showToast(mContext, response.getMessage());

            } else {
                AppUtils.handleErrorResponse(mContext, response);
            }

            mProgressDialog.dismiss();
            dismiss();
        }
    };

    public ConfirmEntrustDialog(Context context, ConfirmEntrust confirmEntrust) {
        super(context, R.style.custome_round_dialog);

        // Gravity is set on the window in the constructor, so the dialog opens centred.
        Window window = this.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(localLayoutParams);

        mContext = context;
        mConfirmEntrust = confirmEntrust;
        // One loading dialog per confirm dialog, shown for each request it sends.
        mProgressDialog = AppUtils.createLoadingDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_entrust);

        mTxtTradeDialogTitle = (TextView) findViewById(R.id.txt_trade_dialog_title);
        mTxtStockName = (TextView) findViewById(R.id.txt_stock_name);
        mTxtStockCode = (TextView) findViewById(R.id.txt_stock_code);
        mTxtTradeAmount = (TextView) findViewById(R.id.txt_trade_amount);
        mTxtTradePrice = (TextView) findViewById(R.id.txt_trade_price);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        // These strings are parsed as HTML, so the format resources can style the inserted values.
        mTxtStockName.setText(Html.fromHtml(mContext.getString(R.string.dialog_stock_name, mConfirmEntrust.getStockName())));
        mTxtStockCode.setText(Html.fromHtml(mContext.getString(R.string.dialog_stock_code, mConfirmEntrust.getStockCode())));

        // Any side other than exactly "buy", including null, gets the sell title, labels and
        // button text.
        if (TextUtils.equals("buy", mConfirmEntrust.getEntrustBS())) {
            mTxtTradeDialogTitle.setText(mContext.getString(R.string.buy_dialog_title));
            mTxtTradeAmount.setText(Html.fromHtml(mContext.getString(R.string.dialog_buy_amount, mConfirmEntrust.getTransAmount())));
            mTxtTradePrice.setText(Html.fromHtml(mContext.getString(R.string.dialog_buy_price, mConfirmEntrust.getStockPrice())));
            mBtnConfirm.setText(mContext.getString(R.string.dialog_confirm_buy));
        } else {
            mTxtTradeDialogTitle.setText(mContext.getString(R.string.sell_dialog_title));
            mTxtTradeAmount.setText(Html.fromHtml(mContext.getString(R.string.dialog_sell_amount, mConfirmEntrust.getTransAmount())));
            mTxtTradePrice.setText(Html.fromHtml(mContext.getString(R.string.dialog_sell_price, mConfirmEntrust.getStockPrice())));
            mBtnConfirm.setText(mContext.getString(R.string.dialog_confirm_sell));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, and any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_confirm:
                tradeStock();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private void tradeStock() {
        // Uses the same test as onCreate, so the request sent matches the side the user was shown.
        if (TextUtils.equals("buy", mConfirmEntrust.getEntrustBS())) {
            buyStock();
        } else {
            sellStock();
        }
    }

    private void buyStock() {
        // Order body holding the match id, stock code, exchange type, amount and price, taken
        // straight from the ConfirmEntrust.
        Map<String, Object> datas = new HashMap<>();
        datas.put("stockMatchId", mConfirmEntrust.getMatchId());
        datas.put("stockCode", mConfirmEntrust.getStockCode());
        datas.put("exchangeType", mConfirmEntrust.getExchangeType());
        datas.put("transAmount", mConfirmEntrust.getTransAmount());
        datas.put("stockPrice", mConfirmEntrust.getStockPrice());

        // Shown before the request starts. It is dismissed only in the finish listener.
        mProgressDialog.show();
        UserManager userManager = GalnoDexApplication.getUserManager();
        userManager.buyStock(datas, mOnBuyStockFinishedListener);
    }

    private void sellStock() {
        // Built with exactly the keys buyStock uses; only the UserManager call and the listener
        // differ.
        Map<String, Object> datas = new HashMap<>();
        datas.put("stockMatchId", mConfirmEntrust.getMatchId());
        datas.put("stockCode", mConfirmEntrust.getStockCode());
        datas.put("exchangeType", mConfirmEntrust.getExchangeType());
        datas.put("transAmount", mConfirmEntrust.getTransAmount());
        datas.put("stockPrice", mConfirmEntrust.getStockPrice());

        // Cleared by the sell listener, which dismisses it before this dialog.
        mProgressDialog.show();
        UserManager userManager = GalnoDexApplication.getUserManager();
        userManager.sellStock(datas, mOnSellStockFinishedListener);
    }
}
