/*
 * Shows the user's asset breakdown. onCreate binds thirteen amount fields, three tappable
 * explanation rows and two buttons, then shows a loading dialog and asks the user manager for the
 * assets. The result listener writes each amount through DataUtils currency formatting, or passes
 * a failed response to the shared error handler, and hides the dialog in both cases. Tapping an
 * explanation row opens a one-button dialog titled with that figure's explanation, and the view
 * button opens the account log. The loading dialog is shown in getMyAsset, hidden by the listener
 * and dismissed in onDestroy.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.MyAsset;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyAssetActivity extends BaseActivity {

    /**
     * These three rows are only click targets that open explanation dialogs; none of them displays
     * an amount.
     */
    private LinearLayout mLayoutNetAssetsForm;
    private LinearLayout mLayoutCanUseBalanceForm;
    private LinearLayout mLayoutTotalProfitForm;
    /**
     * Each amount view keeps its layout text until a successful response arrives, and keeps it if
     * the request fails.
     */
    private TextView mTxtNetAssets;
    private TextView mTxtCurrentPosition;
    private TextView mTxtCurrentBalance;
    private TextView mTxtFundingAssets;
    private TextView mTxtLoanAmount;
    private TextView mTxtCanUseBalance;
    private TextView mTxtUseCurrentBalance;
    private TextView mTxtPositionFrezen;
    private TextView mTxtOtherFrezen;
    private TextView mTxtTotalProfit;
    private TextView mTxtFinProfit;
    private TextView mTxtTransferProfit;
    private TextView mTxtGiftProfit;
    /**
     * Created in onCreate before the request is sent, and dismissed only in onDestroy.
     */
    private Dialog mProgressDialog;

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Opens the account log with no extras, so that screen gets no data from this one.
     */
    private View.OnClickListener mBtnViewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyAssetActivity.this, AccountLogActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Each tap builds a fresh dialog, so repeated taps can stack several dialogs; the variable is
     * final so the button listener can dismiss it.
     */
    private View.OnClickListener mLayoutNetAssetsFormOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The second constructor argument is passed as given; all three explanation rows use
            // the same value.
            final CustomRoundDialog customRoundDialog = new CustomRoundDialog(MyAssetActivity.this, 1);
            customRoundDialog.setMessageTitle(R.string.net_assets_form);
            customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog's only button just closes it; nothing else changes.
                    customRoundDialog.dismiss();
                }
            });
            customRoundDialog.show();
        }
    };

    /**
     * Same one-button pattern as the net-assets row, titled with the can_use_balance_form string.
     */
    private View.OnClickListener mLayoutCanUseBalanceFormOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final CustomRoundDialog customRoundDialog = new CustomRoundDialog(MyAssetActivity.this, 1);
            customRoundDialog.setMessageTitle(R.string.can_use_balance_form);
            customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    customRoundDialog.dismiss();
                }
            });
            customRoundDialog.show();
        }
    };

    /**
     * Same one-button pattern, titled with the total_profit_form string.
     */
    private View.OnClickListener mLayoutTotalProfitFormOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final CustomRoundDialog customRoundDialog = new CustomRoundDialog(MyAssetActivity.this, 1);
            customRoundDialog.setMessageTitle(R.string.total_profit_form);
            customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    customRoundDialog.dismiss();
                }
            });
            customRoundDialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_asset);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        Button btnView = (Button) findViewById(R.id.btn_view);
        btnView.setOnClickListener(mBtnViewOnClickListener);

        mTxtNetAssets = (TextView) findViewById(R.id.txt_net_assets);
        mTxtCurrentPosition = (TextView) findViewById(R.id.txt_current_position);
        mTxtCurrentBalance = (TextView) findViewById(R.id.txt_current_balance);
        mTxtFundingAssets = (TextView) findViewById(R.id.txt_funding_assets);
        mTxtLoanAmount = (TextView) findViewById(R.id.txt_loan_amount);
        mTxtCanUseBalance = (TextView) findViewById(R.id.txt_can_use_balance);
        mTxtUseCurrentBalance = (TextView) findViewById(R.id.txt_use_current_balance);
        mTxtPositionFrezen = (TextView) findViewById(R.id.txt_position_frezen);
        mTxtOtherFrezen = (TextView) findViewById(R.id.txt_other_frezen);
        mTxtTotalProfit = (TextView) findViewById(R.id.txt_total_profit);
        mTxtFinProfit = (TextView) findViewById(R.id.txt_fin_profit);
        mTxtTransferProfit = (TextView) findViewById(R.id.txt_transfer_profit);
        mTxtGiftProfit = (TextView) findViewById(R.id.txt_gift_profit);

        mLayoutNetAssetsForm = (LinearLayout) findViewById(R.id.layout_net_assets_form);
        mLayoutNetAssetsForm.setOnClickListener(mLayoutNetAssetsFormOnClickListener);
        mLayoutCanUseBalanceForm = (LinearLayout) findViewById(R.id.layout_can_use_balance_form);
        mLayoutCanUseBalanceForm.setOnClickListener(mLayoutCanUseBalanceFormOnClickListener);
        mLayoutTotalProfitForm = (LinearLayout) findViewById(R.id.layout_total_profit_form);
        mLayoutTotalProfitForm.setOnClickListener(mLayoutTotalProfitFormOnClickListener);

        // The dialog must exist before getMyAsset, which shows it.
        mProgressDialog = AppUtils.createLoadingDialog(this);
        getMyAsset();

        // The flag used by setTranslucentStatus exists only from API 19, so the call is limited to
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Draws the main_gray color behind the translucent status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    /**
     * Sets or clears only the translucent-status bit in the window attributes and writes them
     * back; other flags are untouched.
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

    /**
     * Receives the asset result from the user manager; each field is written once per successful
     * call.
     */
    private UserManager.OnGetMyAssetFinishedListener mOnGetMyAssetFinishedListener = new UserManager.OnGetMyAssetFinishedListener() {

        @Override
        public void onGetMyAssetFinished(Response response, MyAsset myAsset) {
            if (response.isSuccess()) {
                // This overload of convertCurrencyFormat takes no Context, unlike the one used for
                // match rankings.
                mTxtNetAssets.setText(DataUtils.convertCurrencyFormat(myAsset.getNetAssets()));
                mTxtCurrentPosition.setText(DataUtils.convertCurrencyFormat(myAsset.getCurrentPosition()));
                mTxtCurrentBalance.setText(DataUtils.convertCurrencyFormat(myAsset.getCurrentBalance()));
                mTxtFundingAssets.setText(DataUtils.convertCurrencyFormat(myAsset.getFundingAssets()));
                mTxtLoanAmount.setText(DataUtils.convertCurrencyFormat(myAsset.getLoanAmount()));
                mTxtCanUseBalance.setText(DataUtils.convertCurrencyFormat(myAsset.getCanUseBalance()));
                // Filled from getCurrentBalance, so it always shows the same amount as
                // mTxtCurrentBalance.
                mTxtUseCurrentBalance.setText(DataUtils.convertCurrencyFormat(myAsset.getCurrentBalance()));
                mTxtPositionFrezen.setText(DataUtils.convertCurrencyFormat(myAsset.getPositionFrezen()));
                mTxtOtherFrezen.setText(DataUtils.convertCurrencyFormat(myAsset.getOtherFrezen()));
                mTxtTotalProfit.setText(DataUtils.convertCurrencyFormat(myAsset.getTotalProfit()));
                mTxtFinProfit.setText(DataUtils.convertCurrencyFormat(myAsset.getFinProfit()));
                mTxtTransferProfit.setText(DataUtils.convertCurrencyFormat(myAsset.getTransferProfit()));
                mTxtGiftProfit.setText(DataUtils.convertCurrencyFormat(myAsset.getGiftProfit()));
            } else {
                AppUtils.handleErrorResponse(MyAssetActivity.this, response);
            }
            // Hidden on both outcomes so a failed request doesn't leave the loading dialog over
            // the screen.
            mProgressDialog.hide();
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing releases the dialog's window before the activity is destroyed.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The request carries no parameters from this screen, only the listener that receives the
     * result.
     */
    private void getMyAsset() {
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getMyAsset(mOnGetMyAssetFinishedListener);
    }
}
