/*
 * Manages two independently paged lists of transfer data, each inside its own pull-to-refresh
 * frame, with a tab bar that shows one frame and hides the other. Each list has its own page
 * counters, request method, scroll listener and result listener, and the two share no state.
 * refreshLists starts page 1 of both through autoRefresh, at start and whenever onActivityResult
 * accepts a returning screen. A row tap opens the transfer form for a holding that allows
 * transfer, or the detail of a listed transfer, each under its own request code.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.MyTransferHoldAdapter;
import com.galnodex.android.stock.adapter.MyTransferTransAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.MyTransferHold;
import com.galnodex.android.stock.module.api.MyTransferTrans;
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
 * My transfers, in two tabs: the holdings that can be put up for transfer, and the transfers on
 * sale. Both lists page 20 at a time. A holding opens the transfer form, a transfer its detail
 * (where it can be cancelled); coming back from either reloads both lists.
 */
public class MyTransferActivity extends BaseActivity {

    /**
     * The request codes tell onActivityResult which screen returned. The form counts only with
     * RESULT_OK, while the detail counts on any return.
     */
    public static final int REQUEST_TRANSFER_POSITION = 1;
    public static final int REQUEST_TRANSFER_DETAIL = 2;

    private TabLayout mTabLayout;
    private FrameLayout mLayoutHold;
    private FrameLayout mLayoutTrans;

    private PtrClassicFrameLayout mPtrHold;
    private ListView mListViewHold;
    private List<MyTransferHold> mHoldList;
    private MyTransferHoldAdapter mHoldAdapter;
    /**
     * Paging state for the holdings list. Page numbers come only from server answers and start at
     * 0, so the hold scroll listener sends nothing before the first answer.
     */
    private int mHoldCurrentPage = 0;
    private int mHoldTotalPage;

