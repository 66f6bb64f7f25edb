/*
 * Shows a paged list of the people who follow the member, loaded through the news manager into one
 * adapter-backed list. Page 1 is requested by a pull on the header, by the delayed auto-refresh at
 * start, and by a return from a zone with RESULT_OK. The scroll listener requests mCurrentPage + 1
 * while pages remain. Every answer arrives in one listener, which records the server's page
 * numbers, replaces or extends mFansList and closes the refresh header. mFansList is shared with
 * PeopleListAdapter, so it is changed in place and never reassigned.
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

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.adapter.PeopleListAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Info;
import com.galnodex.android.stock.module.api.InfoList;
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
 * The members who follow the current user, 20 per page: the fans-list call with type "fans". A
 * pull reloads page 1, scrolling to the end loads the next page, and a row opens that member's zone.
 */
public class MyFansActivity extends BaseActivity {

    /**
     * Request code for opening a fan's zone. onActivityResult reloads only when this code comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_CHANGED = 1;

    private PtrClassicFrameLayout mPtrRefresh;
    private ListView mListView;

    private ArrayList<Info> mFansList;
    private PeopleListAdapter mFansAdapter;

    /**
     * Both page fields are set only from server answers, never from the request sent. They start
     * at 0, so the check 0 < 0 blocks any scroll load until the first answer has arrived.
     */
    private int mCurrentPage = 0;
    private int mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);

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
                getMyFansList(1);
            }
        });
        // The first load goes through autoRefresh so the header shows progress. It is posted with
        // a 150 ms delay, so it runs after the rest of onCreate has created mFansList and the
        // adapter.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh(true);
            }
        }, 150);

        mFansList = new ArrayList<Info>();
        mFansAdapter = new PeopleListAdapter(this, mFansList);
        mListView = (ListView) findViewById(R.id.listview);
        // While mFansList is empty, txt_empty is shown in place of the list, including before the
        // first answer.
        mListView.setEmptyView(findViewById(R.id.txt_empty));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setAdapter(mFansAdapter);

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
     * Following or unfollowing a fan in their zone returns RESULT_OK, which reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGED) {
            // Reloads page 1 after a 200 ms delay, through the same autoRefresh path used at
            // start, so the header shows the reload.
            mPtrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRefresh.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Builds the request: type "fans" selects followers, pageSize is fixed at 20, and currentPage
     * is 1-based as the callers pass it. The answer goes to mOnGetMyFansListFinishedListener, not
     * back to the caller.
     */
    private void getMyFansList(int currentPage) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("type", "fans");
        datas.put("currentPage", currentPage);
        datas.put("pageSize", 20);

        GalnoDexApplication.getNewsManager().getMyFansList(datas, mOnGetMyFansListFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MyFansActivity.this, HisZoneActivity.class);
            // position indexes mFansList directly, which matches because the adapter shows that
            // same list and no header views are added.
            intent.putExtra("memberId", mFansList.get(position).getMemberId());
            startActivityForResult(intent, REQUEST_CHANGED);
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getLastVisiblePosition() + 2 > size holds once the last row is visible. With 20
            // rows, position 19 gives 21 > 20 and loads, while position 18 gives 20 > 20 and does
            // not. The check runs on scroll state changes, not on every scroll step.
            if ((view.getLastVisiblePosition() + 2) > mFansList.size() && mCurrentPage < mTotalPage) {
                getMyFansList(mCurrentPage + 1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private NewsManager.OnGetMyFansListFinishedListener mOnGetMyFansListFinishedListener = new NewsManager.OnGetMyFansListFinishedListener() {
        @Override
        public void onGetMyFansListFinished(Response response, InfoList infoList) {
            if (response.isSuccess()) {
                // Page 1 replaces the list and later pages are appended.
                mCurrentPage = infoList.getPage().getCurrentPage();
                mTotalPage = infoList.getPage().getTotalPage();
                // The branch uses the page number the server returned, so any page 1 answer clears
                // the old rows first.
                if (mCurrentPage == 1) {
                    mFansList.clear();
                    mFansList.addAll(infoList.getInfoList());
                    // notifyDataSetInvalidated follows a full replace, and notifyDataSetChanged
                    // follows an append.
                    mFansAdapter.notifyDataSetInvalidated();
                } else {
                    mFansList.addAll(infoList.getInfoList());
                    mFansAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(MyFansActivity.this, response);
            }
            // Runs on success and on failure, so the header never stays in its refreshing state
            // after an answer.
            mPtrRefresh.refreshComplete();
        }
    };

}
