/*
 * Shows a paged list of financial records with pull-to-refresh and loading on reaching the bottom,
 * and passes each reply's today-income figure to the hosting FinanceActivity. A pull or
 * autoRefresh requests page 1 through LoanManager, and reaching the bottom requests the next page.
 * Both replies land in one callback that replaces or appends rows in the list the adapter shares.
 * mCurrentPage, mTotalPage and mIsLoading carry the paging state between the scroll listener and
 * that callback.
 */
package com.galnodex.android.stock.fragment;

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
import com.galnodex.android.stock.activity.FinancialDetailActivity;
import com.galnodex.android.stock.adapter.FinancialAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.Financial;
import com.galnodex.android.stock.module.api.FinancialList;
import com.galnodex.android.stock.module.api.Response;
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

public class FinancialFragment extends BaseFragment {

    /**
     * Backing list given to FinancialAdapter; the callback changes this same instance in place, so
     * reassigning it would detach it from the adapter.
     */
    private List<Financial> mFinancialList;
    private ListView mListView;
    private FinancialAdapter mFinancialAdapter;
    private PtrClassicFrameLayout mPtrRefresh;
    private FinanceActivity mFinanceActivity;

    /**
     * Both start at 0, so hasMorePages (0 < 0) stays false until a first page arrives.
     */
    private int mCurrentPage = 0;
    private int mTotalPage;
    /**
     * Set only by the scroll listener and cleared by every reply, so two next-page requests never
     * overlap.
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial, container, false);
        // The cast requires FinanceActivity as host; the callback uses it to show today's income.
        mFinanceActivity = (FinanceActivity) getActivity();
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page 1, which makes the callback clear the list instead of
                // appending.
                getFinancialList(1);
            }
        });

        mPtrRefresh.setResistance(1.7f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrRefresh.setDurationToClose(200);
        mPtrRefresh.setDurationToCloseHeader(1000);
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        // The refresh runs 200 ms later, after the list and adapter below are built; mListView is
        // still null here, so the scroll reset is skipped on this call.
        autoRefresh();
        mFinancialList = new ArrayList<Financial>();
        mFinancialAdapter = new FinancialAdapter(getActivity(), mFinancialList);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(view.findViewById(R.id.layout_empty));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);

        mListView.setAdapter(mFinancialAdapter);
        return view;
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Last visible position plus one counts the rows shown through the bottom: with 20
            // rows and position 19 visible, 20 >= 20 holds.
            boolean isBottomItemTotallyVisible = (view.getLastVisiblePosition() + 1 >= mFinancialList.size());
            // True while pages remain. For example, page 2 of 3 leads to
            // a request for page 3.
            boolean hasMorePages = mCurrentPage < mTotalPage;

            // Tested on scroll-state changes rather than every scroll event.
            if (!mIsLoading && isBottomItemTotallyVisible && hasMorePages) {
                mIsLoading = true;
                getFinancialList(mCurrentPage + 1);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private LoanManager.OnGetFinancialListFinishedListener mOnGetFinancialListFinishedListener = new LoanManager.OnGetFinancialListFinishedListener() {
        @Override
        public void onGetFinancialListFinished(Response response, FinancialList list) {
            // Cleared before the success check so a failed page does not block later attempts.
            mIsLoading = false;
            if (response.isSuccess()) {
                mCurrentPage = list.getPage().getCurrentPage();
                mTotalPage = list.getPage().getTotalPage();
                mFinanceActivity.setTodayIncome(DataUtils.convertCurrencyFormat(list.getTodayIncome()));
                // Page 1 marks a fresh load, so old rows are dropped; later pages are appended.
                if (mCurrentPage == 1) {
                    mFinancialList.clear();
                    mFinancialList.addAll(list.getFinancialList());
                    mFinancialAdapter.notifyDataSetInvalidated();
                } else {
                    mFinancialList.addAll(list.getFinancialList());
                    mFinancialAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }

            // Runs on success and failure alike so the refresh header always closes.
            mPtrRefresh.refreshComplete();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), FinancialDetailActivity.class);
            intent.putExtra("id", mFinancialList.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public and null-checked because it may be called before onInitView has created the views.
     */
    public void autoRefresh() {
        if (mListView != null) {
            mListView.scrollTo(0,0);
        }
        if (mPtrRefresh != null) {
            mPtrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRefresh.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Requests 20 records per page; the reply goes to mOnGetFinancialListFinishedListener, which
     * updates paging state and rows.
     */
    public void getFinancialList(int page) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("pageSize", 20);
        datas.put("currentPage", page);

        GalnoDexApplication.getLoanManager().getFinancialList(datas, mOnGetFinancialListFinishedListener);
    }


}
