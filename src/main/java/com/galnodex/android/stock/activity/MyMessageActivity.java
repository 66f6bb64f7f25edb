/*
 * Shows the current member's messages in a pull-to-refresh list, fed page by page from the news
 * manager. Page 1 comes from the header's refresh, which starts automatically after onCreate and
 * again on every pull. Later pages come from the scroll listener while mCurrentPage is below
 * mTotalPage. The one result listener stores the server's page numbers, updates mMessageList in
 * place for MyMessageAdapter, and closes the header on both success and failure.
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
import com.galnodex.android.stock.adapter.MyMessageAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Message;
import com.galnodex.android.stock.module.api.MessageList;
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

/**
 * 我的消息: the member's messages, 20 a page, pull to refresh and more on scroll.
 */
public class MyMessageActivity extends BaseActivity {

    private MyMessageAdapter mMyMessageAdapter;
    private ArrayList<Message> mMessageList;
    /**
     * Both page fields are set only from server answers. Because they start at 0, the check 0 < 0
     * blocks scroll loads until page 1 has arrived.
     */
    private int mCurrentPage = 0;
    private int mTotalPage;
    private PtrClassicFrameLayout mPtrRefresh;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        // A pull starts only when the list is scrolled to its top, as PtrDefaultHandler checks.
        // Every pull asks for page 1.
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMyMessageList(1);
            }
        });
        mPtrRefresh.setLastUpdateTimeRelateObject(this);
        // The first page loads through autoRefresh, once the list below is set up.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 200);

        mMessageList = new ArrayList<Message>();
        mMyMessageAdapter = new MyMessageAdapter(this, mMessageList);
        mListView = (ListView) findViewById(R.id.listview);
        // layout_empty takes the list's place while mMessageList has no rows, which includes the
        // time before the first answer.
        mListView.setEmptyView(findViewById(R.id.layout_empty));
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mMyMessageAdapter);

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

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The next page loads once the last row is visible.
            if (view.getLastVisiblePosition() + 2 > mMessageList.size()) {
                // Worked case: with 40 rows, last visible position 39 gives 41 > 40. The next page
                // is then asked for only while mCurrentPage < mTotalPage, so on page 2 of 2
                // nothing is sent.
                if (mCurrentPage < mTotalPage) {
                    getMyMessageList(mCurrentPage + 1);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * pageSize is fixed at 20, and currentPage is 1-based as the callers pass it. The answer
     * arrives in mOnGetMyMessageListFinishedListener, not here.
     */
    private void getMyMessageList(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("pageSize", 20);
        datas.put("currentPage", currentPage);
        GalnoDexApplication.getNewsManager().getMyMessageList(datas, mOnGetMyMessageListFinishedListener);
    }

    private NewsManager.OnGetMyMessageListFinishedListener mOnGetMyMessageListFinishedListener = new NewsManager.OnGetMyMessageListFinishedListener() {
        @Override
        public void onGetMyMessageListFinished(Response response, MessageList messageList) {
            if (response.isSuccess()) {
                // The page numbers are read before the branch because the branch depends on the
                // page the server returned, not the one requested.
                mCurrentPage = messageList.getPage().getCurrentPage();
                mTotalPage = messageList.getPage().getTotalPage();
                // Page 1 replaces the rows, a later page is appended.
                if (mCurrentPage == 1) {
                    mMessageList.clear();
                    mMessageList.addAll(messageList.getMessageList());
                    // notifyDataSetInvalidated follows replacing every row, and
                    // notifyDataSetChanged follows an append.
                    mMyMessageAdapter.notifyDataSetInvalidated();
                } else {
                    mMessageList.addAll(messageList.getMessageList());
                    mMyMessageAdapter.notifyDataSetChanged();
                }
            } else {
                // An error leaves the rows and page numbers as they were.
                AppUtils.handleErrorResponse(MyMessageActivity.this, response);
            }
            // Runs on both paths, so the header does not stay in its refreshing state.
            mPtrRefresh.refreshComplete();
        }
    };

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
