/*
 * Shows the trading account summary and the list of held positions for the match whose id the
 * hosting EntrustActivity provides. Loading starts either from onResume, when the page is already
 * visible, or from setUserVisibleHint, when the page becomes visible while resumed. The reply is
 * stored in mPositionList for the summary text views and copied into mPosList, which the adapter
 * displays. The header and the list share one touch behavior that keeps their horizontal scrolling
 * in step. Tapping a row toggles that position's open state.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.adapter.PositionAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Position;
import com.galnodex.android.stock.module.api.PositionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionFragment extends BaseFragment {

    private PositionAdapter mPositionAdapter;
    private TextView mTxtTotalAsset;
    private TextView mTxtPositionFloat;
    private TextView mTxtStockAsset;
    private TextView mTxtPositionPercent;
    private TextView mTxtFundBalance;
    private TextView mTxtEnableBalance;
    private List<Position> mPosList = new ArrayList<Position>();// 持仓列表
    private RelativeLayout mHead;// 头部对象
    private ListView mListView;// 列表框
    /**
     * Touch x positions shared by both ListViewAndHeadViewTouchListener instances: mStartX is set
     * on ACTION_DOWN and compared with mEndX on ACTION_UP.
     */
    private int mStartX;
    private int mEndX;
    // 横向滑动超过该距离时拦截点击
    private static final int SWIPE_THRESHOLD = 50;
    /**
     * Loading dialog. It is shown by getMyPosition, hidden at the end of each reply that arrives
     * while attached, and dismissed in onDestroy.
     */
    private Dialog mProgressDialog;

    private UserManager.OnGetMyPositionFinishedListener mOnGetMyPositionFinishedListener = new UserManager.OnGetMyPositionFinishedListener() {
        @Override
        public void OnGetMyPositionFinished(Response response, PositionList positionList) {
            // A reply that comes after the user has left the screen is dropped.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                // Stored so that setViewInfo can redraw later. The summary is drawn now only if
                // onInitView has already created the text views; otherwise onInitView draws it
                // from this stored value.
                mPositionList = positionList;
                if (mViewInited) {
                    setViewInfo();
                }
                // Refilled in place rather than replaced, because the adapter was built with this
                // same list object.
                mPosList.clear();
                mPosList.addAll(positionList.getPositionList());
                if (mPositionAdapter != null) {
                    mPositionAdapter.notifyDataSetChanged();
                }
            } else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }

            // Hidden after both success and error, so a failed request does not leave the dialog
            // up.
            mProgressDialog.hide();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and bound to the activity that is current at
        // onCreate.
        mProgressDialog = AppUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_position, container, false);
        mTxtTotalAsset = (TextView) view.findViewById(R.id.txt_total_asset);
        mTxtPositionFloat = (TextView) view.findViewById(R.id.txt_position_float);
        mTxtStockAsset = (TextView) view.findViewById(R.id.txt_stock_asset);
        mTxtPositionPercent = (TextView) view.findViewById(R.id.txt_position_percent);
        mTxtFundBalance = (TextView) view.findViewById(R.id.txt_fund_balance);
        mTxtEnableBalance = (TextView) view.findViewById(R.id.txt_enable_balance);
        // Drawn first from the default mPositionList, or from an earlier reply if one arrived
        // before the view existed.
        setViewInfo();

        mHead = (RelativeLayout) view.findViewById(R.id.head);
        mHead.setFocusable(true);
        mHead.setClickable(true);
        // The header and the list both get the listener, so a drag over either one scrolls the
        // header's HorizontalScrollView.
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchListener());

        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        mPositionAdapter = new PositionAdapter(getActivity(), mPosList, mHead);
        mListView.setAdapter(mPositionAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Set last, so the listener calls setViewInfo only once all six text views have been
        // assigned.
        mViewInited = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager makes a new page visible before adding it; it loads once resumed.
        if (getUserVisibleHint()) {
            getMyPosition();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed rather than hidden, so the dialog's window goes away with the fragment.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private boolean mViewInited = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a page that becomes visible while it is already resumed; onResume covers the
        // reverse order.
        if (isVisibleToUser && isResumed()) {
            getMyPosition();
        }
    }

    /**
     * Starts as an empty PositionList, so setViewInfo has values to format before the first reply.
     */
    private PositionList mPositionList = new PositionList();

    private void getMyPosition() {
        // The cast requires the hosting activity to be EntrustActivity. Its match id is the only
        // request parameter.
        EntrustActivity entrustActivity = (EntrustActivity) getActivity();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("stockMatchId", entrustActivity.getMatchId());
        mProgressDialog.show();
        GalnoDexApplication.getUserManager().getMyPosition(datas, mOnGetMyPositionFinishedListener);
    }

    private void setViewInfo() {
        mTxtTotalAsset.setText(DataUtils.convertTwoDecimal(mPositionList.getTotalAsset()));
        mTxtPositionFloat.setText(DataUtils.convertTwoDecimal(mPositionList.getPositionFloat()));
        mTxtStockAsset.setText(DataUtils.convertTwoDecimal(mPositionList.getStockAsset()));
        mTxtPositionPercent.setText(getActivity().getString(R.string.percent_number,
                DataUtils.convertTwoDecimal(mPositionList.getPositionPercent())));
        mTxtFundBalance.setText(DataUtils.convertTwoDecimal(mPositionList.getFundBalance()));
        mTxtEnableBalance.setText(DataUtils.convertTwoDecimal(mPositionList.getEnableBalance()));

        // The float color follows the sign reported by compareDouble: 1 gives red, -1 gives green
        // and 0 gives dark gray; for example, a float of 12.5 is shown in red. Any other return
        // value leaves the color unchanged.
        if (1 == DataUtils.compareDouble(mPositionList.getPositionFloat(), 0)) {
            mTxtPositionFloat.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else if (-1 == DataUtils.compareDouble(mPositionList.getPositionFloat(), 0)) {
            mTxtPositionFloat.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else if (0 == DataUtils.compareDouble(mPositionList.getPositionFloat(), 0)) {
            mTxtPositionFloat.setTextColor(getActivity().getResources().getColor(R.color.dark_gray));
        }
    }

    // 为ListView设置监听事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes mPosList directly. The tapped entry's open state is flipped
            // and the whole list is redrawn.
            mPosList.get(position).toggleOpen();
            mPositionAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Shared by the header and the list. Every event is forwarded to the header's
     * HorizontalScrollView so the columns scroll together. The ACTION_UP of a horizontal swipe
     * longer than SWIPE_THRESHOLD pixels is consumed, so it does not register as a tap. Example: down at
     * x=100 and up at x=160 gives 60 > 50, so the event is consumed.
     */
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 当在列表头 或 列表填充HorizontalScrollView滑动时
            HorizontalScrollView headScrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);

            int action = event.getAction();
            switch (action) {
            // 手指按下时的x坐标
                case MotionEvent.ACTION_DOWN:
                    mStartX = (int) event.getX();
                    break;
                // 手指松开时的x坐标
                case MotionEvent.ACTION_UP:
                    mEndX = (int) event.getX();
                    if (Math.abs(mEndX - mStartX) > SWIPE_THRESHOLD) {

                        return true;
                    }
                    break;
            }
            return false;
        }
    }

}
