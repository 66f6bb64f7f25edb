/*
 * Loads withdrawal records page by page through the trade manager and keeps them in one list that
 * the adapter shares. Every request goes through getWithdrawRecord, whether it comes from a pull,
 * the first automatic refresh or scrolling. Every answer returns to the single finish listener.
 * That listener stores the current and total page numbers that the scroll listener reads to decide
 * whether another page exists, and it ends the pull animation in both outcomes. The first load is
 * posted 150 ms after onCreate, so the list and adapter created later in onCreate already exist
 * when it runs.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.FundAccountLogAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.AccountLog;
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

/**
 * The member's withdrawals, newest first, 20 per page, shown as account-log rows. A pull reloads
 * page 1 and scrolling to the end loads the next page.
 */
public class WithdrawRecordActivity extends BaseActivity {

    private PtrClassicFrameLayout mPtrRefresh;
    private ListView mListView;

    /**
     * Owned here and handed to the adapter by reference, so every change must be followed by a
     * notify call on the adapter to reach the screen.
     */
    private List<AccountLog> mRecordList;
    private FundAccountLogAdapter mRecordAdapter;

    /**
     * Last page the server confirmed. It starts at 0 so that no page counts as loaded, and it is
     * set only from a response's page, never when a request is sent.
     */
    private int mCurrentPage = 0;
    /**
     * Total page count from the last successful response. It stays 0 until then, so the scroll
     * check mCurrentPage < mTotalPage blocks further loads before the first page arrives.
     */
    private int mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may begin only when the list can no longer scroll up, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts at page 1, which the finish listener treats as a full
                // replacement of the list.
                getWithdrawRecord(1);
            }
        });
        // autoRefresh shows the pull header and starts onRefreshBegin, so the first load takes the
        // same path as a manual pull.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 150);

        mRecordList = new ArrayList<AccountLog>();
        mRecordAdapter = new FundAccountLogAdapter(this, mRecordList);
        mListView = (ListView) findViewById(R.id.listview);
        // The ListView shows this view whenever the adapter has no rows, including before the
        // first page arrives.
        mListView.setEmptyView(findViewById(R.id.txt_empty));
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mRecordAdapter);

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

    /**
     * Sends a fixed page size of 20 with the requested page number. The answer comes back
     * asynchronously to mOnGetWithdrawRecordFinishedListener.
     */
    private void getWithdrawRecord(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);

        GalnoDexApplication.getTradeManager().getWithdrawRecord(datas, mOnGetWithdrawRecordFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs when the scroll state changes, not on each scroll step. Example: with 20 rows
            // loaded and the last visible position at 19, 19 + 2 = 21 > 20, so page mCurrentPage +
            // 1 is requested if mCurrentPage is still below mTotalPage.
            if ((view.getLastVisiblePosition() + 2) > mRecordList.size() && mCurrentPage < mTotalPage) {
                getWithdrawRecord(mCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private TradeManager.OnGetWithdrawRecordFinishedListener mOnGetWithdrawRecordFinishedListener = new TradeManager.OnGetWithdrawRecordFinishedListener() {
        @Override
        public void onGetWithdrawRecordFinished(Response response, Page page, List<AccountLog> recordList) {
            if (response.isSuccess()) {
                // Page 1 replaces the list and later pages are appended.
                mCurrentPage = page.getCurrentPage();
                mTotalPage = page.getTotalPage();
                if (mCurrentPage == 1) {
                    mRecordList.clear();
                    mRecordList.addAll(recordList);
                    // For a replaced list, notifyDataSetInvalidated tells the ListView that its
                    // old data is no longer valid, rather than only that it changed.
                    mRecordAdapter.notifyDataSetInvalidated();
                } else {
                    mRecordList.addAll(recordList);
                    mRecordAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the page counters and the list keep their previous values.
                AppUtils.handleErrorResponse(WithdrawRecordActivity.this, response);
            }
            // Called in both outcomes, because a pull or automatic refresh stays in its refreshing
            // state until it is told to stop.
            mPtrRefresh.refreshComplete();
        }
    };

}
