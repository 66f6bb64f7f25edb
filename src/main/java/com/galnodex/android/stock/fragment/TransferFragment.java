/*
 * Shows a paged list of transfers, 20 per page, with pull-to-refresh. A pull, a received broadcast
 * or the automatic refresh started when the view is built all request page 1, and scrolling to the
 * end requests the next page while pages remain. Every reply goes to one listener that stores the
 * page numbers, passes today's income to the host FinanceActivity, replaces or extends the list,
 * and closes the refresh header. Tapping a row opens its detail screen by id.
 */
package com.galnodex.android.stock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.FinanceActivity;
import com.galnodex.android.stock.activity.TransferDetailActivity;
import com.galnodex.android.stock.adapter.TransferAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Transfer;
import com.galnodex.android.stock.module.api.TransferList;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferFragment extends BaseFragment {

    private PtrClassicFrameLayout mPtrRefresh;
    private ListView mListView;
    private TransferAdapter mTransferAdapter;
    private List<Transfer> mTransferList;
    /**
     * mCurrentPage and mTotalPage come from the last successful reply; both start at 0, so no
     * next-page load can start before the first page arrives (0 < 0 fails).
     */
    private int mCurrentPage = 0;
    private int mTotalPage;
    /**
     * Set only when a next-page load starts and cleared by any reply, so repeated scroll-state
     * changes during one load don't request the same page twice.
     */
    private boolean mIsLoading;
    private FinanceActivity mFinanceActivity;

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast reloads from page 1; the intent's contents are not read.
            getTransferList(1);
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Worked case: with 20 rows loaded, a last visible position of 19 gives 20 >= 20, so
            // page 2 is requested if mTotalPage is at least 2. The check runs on scroll-state
            // changes, not on every scroll movement.
            if (!mIsLoading && view.getLastVisiblePosition() + 1 >= mTransferList.size()) {
                if (mCurrentPage < mTotalPage) {
                    mIsLoading = true;
                    getTransferList(mCurrentPage + 1);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);

        // The cast requires the host to be FinanceActivity; the reply listener calls
        // setTodayIncome on it.
        mFinanceActivity = (FinanceActivity) getActivity();

        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);

        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getTransferList(1);
            }
        });

        mPtrRefresh.setResistance(1.7f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrRefresh.setDurationToClose(200);
        mPtrRefresh.setDurationToCloseHeader(1000);
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.setLastUpdateTimeRelateObject(this);

        // Called before the list and adapter below exist. This works because the refresh is posted
        // 200 ms later on the UI thread, after this method has returned. mListView is still null
        // here, so the scroll-to-top step is skipped.
        autoRefresh();

        mTransferList = new ArrayList<>();
        mTransferAdapter = new TransferAdapter(getActivity(), mTransferList);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(view.findViewById(R.id.layout_empty));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mTransferAdapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void autoRefresh() {
        if (mListView != null) {
            mListView.scrollTo(0, 0);
        }
        if (mPtrRefresh != null) {

            mPtrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // autoRefresh(true) starts the refresh with the header shown, and it goes
                    // through onRefreshBegin, so page 1 is loaded.
                    mPtrRefresh.autoRefresh(true);
                }
            }, 200);
        }
    }

    private LoanManager.OnGetTransferListFinishedListener mOnGetTransferListFinishedListener = new LoanManager.OnGetTransferListFinishedListener() {

        @Override
        public void onGetTransferListFinished(Response response, TransferList transferList) {
            mIsLoading = false;
            if (response.isSuccess()) {
                mCurrentPage = transferList.getPage().getCurrentPage();
                mTotalPage = transferList.getPage().getTotalPage();

                mFinanceActivity.setTodayIncome(DataUtils.convertCurrencyFormat(transferList.getTodayIncome()));

                // Page 1 replaces the rows and invalidates the adapter; later pages append and
                // only notify a change, which keeps the scroll position. The page number tested is
                // the one the server reports, not the one requested.
                if (mCurrentPage == 1) {
                    mTransferList.clear();
                    mTransferList.addAll(transferList.getTransferList());
                    mTransferAdapter.notifyDataSetInvalidated();
                } else {
                    mTransferList.addAll(transferList.getTransferList());
                    mTransferAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }

            // Runs after every reply, including next-page loads and failures, so the pull header
            // closes either way.
            mPtrRefresh.refreshComplete();
        }
    };

    public void getTransferList(int currentPage) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);

        GalnoDexApplication.getLoanManager().getTransferList(datas, mOnGetTransferListFinishedListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), TransferDetailActivity.class);
            // The clicked position is used directly as an index into mTransferList, the list given
            // to the adapter.
            intent.putExtra("id", mTransferList.get(position).getId());
            startActivity(intent);
        }
    };
}
