/*
 * Shows the signed-in user's account summary (net assets, usable balance, position assets, today's
 * and total income) and routes taps to related screens. The view is built once in onInitView. The
 * account is fetched on every onResume and on each pull-to-refresh through updateAccount, which
 * asks the user manager and receives the result in mOnGetAccountFinishedListener. That callback
 * fills the text views and stores mMemberStep, the state shared with the withdraw, charge and
 * coupon handlers. Withdraw and charge open their screens only when mMemberStep equals
 * MemberStep.COMPLETE; otherwise a dialog offers to send the user to the next setup step.
 */
package com.galnodex.android.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.AutomateActivity;
import com.galnodex.android.stock.activity.ChargeActivity;
import com.galnodex.android.stock.activity.ManageBankCardActivity;
import com.galnodex.android.stock.activity.MyAssetActivity;
import com.galnodex.android.stock.activity.MyFinancialActivity;
import com.galnodex.android.stock.activity.MyRedPacketActivity;
import com.galnodex.android.stock.activity.MyTransferActivity;
import com.galnodex.android.stock.activity.VerifyBankCardActivity;
import com.galnodex.android.stock.activity.VerifyNameActivity;
import com.galnodex.android.stock.activity.WithdrawActivity;
import com.galnodex.android.stock.activity.WithdrawPasswordSetActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Account;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyFinanceFragment extends BaseFragment {
    private PtrClassicFrameLayout mPtrRefresh;

    private TextView mTxtTotalAsset;
    private TextView mTxtCanUseBalance;
    private TextView mTxtPositionAsset;
    private TextView mTxtTodayIncome;
    private TextView mTxtTotalIncome;
    private TextView mBtnWithdraw;
    private LinearLayout mLayoutTotalAsset;
    private TextView mBtnCharge;
    private LinearLayout mBtnAutomate;
    private LinearLayout mBtnTransfer;
    private RelativeLayout mBtnFinancial;
    private LinearLayout mBtnCoupon;
    private LinearLayout mBtnBank;

    /**
     * Member setup progress copied from the last successful account load. Until then it holds
     * Java's default 0, and every handler that reads it sees whatever value the latest callback
     * wrote.
     */
    private int mMemberStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_myfinance, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);
        mPtrRefresh.setEnabled(false);
        // The handler ties the pull gesture to the same account reload used by onResume, so a pull
        // and a resume follow one code path.
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library default, which allows a pull only when the content view
                // cannot scroll further up, so a pull inside a scrolled list scrolls it instead of
                // refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner started here is stopped by refreshComplete in the account callback;
                // updateAccount skips the request when the user is not logged in.
                updateAccount();
            }
        });
        mTxtTotalAsset = (TextView) view.findViewById(R.id.txt_total_asset);
        mTxtCanUseBalance = (TextView) view.findViewById(R.id.txt_can_use_balance);
        mTxtPositionAsset = (TextView) view.findViewById(R.id.txt_position_asset);
        mTxtTodayIncome = (TextView) view.findViewById(R.id.txt_today_income);
        mTxtTotalIncome = (TextView) view.findViewById(R.id.txt_total_income);
        mBtnWithdraw = (TextView) view.findViewById(R.id.btn_withdraw);
        mBtnWithdraw.setOnClickListener(mBtnWithdrawOnClickListener);
        mLayoutTotalAsset = (LinearLayout) view.findViewById(R.id.layout_total_asset);
        mLayoutTotalAsset.setOnClickListener(mLayoutTotalAssetOnClickListener);
        mBtnCharge = (TextView) view.findViewById(R.id.btn_charge);
        mBtnCharge.setOnClickListener(mBtnChargeOnClickListener);
        mBtnAutomate = (LinearLayout) view.findViewById(R.id.btn_automate);
        mBtnAutomate.setOnClickListener(mBtnAutomateOnClickListener);
        mBtnTransfer = (LinearLayout) view.findViewById(R.id.btn_transfer);
        mBtnTransfer.setOnClickListener(mBtnTransferOnClickListener);
        mBtnFinancial = (RelativeLayout) view.findViewById(R.id.btn_financial);
        mBtnFinancial.setOnClickListener(mBtnFinancialOnClickListener);
        mBtnCoupon = (LinearLayout) view.findViewById(R.id.btn_coupon);
        mBtnCoupon.setOnClickListener(mBtnCouponOnClickListener);
        mBtnBank = (LinearLayout) view.findViewById(R.id.btn_bank);
        mBtnBank.setOnClickListener(mBtnBankOnClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the amounts and mMemberStep current, including on return
        // from any screen this fragment starts. A finished setup step therefore unlocks withdraw
        // and charge without a manual pull.
        updateAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tapping the total-asset area opens the asset details screen with no extras and no step
     * check.
     */
    private View.OnClickListener mLayoutTotalAssetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyAssetActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnWithdrawOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a fully set-up member reaches the withdraw screen. Any other step, including
            // the default 0 before the first load, falls through to the dialog.
            if (mMemberStep == MemberStep.COMPLETE) {
                Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                startActivity(intent);
            } else {
                final CustomRoundDialog customRoundDialog = new CustomRoundDialog(getActivity(), 2);
                customRoundDialog.setContent(getString(R.string.fastpay_no_bind));
                customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the current step to the screen that completes it: name
                        // verification, bank card verification, or withdraw-password setup. A
                        // value that matches none of the three cases opens nothing and only closes
                        // the dialog.
                        switch (mMemberStep) {
                            case MemberStep.VERIFY_NAME:
                                Intent intent1 = new Intent(getActivity(), VerifyNameActivity.class);
                                startActivity(intent1);
                                break;
                            case MemberStep.ADD_BANK_CARD:
                                Intent intent2 = new Intent(getActivity(), VerifyBankCardActivity.class);
                                startActivity(intent2);
                                break;
                            case MemberStep.SET_TRANS_PWD:
                                Intent intent4 = new Intent(getActivity(), WithdrawPasswordSetActivity.class);
                                startActivity(intent4);
                                break;
                        }
                        // Runs after every branch of the switch, so the dialog closes whether or
                        // not a screen was started.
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
        }
    };

    /**
     * Charging uses the same step gate and dialog as withdraw, kept in clickCharge instead of
     * inline.
     */
    private View.OnClickListener mBtnChargeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickCharge();
        }
    };

    private View.OnClickListener mBtnAutomateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AutomateActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnTransferOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyTransferActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnFinancialOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyFinancialActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnCouponOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyRedPacketActivity.class);
            // Passes the step under the key "memberStep" so the receiving screen can read the
            // value last loaded here. If no load has succeeded yet, it is 0.
            intent.putExtra("memberStep", mMemberStep);
            startActivity(intent);
        }
    };

    private View.OnClickListener mBtnBankOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ManageBankCardActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Opens the charge screen for a COMPLETE member. Otherwise it shows the same prompt as
     * withdraw: the confirm button starts the screen for the missing step and cancel just closes
     * it.
     */
    private void clickCharge() {
        if (mMemberStep == MemberStep.COMPLETE) {
            Intent intent = new Intent(getActivity(), ChargeActivity.class);
            startActivity(intent);
        } else {
            final CustomRoundDialog customRoundDialog = new CustomRoundDialog(getActivity(), 2);
            customRoundDialog.setContent(getString(R.string.fastpay_no_bind));
            customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mMemberStep) {
                        case MemberStep.VERIFY_NAME:
                            Intent intent1 = new Intent(getActivity(), VerifyNameActivity.class);
                            startActivity(intent1);
                            break;
                        case MemberStep.ADD_BANK_CARD:
                            Intent intent2 = new Intent(getActivity(), VerifyBankCardActivity.class);
                            startActivity(intent2);
                            break;
                        case MemberStep.SET_TRANS_PWD:
                            Intent intent4 = new Intent(getActivity(), WithdrawPasswordSetActivity.class);
                            startActivity(intent4);
                            break;
                    }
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
    }

    private void updateAccount() {
        // Without a login no request is made, so the fields keep their previous text and
        // mMemberStep keeps its previous value.
        if (GalnoDexApplication.getConfigManager().isLogined()) {
            getAccount();
        }
    }

    private void getAccount() {
        // The request is asynchronous. The result arrives in mOnGetAccountFinishedListener, which
        // both updates the views and ends the pull-to-refresh.
        GalnoDexApplication.getUserManager().getAccount(mOnGetAccountFinishedListener);
    }

    private UserManager.OnGetAccountFinishedListener mOnGetAccountFinishedListener = new UserManager.OnGetAccountFinishedListener() {
        @Override
        public void onGetAccountFinished(Response response, Account account) {
            // On failure nothing on screen or in mMemberStep changes, so the last good values stay
            // visible.
            if (response.isSuccess()) {
                // 账户信息
                mMemberStep = account.getMemberStep();
                // Each amount goes through DataUtils.convertCurrencyFormat before display, so all
                // five fields share one money format.
                mTxtTotalAsset.setText(DataUtils.convertCurrencyFormat(account.getNetAssets()));
                mTxtTodayIncome.setText(DataUtils.convertCurrencyFormat(account.getTodayIncome()));
                mTxtTotalIncome.setText(DataUtils.convertCurrencyFormat(account.getTotalIncome()));
                // Only the usable balance carries a label: the account_balance string, a space,
                // then the formatted amount.
                mTxtCanUseBalance.setText(getString(R.string.account_balance) + " " +
                        DataUtils.convertCurrencyFormat(account.getCanUseBalance()));
                mTxtPositionAsset.setText(DataUtils.convertCurrencyFormat(account.getPositionAssets()));
            } else {
                // Error display is delegated to AppUtils, with the host activity as context.
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            // Called on both branches so the refresh header is released after success and failure
            // alike.
            mPtrRefresh.refreshComplete();
        }
    };
}
