/*
 * Shows a paged list of answers, either the current user's when no memberId extra is given or
 * another member's. A pull-to-refresh, also started automatically shortly after setup, requests
 * page 1, and scrolling near the end requests the next page while pages remain. The result
 * listener stores the current and total page from each response, replaces the list on page 1 and
 * appends on later pages, and always ends the refresh animation. The adapter shares mAnswerList,
 * so changes to the list are what the screen shows. Tapping a row opens the answer detail for that
 * row's answerId.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.AnswerAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.AnswerList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAnswerActivity extends BaseActivity {

    /**
     * 0 when the intent has no "memberId" extra; then the title reads as the user's own answers
     * and requests omit memberId.
     */
    private long memberId;
    private AnswerAdapter mAnswerAdapter;
    private ArrayList<Answer> mAnswerList;
    private ListView mListView;
    private TextView txtTitle;
    private PtrClassicFrameLayout mPtrRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberId = getIntent().getLongExtra("memberId", 0);
        setContentView(R.layout.activity_my_answer);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        if (0 == memberId) {
            txtTitle.setText(getString(R.string.my_answer));
        } else {
            txtTitle.setText(getString(R.string.his_answer));
        }

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);
        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull gesture only starts a refresh when the list content is already scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1; the listener clears the old rows when
                // page 1 arrives.
                getAnswerList(1);
            }
        });
        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        // Posting with a delay runs the refresh after initView returns, when mAnswerList, the
        // adapter and the listeners below already exist for the response to use.
        mPtrRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 200);
        mAnswerList = new ArrayList<Answer>();
        // The adapter holds this same list instance, so the listener edits it in place and only
        // notifies.
        mAnswerAdapter = new AnswerAdapter(this, mAnswerList);
        mListView = (ListView) findViewById(R.id.listview);
        // Shown instead of the list while the adapter has no rows, for example before the first
        // response or when the member has no answers.
        mListView.setEmptyView(findViewById(R.id.layout_empty));
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mAnswerAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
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
     * Both page counters come from the server's responses; while both are 0 the scroll check below
     * never asks for more.
     */
    private int mTotalPage;
    private int mCurrentPage = 0;
    /**
     * Set when a next-page request starts and cleared on its response, so repeated scroll events
     * don't request the same page twice.
     */
    private boolean mIsLoading;

    private NewsManager.OnGetAnswerListFinishedListener mOnGetAnswerListFinishedListener = new NewsManager.OnGetAnswerListFinishedListener() {

        @Override
        public void onGetAnswerListFinished(Response response, AnswerList answerList) {
            // Cleared on failure too, so a failed page can be requested again by scrolling.
            mIsLoading = false;
            if (response.isSuccess()) {
                mCurrentPage = answerList.getPage().getCurrentPage();
                mTotalPage = answerList.getPage().getTotalPage();
                // Page 1 replaces all rows and invalidates the adapter; any later page is appended
                // and only reported as changed.
                if (mCurrentPage == 1) {
                    mAnswerList.clear();
                    mAnswerList.addAll(answerList.getAnswerList());
                    mAnswerAdapter.notifyDataSetInvalidated();
                } else {
                    mAnswerList.addAll(answerList.getAnswerList());
                    mAnswerAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(MyAnswerActivity.this, response);
            }
            // Ends the pull animation whether the request came from a pull or from scrolling.
            mPtrRefresh.refreshComplete();
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Example: 10 rows loaded, page 1 of 3; last visible position 8 gives 10, not above
            // 10, so nothing happens; position 9 gives 11 and page 2 is requested. It runs only
            // when the scroll state changes, not on every scroll frame.
            if (!mIsLoading && view.getLastVisiblePosition() + 2 > mAnswerList.size() && mCurrentPage < mTotalPage) {
                mIsLoading = true;
                getAnswerList(mCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MyAnswerActivity.this, AnswerDetailActivity.class);
            // The clicked position indexes mAnswerList directly.
            intent.putExtra("answerId", mAnswerList.get(position).getAnswerId());
            startActivity(intent);
        }
    };

    private void getAnswerList(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();

        // memberId is sent only for another member; without it the request covers the current
        // user.
        if (0 != memberId) {
            datas.put("memberId", memberId);
        }
        // Fixed page size of 10; the scroll threshold above works on row counts, not on this
        // value.
        datas.put("pageSize", 10);
        datas.put("currentPage", currentPage);
        GalnoDexApplication.getNewsManager().getMyAnswerList(datas, mOnGetAnswerListFinishedListener);
    }
}
