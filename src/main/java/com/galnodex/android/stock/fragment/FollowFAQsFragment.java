/*
 * Lists questions tied to a member, ten per page, using pull-to-refresh, loading on reaching the
 * bottom, and QuestionHomeActivity for a tapped row. The initial delayed refresh, a pull, or an OK
 * return from that screen all reload page 1 through NewsManager. Scrolling to the bottom asks for
 * the page after mCurrentPage. A single callback stores the server's page numbers, resets or
 * extends the list QuestionAdapter reads, and ends the refresh.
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
import com.galnodex.android.stock.activity.QuestionHomeActivity;
import com.galnodex.android.stock.adapter.QuestionAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Question;
import com.galnodex.android.stock.module.api.QuestionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowFAQsFragment extends BaseFragment {
    /**
     * Shared with QuestionAdapter; only changed in place by the callback.
     */
    private ArrayList<Question> mQuestionList;
    private QuestionAdapter mQuestionAdapter;
    private ListView mListView;
    private long memberId;
    private PtrClassicFrameLayout mPtrRefresh;
    /**
     * Zero until a reply arrives, so hasMorePages is false and scrolling requests nothing before
     * the first page.
     */
    private int mCurrentPage = 0;
    private int mTotalPage;
    /**
     * Raised by the scroll listener and lowered by each reply, keeping next-page requests from
     * stacking.
     */
    private boolean mIsLoading;
    /**
     * Request code checked in onActivityResult before reloading.
     */
    public static final int REQUEST_CHANGED = 1;


    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a memberId argument stored as a Long; a missing entry cannot be unboxed.
        memberId = (long) (getArguments().get("memberId"));
        View view = inflater.inflate(R.layout.fragment_faqs, null);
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
                // Pull-to-refresh always asks for page 1, so the callback replaces rather than
                // appends.
                getQuestionList(1);
            }
        });
        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        // Runs after 200 ms, once the list and adapter below exist.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 200);

        mQuestionList = new ArrayList<>();
        mQuestionAdapter = new QuestionAdapter(getActivity(), mQuestionList);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(view.findViewById(R.id.layout_empty));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);

        mListView.setAdapter(mQuestionAdapter);
    }

    private NewsManager.OnGetFollowQuestionListFinishedListener mOnGetFollowQuestionListFinishedListener = new NewsManager.OnGetFollowQuestionListFinishedListener() {

        @Override
        public void onGetFollowQuestionListFinished(Response response, QuestionList questionList) {
            // Reset before checking success so an error does not stop later page requests.
            mIsLoading = false;
            if (response.isSuccess()) {
                // Paging follows the page the server reports, not the page requested.
                mCurrentPage = questionList.getPage().getCurrentPage();
                mTotalPage = questionList.getPage().getTotalPage();
                // A reply for page 1 drops the old rows; other pages add to the end.
                if (mCurrentPage == 1) {
                    mQuestionList.clear();
                    mQuestionList.addAll(questionList.getQuestionList());
                    mQuestionAdapter.notifyDataSetInvalidated();
                } else {
                    mQuestionList.addAll(questionList.getQuestionList());
                    mQuestionAdapter.notifyDataSetChanged();
                }

            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            // Closes the header whether the reply succeeded or failed.
            mPtrRefresh.refreshComplete();
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // An empty list also passes (position -1 gives 0 >= 0), but hasMorePages is false
            // until data arrives.
            boolean isBottomItemTotallyVisible = (view.getLastVisiblePosition() + 1)
                    >= mQuestionList.size();
            // True while pages remain. For example, page 3 of 5 leads to
            // a request for page 4.
            boolean hasMorePages = mCurrentPage < mTotalPage;

            if (!mIsLoading && isBottomItemTotallyVisible && hasMorePages) {
                mIsLoading = true;
                getQuestionList(mCurrentPage + 1);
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
            Intent intent = new Intent(getActivity(), QuestionHomeActivity.class);
            // position indexes mQuestionList directly, which holds because the list has no header
            // rows.
            intent.putExtra("questionId", mQuestionList.get(position).getQuestionId());
            startActivityForResult(intent, REQUEST_CHANGED);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && requestCode == REQUEST_CHANGED) {
            // Returning RESULT_OK under REQUEST_CHANGED reloads from page 1.
            mPtrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRefresh.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Omits memberId when it is 0 and asks for 10 questions per page; the reply reaches
     * mOnGetFollowQuestionListFinishedListener.
     */
    public void getQuestionList(final int page) {
        Map<String, Object> datas = new HashMap<>();
        if (memberId != 0) {
            datas.put("memberId", memberId);
        }
        datas.put("pageSize", 10);
        datas.put("currentPage", page);
        GalnoDexApplication.getNewsManager().getFollowQuestionList(datas, mOnGetFollowQuestionListFinishedListener);
    }

}