    private PtrClassicFrameLayout mPtrTrans;
    private ListView mListViewTrans;
    private List<MyTransferTrans> mTransList;
    private MyTransferTransAdapter mTransAdapter;
    /**
     * The same kind of paging state for the transfers list, updated only by that list's own result
     * listener.
     */
    private int mTransCurrentPage = 0;
    private int mTransTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transfer);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mLayoutHold = (FrameLayout) findViewById(R.id.layout_hold);
        mLayoutTrans = (FrameLayout) findViewById(R.id.layout_trans);

        mTabLayout = (TabLayout) findViewById(R.id.tab_title);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Fixed mode with fill gravity spreads the two tabs across the full width of the bar.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.ms_my_transfer_hold));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.ms_my_transfer_trans));
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not call it. The initial frame visibility therefore comes from the layout.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        mPtrHold = (PtrClassicFrameLayout) findViewById(R.id.ptr_hold);
        mPtrHold.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when that list is scrolled to its top, as PtrDefaultHandler
                // checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each header's pull reloads only its own list, from page 1.
                getMyTransferHoldList(1);
            }
        });
        mHoldList = new ArrayList<MyTransferHold>();
        mHoldAdapter = new MyTransferHoldAdapter(this, mHoldList);
        mListViewHold = (ListView) findViewById(R.id.listview_hold);
        // Each list has its own empty view, shown in the list's place while its backing list has
        // no rows.
        mListViewHold.setEmptyView(findViewById(R.id.txt_hold_empty));
        mListViewHold.setOnItemClickListener(mOnHoldItemClickListener);
        mListViewHold.setOnScrollListener(mOnHoldScrollListener);
        mListViewHold.setAdapter(mHoldAdapter);

        mPtrTrans = (PtrClassicFrameLayout) findViewById(R.id.ptr_trans);
        mPtrTrans.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMyTransferTransList(1);
            }
        });
        mTransList = new ArrayList<MyTransferTrans>();
        mTransAdapter = new MyTransferTransAdapter(this, mTransList);
        mListViewTrans = (ListView) findViewById(R.id.listview_trans);
        mListViewTrans.setEmptyView(findViewById(R.id.txt_trans_empty));
        mListViewTrans.setOnItemClickListener(mOnTransItemClickListener);
        mListViewTrans.setOnScrollListener(mOnTransScrollListener);
        mListViewTrans.setAdapter(mTransAdapter);

        // Loads both lists after both frames and adapters exist. refreshLists posts its work, so
        // the loads start only after onCreate has returned.
        refreshLists();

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

    /**
     * A holding put up for transfer (RESULT_OK) moves to the other list, and a cancelled transfer
     * moves back; the detail screen returns no result, so any return from it reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Worked cases: REQUEST_TRANSFER_POSITION with RESULT_CANCELED does nothing, and with
        // RESULT_OK it reloads. REQUEST_TRANSFER_DETAIL reloads whatever the result code is.
        if ((requestCode == REQUEST_TRANSFER_POSITION && resultCode == RESULT_OK)
                || requestCode == REQUEST_TRANSFER_DETAIL) {
            refreshLists();
        }
    }

    /**
     * Both lists reload page 1 through their pull-to-refresh headers, after a short delay so the
     * views are laid out.
     */
    private void refreshLists() {
        // One runnable, posted on mPtrHold, triggers both headers, so both lists start reloading
        // together after 150 ms.
        mPtrHold.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrHold.autoRefresh(true);
                mPtrTrans.autoRefresh(true);
            }
        }, 150);
    }

    /**
     * Requests one page of holdings with pageSize fixed at 20 and a 1-based currentPage. The
     * answer goes to mOnGetMyTransferHoldListFinishedListener.
     */
    private void getMyTransferHoldList(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);

        GalnoDexApplication.getLoanManager().getMyTransferHoldList(datas, mOnGetMyTransferHoldListFinishedListener);
    }

    /**
     * Requests one page of transfers with pageSize fixed at 20 and a 1-based currentPage. The
     * answer goes to mOnGetMyTransferTransListFinishedListener.
     */
    private void getMyTransferTransList(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);

        GalnoDexApplication.getLoanManager().getMyTransferTransList(datas, mOnGetMyTransferTransListFinishedListener);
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
            // Tab 0 is the holdings, tab 1 the transfers on sale.
            if (tab.getPosition() == 0) {
                mLayoutHold.setVisibility(View.VISIBLE);
                mLayoutTrans.setVisibility(View.GONE);
            } else {
                mLayoutHold.setVisibility(View.GONE);
                mLayoutTrans.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    private AdapterView.OnItemClickListener mOnHoldItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mHoldList directly, which matches because the adapter shows that
            // same list and no header views are added.
            MyTransferHold myTransferHold = mHoldList.get(position);
            // Only holdings flagged as transferable open the form, which receives both the
            // position id and the financial id. Any other holding shows a toast and starts
            // nothing.
            if (myTransferHold.isCanTrans()) {
                Intent intent = new Intent(MyTransferActivity.this, MyTransferPositionActivity.class);
                intent.putExtra("positionId", myTransferHold.getPositionId());
                intent.putExtra("financialId", myTransferHold.getFinancialId());
                startActivityForResult(intent, REQUEST_TRANSFER_POSITION);
            } else {
                AppUtils.showToast(MyTransferActivity.this, R.string.ms_my_transfer_cannot_trans);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnTransItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mTransList directly, and the transfer id is passed under the key
            // "id" to the detail screen.
            Intent intent = new Intent(MyTransferActivity.this, MyTransferDetailActivity.class);
            intent.putExtra("id", mTransList.get(position).getTransferId());
            startActivityForResult(intent, REQUEST_TRANSFER_DETAIL);
        }
    };

    private AbsListView.OnScrollListener mOnHoldScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Uses only holdings state. With 20 holdings, last visible position 19 gives 21 > 20,
            // so page mHoldCurrentPage + 1 is asked for if mHoldCurrentPage is below
            // mHoldTotalPage.
            if ((view.getLastVisiblePosition() + 2) > mHoldList.size() && mHoldCurrentPage < mHoldTotalPage) {
                getMyTransferHoldList(mHoldCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private AbsListView.OnScrollListener mOnTransScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Applies the same rule to the transfers list with its own counters, so scrolling one
            // tab never pages the other.
            if ((view.getLastVisiblePosition() + 2) > mTransList.size() && mTransCurrentPage < mTransTotalPage) {
                getMyTransferTransList(mTransCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private LoanManager.OnGetMyTransferHoldListFinishedListener mOnGetMyTransferHoldListFinishedListener = new LoanManager.OnGetMyTransferHoldListFinishedListener() {
        @Override
        public void onGetMyTransferHoldListFinished(Response response, Page page, List<MyTransferHold> holdList) {
            if (response.isSuccess()) {
                // Page 1 replaces the list and later pages are appended.
                mHoldCurrentPage = page.getCurrentPage();
                mHoldTotalPage = page.getTotalPage();
                // The branch uses the page the server returned, so any page 1 answer clears the
                // old holdings first.
                if (mHoldCurrentPage == 1) {
                    mHoldList.clear();
                    mHoldList.addAll(holdList);
                    // notifyDataSetInvalidated follows a full replace, and notifyDataSetChanged
                    // follows an append.
                    mHoldAdapter.notifyDataSetInvalidated();
                } else {
                    mHoldList.addAll(holdList);
                    mHoldAdapter.notifyDataSetChanged();
                }
            } else {
                // On error the holdings rows and page counters stay as they were.
                AppUtils.handleErrorResponse(MyTransferActivity.this, response);
            }
            // Closes only the holdings header, on both outcomes, leaving the transfers header to
            // its own listener.
            mPtrHold.refreshComplete();
        }
    };

    private LoanManager.OnGetMyTransferTransListFinishedListener mOnGetMyTransferTransListFinishedListener = new LoanManager.OnGetMyTransferTransListFinishedListener() {
        @Override
        public void onGetMyTransferTransListFinished(Response response, Page page, List<MyTransferTrans> transList) {
            // Mirrors the holdings listener: the server's page numbers are stored, then page 1
            // replaces the rows and any later page is appended.
            if (response.isSuccess()) {
                mTransCurrentPage = page.getCurrentPage();
                mTransTotalPage = page.getTotalPage();
                if (mTransCurrentPage == 1) {
                    mTransList.clear();
                    mTransList.addAll(transList);
                    mTransAdapter.notifyDataSetInvalidated();
                } else {
                    mTransList.addAll(transList);
                    mTransAdapter.notifyDataSetChanged();
                }
            } else {
                // On error the transfers rows and page counters stay as they were.
                AppUtils.handleErrorResponse(MyTransferActivity.this, response);
            }
            // Closes only the transfers header, on both outcomes.
            mPtrTrans.refreshComplete();
        }
    };

}
