/*
 * Lists answers tied to a member, ten per page, with pull-to-refresh, loading on reaching the
 * bottom and a detail screen per row. A pull, the delayed refresh at start, or an OK result from
 * the detail screen requests page 1 through NewsManager. Reaching the bottom requests the next
 * page. One callback records the reported page and total, replaces or appends rows in the list
 * shared with AnswerAdapter, and closes the refresh header.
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
import com.galnodex.android.stock.activity.AnswerDetailActivity;
import com.galnodex.android.stock.adapter.AnswerAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.AnswerList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowAnswerFragment extends BaseFragment {
    /**
     * Backing list for AnswerAdapter; it is cleared or extended in place so the adapter keeps
     * seeing it.
     */
    private ArrayList<Answer> mAnswerList;
    private AnswerAdapter mAnswerAdapter;
    private ListView mListView;
    private PtrClassicFrameLayout mPtrRefresh;
    private long memberId;
    /**
     * Both start at 0, so no next page is requested before the first reply sets them.
     */
    private int mCurrentPage = 0;
    private int mTotalPage;
    /**
     * Set by the scroll listener, cleared by every reply, so one next-page request is pending at a
     * time.
     */
    private boolean mIsLoading;
    /**
     * onActivityResult reloads only when the detail screen returns RESULT_OK under this code.
     */
    public static final int REQUEST_CHANGED = 1;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The memberId argument must be present as a Long, because a missing value cannot be
        // unboxed; 0 is later treated as no member.
        memberId = (long) (getArguments().get("memberId"));
        View view = inflater.inflate(R.layout.fragment_follow_answer, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAnswerList(1);
            }
        });

        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        // The 200 ms delay lets the list and adapter below be built before any reply arrives.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 200);

        mAnswerList = new ArrayList<>();
        mAnswerAdapter = new AnswerAdapter(getActivity(), mAnswerList);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(view.findViewById(R.id.layout_empty));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);

        mListView.setAdapter(mAnswerAdapter);
    }

    private NewsManager.OnGetAnswerListFinishedListener mOnGetAnswerListFinishedListener = new NewsManager.OnGetAnswerListFinishedListener() {

        @Override
        public void onGetAnswerListFinished(Response response, AnswerList answerList) {
            // Cleared first so a failed page does not block further paging.
            mIsLoading = false;
            if (response.isSuccess()) {
                mCurrentPage = answerList.getPage().getCurrentPage();
                mTotalPage = answerList.getPage().getTotalPage();
                // Page 1 means a fresh load and replaces all rows; any later page is appended.
                if (mCurrentPage == 1) {
                    mAnswerList.clear();
                    mAnswerList.addAll(answerList.getAnswerList());
                    mAnswerAdapter.notifyDataSetInvalidated();
                } else {
                    mAnswerList.addAll(answerList.getAnswerList());
                    mAnswerAdapter.notifyDataSetChanged();
                }

            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            // Called on both outcomes so the header closes even after an error.
            mPtrRefresh.refreshComplete();
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With 10 rows and position 9 visible, 9 + 1 >= 10 holds and the bottom counts as
            // reached.
            boolean isBottomItemTotallyVisible = (view.getLastVisiblePosition() + 1)
                    >= mAnswerList.size();
            // True while pages remain. For example, page 1 of 4 leads to
            // a request for page 2.
            boolean hasMorePages = mCurrentPage < mTotalPage;

            if (!mIsLoading && isBottomItemTotallyVisible && hasMorePages) {
                mIsLoading = true;
                getAnswerList(mCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
            // position indexes mAnswerList directly, as the list has no header rows.
            intent.putExtra("answerId", mAnswerList.get(position).getAnswerId());
            startActivityForResult(intent, REQUEST_CHANGED);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && requestCode == REQUEST_CHANGED) {
            // An OK result triggers a refresh that starts at page 1 and reloads the answers.
            mPtrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRefresh.autoRefresh(true);
                }
            }, 200);
        }
    }

    private void getAnswerList(final int page) {
        Map<String, Object> datas = new HashMap<>();
        // A memberId of 0 leaves the key out of the request.
        if (memberId != 0) {
            datas.put("memberId", memberId);
        }
        datas.put("pageSize", 10);
        datas.put("currentPage", page);
        GalnoDexApplication.getNewsManager().getFollowAnswerList(
                datas, mOnGetAnswerListFinishedListener);
    }
}
