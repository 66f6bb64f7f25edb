/*
 * Shows the user's usable red packets, requested with the condition "canUse", in a pull-to-refresh
 * list that loads twenty items per page. Each resume and each pull resets the paging state and
 * asks for page 1, and scrolling near the end asks for the next page. Every list request reports
 * to one callback. It replaces the list on page 1, appends on later pages, and adds a placeholder
 * Gift whose member gift id is -1 when the last page arrives or nothing came back. Tapping an item
 * either redeems it on the server (type 2) or opens the finance tab of the main screen. A
 * successful redemption opens the history screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.RedPacketAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Gift;
import com.galnodex.android.stock.module.api.Page;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRedPacketActivity extends BaseActivity {
    private PtrClassicFrameLayout mPtrRefresh;
    private ListView mListView;
    private LinearLayout mLayoutNoRedPacket;
    private Button mBtnHistory;

    private RedPacketAdapter mRedPacketAdapter;

    /**
     * The same list object is handed to the adapter in onCreate, so every change made here must be
     * followed by a notify call on that adapter.
     */
    private List<Gift> mGiftList;
    /**
     * Sent as the "condition" parameter of every list request.
     */
    private String mCondition = "canUse";

    /**
     * -1 means no page has arrived since the last reset. The scroll listener needs a value above
     * 0, so no next page is requested before the first response. After a success it holds the
     * server's current page.
     */
    private int mCurrentPage = -1;
    /**
     * Total page count from the last successful response. Next-page loading stops once
     * mCurrentPage reaches it.
     */
    private int mTotalPage;
    /**
     * Set only for next-page requests and cleared by the list callback. Page-1 requests from
     * resume or pull do not set it.
     */
    private boolean mIsLoading;
    private Dialog mProgressDialog;
    /**
     * Records that the placeholder was appended since the last reset, so later responses do not
     * add another. Resume and pull clear it.
     */
    private boolean showFooter = false;

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mBtnHistoryOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyRedPacketActivity.this,HistoryRedPacketActivity.class);
            startActivity(intent);
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when scrolling has stopped within two rows of the end, the
            // first page has arrived, no page is loading and more pages remain. The page number
            // is the server's once the response arrives.
            if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() + 2 >= mRedPacketAdapter.getCount()
                    && !mIsLoading && mCurrentPage > 0 && mCurrentPage < mTotalPage ) {
                // Set before the request so further idle scroll events cannot ask for the same
                // page again before the response arrives.
                mIsLoading = true;
                getMyCouponList(mCurrentPage + 1);
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private UserManager.OnGetMyCouponListFinishedListener mOnGetMyCouponListFinishedListener =
            new UserManager.OnGetMyCouponListFinishedListener() {
        @Override
        public void onGetMyCouponListFinished(Response response, Page page, List<Gift> giftList) {
            // Cleared before checking the result, so a failed next-page load can be retried by
            // scrolling again.
            mIsLoading = false;
            if (response.isSuccess()) {
                mCurrentPage = page.getCurrentPage();
                mTotalPage = page.getTotalPage();
                // Page 1 replaces the contents because resume and pull always restart from page 1.
                // Later pages are appended to what is already shown.
                if (mCurrentPage == 1) {
                    mGiftList.clear();
                    mGiftList.addAll(giftList);
                    mRedPacketAdapter.notifyDataSetInvalidated();
                } else {
                    mGiftList.addAll(giftList);
                    mRedPacketAdapter.notifyDataSetChanged();
                }

                // Example: with 3 total pages, the placeholder is added once when page 3 arrives.
                // If page 1 returns nothing, the list is empty, so the placeholder is added
                // whatever the flag says.
                if ((mCurrentPage == mTotalPage && !showFooter) || mGiftList.isEmpty()) {
                    Gift flagGift = new Gift();
                    flagGift.setMemberGiftId(-1L);
                    mGiftList.add(flagGift);
                    mRedPacketAdapter.notifyDataSetChanged();
                    showFooter = true;
                }
                // A size of 1 is taken to mean only the placeholder is present. For an empty first
                // page, the empty layout is shown and the list is hidden.
                mLayoutNoRedPacket.setVisibility(mGiftList.size() == 1 ? View.VISIBLE : View.GONE);
                mListView.setVisibility(mListView.getCount() == 1 ? View.GONE : View.VISIBLE);
            } else {
                // On failure the list is hidden and the empty layout shown, even if earlier pages
                // had loaded.
                mLayoutNoRedPacket.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                AppUtils.handleErrorResponse(MyRedPacketActivity.this, response);
            }
            // Both loading indicators are stopped whichever path sent the request. hide() keeps
            // the dialog so later resumes can show it again.
            mPtrRefresh.refreshComplete();
            mProgressDialog.hide();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Type 2 items are redeemed in place by member gift id. All other types send the user
            // to the finance tab instead.
            if (mGiftList.get(position).getmGiftType() == 2) {
                useRedPacket(mGiftList.get(position).getMemberGiftId());
            } else {
                Intent intent = new Intent(MyRedPacketActivity.this,MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing main screen to the front
                // and hands it this intent rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", MainActivity.TAB_FINANCE);
                // The code of the first use point picks which finance sub-page opens through the
                // config manager. This expects the list of use points to be non-empty.
                if (mGiftList.get(position).getGiftUsePointList().get(0).getCode().equals("transfer")) {
                    GalnoDexApplication.getConfigManager().setLoanIndex(FinanceActivity.TRANSFER_FRAG);
                } else {
                    GalnoDexApplication.getConfigManager().setLoanIndex(FinanceActivity.FINANCIAL_FRAG);
                }
                startActivity(intent);
            }
        }
    };

    private UserManager.OnCouponChargeFinishedListener mOnCouponChargeFinishedListener =
            new UserManager.OnCouponChargeFinishedListener() {
        @Override
        public void onCouponChargeFinished(Response response) {
            // After a successful redemption the history screen opens. Returning here reloads page
            // 1 through onResume.
            if (response.isSuccess()) {
                AppUtils.showToast(MyRedPacketActivity.this, response.getMessage());
                Intent intent = new Intent(MyRedPacketActivity.this, HistoryRedPacketActivity.class);
                startActivity(intent);
            } else {
                AppUtils.handleErrorResponse(MyRedPacketActivity.this, response);
            }
            // Closes the dialog shown by useRedPacket on either outcome.
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);
        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        // A pull is allowed only when the library's default check finds the content scrolled to
        // the top. Starting a refresh resets paging like onResume, but without the progress
        // dialog.
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                showFooter = false;
                mCurrentPage = -1;
                getMyCouponList(1);
            }
        });

        mPtrRefresh.setResistance(1.7f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrRefresh.setDurationToClose(200);
        mPtrRefresh.setDurationToCloseHeader(1000);
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.setLastUpdateTimeRelateObject(this);

        mGiftList = new ArrayList<>();
        // The adapter gets the shared list and a fixed "canUse" mode.
        mRedPacketAdapter = new RedPacketAdapter(this, mGiftList, "canUse");
        mListView = (ListView) findViewById(R.id.listview);
        mLayoutNoRedPacket = (LinearLayout) findViewById(R.id.layout_no_red_packet);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mRedPacketAdapter);

        mBtnHistory = (Button) findViewById(R.id.btn_history);
        // Draws the history button's text underlined.
        mBtnHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnHistory.setOnClickListener(mBtnHistoryOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The status bar is made translucent only on KitKat and later. The tint manager then fills
        // it with the main gray colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    /**
     * Sets or clears the translucent-status flag by OR or AND-NOT on the window attributes,
     * leaving other flags as they were, then reapplies the attributes.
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
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so its window does not outlive the activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen shows the dialog and reloads from page 1, dropping paging
        // progress. The list callback hides the dialog again.
        mProgressDialog.show();
        showFooter = false;
        mCurrentPage = -1;
        getMyCouponList(1);
    }

    /**
     * Builds the request parameters, with a page size of 20. The result arrives later through
     * mOnGetMyCouponListFinishedListener.
     */
    private void getMyCouponList(int currentPage) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);
        datas.put("condition", mCondition);
        GalnoDexApplication.getUserManager().getMyCouponList(datas, mOnGetMyCouponListFinishedListener);
    }

    /**
     * Sends the member gift id to be redeemed. The dialog stays up until
     * mOnCouponChargeFinishedListener runs.
     */
    private void useRedPacket(long id) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("memberGiftId", id);
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().couponCharge(datas, mOnCouponChargeFinishedListener);
    }
}
