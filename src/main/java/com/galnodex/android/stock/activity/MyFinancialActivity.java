/*
 * Loads the member's financial positions with a single loan-manager call and splits them between
 * two tabbed lists. onCreate gives the adapters empty backing lists, shows a loading dialog and
 * starts the request. The one callback refills all three lists and hides the dialog. The hold
 * adapter reads both mOrderList and mHoldList, while the paid-back adapter reads only
 * mPassawayList. Tab selection only switches which of the two frames is visible, and both lists
 * stay loaded throughout.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyFinancialHoldAdapter;
import com.galnodex.android.stock.adapter.MyFinancialPassawayAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.ConfirmOrder;
import com.galnodex.android.stock.module.api.MyPosition;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * My financial holdings, in two tabs: what I hold (orders still subscribing first, then positions)
 * and what has been paid back. One request fills both.
 */
public class MyFinancialActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private FrameLayout mLayoutHold;
    private FrameLayout mLayoutPassaway;

    private ListView mListViewHold;
    private ListView mListViewPassaway;

    private List<ConfirmOrder> mOrderList;
    private List<MyPosition> mHoldList;
    private List<MyPosition> mPassawayList;
    private MyFinancialHoldAdapter mHoldAdapter;
    private MyFinancialPassawayAdapter mPassawayAdapter;

    /**
     * Created once in onCreate and reused: shown before the request, hidden by the callback, and
     * dismissed in onDestroy.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_financial);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mLayoutHold = (FrameLayout) findViewById(R.id.layout_hold);
        mLayoutPassaway = (FrameLayout) findViewById(R.id.layout_passaway);

        mTabLayout = (TabLayout) findViewById(R.id.tab_title);
        // Fixed mode with fill gravity spreads the two tabs across the full width of the bar.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.ms_my_financial_hold));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.ms_my_financial_passaway));
        // The listener is added after both tabs, so the automatic selection of the first tab does
        // not reach it. The starting visibility of the two frames therefore comes from the layout.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        mOrderList = new ArrayList<ConfirmOrder>();
        mHoldList = new ArrayList<MyPosition>();
        mPassawayList = new ArrayList<MyPosition>();

        // The hold adapter gets both the position list and the order list, so one list view shows
        // both kinds of row.
        mHoldAdapter = new MyFinancialHoldAdapter(this, mHoldList, mOrderList);
        mListViewHold = (ListView) findViewById(R.id.listview_hold);
        mListViewHold.setEmptyView(findViewById(R.id.txt_hold_empty));
        mListViewHold.setAdapter(mHoldAdapter);

        mPassawayAdapter = new MyFinancialPassawayAdapter(this, mPassawayList);
        mListViewPassaway = (ListView) findViewById(R.id.listview_passaway);
        mListViewPassaway.setEmptyView(findViewById(R.id.txt_passaway_empty));
        mListViewPassaway.setAdapter(mPassawayAdapter);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The data is requested only here. Nothing else in this activity reloads it while the
        // screen is open.
        getMyFinancialPosition();

        // The translucent flag is set only on KitKat and newer. The tint manager is set up on
        // every version and colours the status bar area with R.color.main_blue.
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

    @Override
    protected void onDestroy() {
        // The callback only hides the dialog, which keeps it reusable. Dismissing it here removes
        // its window before the activity goes away.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The dialog is shown before the call, so it is visible while the loan manager works. The
     * result arrives in mOnGetMyFinancialPositionFinishedListener.
     */
    private void getMyFinancialPosition() {
        mProgressDialog.show();
        GalnoDexApplication.getLoanManager().getMyFinancialPosition(mOnGetMyFinancialPositionFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 is the holdings, tab 1 the paid-back positions.
            if (tab.getPosition() == 0) {
                mLayoutHold.setVisibility(View.VISIBLE);
                mLayoutPassaway.setVisibility(View.GONE);
            } else {
                mLayoutHold.setVisibility(View.GONE);
                mLayoutPassaway.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private LoanManager.OnGetMyFinancialPositionFinishedListener mOnGetMyFinancialPositionFinishedListener = new LoanManager.OnGetMyFinancialPositionFinishedListener() {
        @Override
        public void onGetMyFinancialPositionFinished(Response response, List<ConfirmOrder> orderList, List<MyPosition> holdList, List<MyPosition> passawayList) {
            // Each list is cleared and refilled from its own argument: orders and holdings for the
            // first tab, paid-back positions for the second.
            if (response.isSuccess()) {
                // The adapters keep the lists they were given, so they are refilled in place.
                mOrderList.clear();
                mOrderList.addAll(orderList);
                mHoldList.clear();
                mHoldList.addAll(holdList);
                // One notify covers both lists read by the hold adapter, so it comes after both
                // are refilled.
                mHoldAdapter.notifyDataSetChanged();

                mPassawayList.clear();
                mPassawayList.addAll(passawayList);
                mPassawayAdapter.notifyDataSetChanged();
            } else {
                // On failure all three lists keep whatever they held before.
                AppUtils.handleErrorResponse(MyFinancialActivity.this, response);
            }
            // Hidden on both outcomes, so a failed request does not leave the dialog on screen.
            mProgressDialog.hide();
        }
    };

}
