/*
 * Shows the trading hall for one match: total asset, return rate, rank and available balance, plus
 * buttons that open the buy, sell, position and withdraw screens, two web pages, and the rank and
 * detail screens. Each resume reloads the hall through the trade manager with the current match
 * id. The reply rebuilds two parallel name and id lists and then fills the views. mMatchId is the
 * shared state: taps pass it on, picking a match in the list dialog changes it and reloads, and
 * every successful reply overwrites it with the server's current match.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.activity.MatchDetailActivity;
import com.galnodex.android.stock.activity.MatchRankActivity;
import com.galnodex.android.stock.activity.WebActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TradeHallDetail;
import com.galnodex.android.stock.module.api.TradeMatch;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Taps on the six image views, the two layouts and the match name text all come to onClick.
 * Logged-out users are sent to the login screen instead of the entrust or web screens.
 */
public class TradingZoneFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TradingZoneFragment";

    // requestCode标识请求的标志
    public static final int REQUEST_SEARCH = 1;
    public static final int REQUEST_ANALYZE = 2;

    // 定义各个控件id
    private LinearLayout mLayoutBuy;
    private ImageView mImgBuy;
    private LinearLayout mLayoutSell;
    private ImageView mImgSell;
    private LinearLayout mLayoutPosition;
    private ImageView mImgPosition;
    private LinearLayout mLayoutWithdraw;
    private ImageView mImgWithdraw;
    private LinearLayout mLayoutSearch;
    private ImageView mImgSearch;
    private LinearLayout mLayoutAnalyze;
    private ImageView mImgAnalyze;
    private TextView mTextShowMatchList;
    private TextView mTextTotalAsset;
    private TextView mTextTotalRate;
    private TextView mTextRank;
    private TextView mTextAvailableBalance;
    private TextView mTextTradeMatchName;
    private TextView mTextRemainDays;
    private Dialog mProgressDialog;
    private LinearLayout mLayoutChampionList;
    private LinearLayout mLayoutMatchDetails;

    // 声明一个比赛赛事实体类对象类型
    private TradeHallDetail mTradeHallDetail;

    // 声明赛事数据列表
    private List<TradeMatch> mTradeMatchList;
    /**
     * Filled together from mTradeMatchList, so index i of the name list and index i of the id list
     * describe the same match; both stay null until the first successful reply.
     */
    private List<String> mTradeMatchNameList;
    private List<String> mTradeMatchIdList;
    private boolean mOperateCycle;

    /**
     * Held as a String because the id list holds Strings; the rank and detail taps parse it to a
     * long, so "0" reaches those screens as 0.
     */
    private String mMatchId = "0";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // 使用LayoutInflater填充当前布局
        View view = inflater.inflate(R.layout.fragment_trading_zone, container, false);

        // 根据id，实例化各个控件
        mLayoutBuy = (LinearLayout) view.findViewById(R.id.layout_buy);
        mLayoutSell = (LinearLayout) view.findViewById(R.id.layout_sell);
        mLayoutPosition = (LinearLayout) view.findViewById(R.id.layout_position);
        mImgPosition = (ImageView) view.findViewById(R.id.img_position);
        mLayoutWithdraw = (LinearLayout) view.findViewById(R.id.layout_withdraw);
        mImgWithdraw = (ImageView) view.findViewById(R.id.img_withdraw);
        mLayoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);
        mImgSearch = (ImageView) view.findViewById(R.id.img_search);
        mLayoutAnalyze = (LinearLayout) view.findViewById(R.id.layout_analyze);
        mImgAnalyze = (ImageView) view.findViewById(R.id.img_analyze);
        mLayoutChampionList = (LinearLayout) view.findViewById(R.id.layout_champion_list);
        mLayoutMatchDetails = (LinearLayout) view.findViewById(R.id.layout_competition_details);
        mImgBuy = (ImageView) view.findViewById(R.id.img_buy);
        mImgSell = (ImageView) view.findViewById(R.id.img_sell);
        mTextShowMatchList = (TextView) view.findViewById(R.id.txt_show_match_list);
        mTextTotalAsset = (TextView) view.findViewById(R.id.txt_total_asset);
        mTextTotalRate = (TextView) view.findViewById(R.id.txt_total_rate);
        mTextRank = (TextView) view.findViewById(R.id.txt_rank);
        mTextAvailableBalance = (TextView) view.findViewById(R.id.txt_avaliable_balance);
        mTextTradeMatchName = (TextView) view.findViewById(R.id.txt_trade_match_name);
        mTextRemainDays = (TextView) view.findViewById(R.id.txt_remain_days);

        mImgBuy.setOnClickListener(this);
        mImgSell.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        mImgAnalyze.setOnClickListener(this);
        mImgPosition.setOnClickListener(this);
        mImgWithdraw.setOnClickListener(this);
        mLayoutChampionList.setOnClickListener(this);
        mLayoutMatchDetails.setOnClickListener(this);
        mTextShowMatchList.setOnClickListener(this);

        // Made once per view and reused by every reload: getMatchDetail shows it and the reply
        // listener hides it.
        mProgressDialog = AppUtils.createLoadingDialog(getActivity());

        return view;
    }
    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: ");
        // dismiss here, rather than the hide used after each reply, so the dialog window is
        // removed before the view goes away.
        mProgressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // Runs on every resume, not only the first, so coming back from the entrust, web, rank or
        // detail screens refreshes the figures for the current mMatchId.
        getMatchDetail();
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    /**
     * Sends the request for the current mMatchId; the result arrives later in
     * mOnGetTradeHallFinishedListener, which hides the dialog shown here.
     */
    private void getMatchDetail() {
        // 实例化请求所需数据的map对象，并添加数据
        Map<String, Object> datas = new HashMap<>();
        // "0" means no match has been chosen yet, at the start or after a load listing no match;
        // it is sent as an empty matchId.
        if (mMatchId.equals("0")) {
            datas.put("matchId", "");
        } else {
            datas.put("matchId", mMatchId);
        }

        // 显示进度提示框
        mProgressDialog.show();

        // 获取交易大厅信息
        GalnoDexApplication.getTradeManager().getTradeHallDetail(datas, mOnGetTradeHallFinishedListener);
    }

    // 监听是否获取交易大厅信息
    private TradeManager.OnGetTradeHallFinishedListener mOnGetTradeHallFinishedListener = new TradeManager.OnGetTradeHallFinishedListener(){

        @Override
        public void OnGetTradeHallFinished(Response response, TradeHallDetail tradeHallDetail) {
            // On failure the stored detail, lists and mMatchId keep their earlier values, so the
            // screen keeps showing the last good data.
            if (response.isSuccess()){
                // 获取到赛事信息的实体类对象
                mTradeHallDetail = tradeHallDetail;

                // 获取赛事列表
                mTradeMatchList = mTradeHallDetail.getmMatchList();
                // Both lists must be rebuilt before setTradeMatchDetail, which looks the server's
                // current id up in them.
                mTradeMatchNameList = getTradeMatchNameList();
                mTradeMatchIdList = getTradeMatchIdList();

                setTradeMatchDetail(tradeHallDetail);
            }else {
                AppUtils.handleErrorResponse(getActivity(), response);
            }
            mProgressDialog.hide();
        }

    };

    private void setTradeMatchDetail(TradeHallDetail tradeHallDetail){

        // The server's current match id replaces any earlier choice. If it is not in the list, the
        // first listed match is used instead, or "0" when the list is empty. For example, current
        // id 5 with ids ["3","7"] gives mMatchId "3".
        mMatchId = ""+tradeHallDetail.getmCurrMatchId();

        if (mTradeMatchIdList.contains(mMatchId)){
            // contains has already shown the id is listed, so indexOf returns a valid index, and
            // the name at that same index is shown.
            mTextTradeMatchName.setText(mTradeMatchNameList.get(mTradeMatchIdList.indexOf(mMatchId)));
        }else{
            if (mTradeMatchNameList.size() > 0){
                mMatchId = mTradeMatchIdList.get(0);
                mTextTradeMatchName.setText(mTradeMatchNameList.get(0));
            }else{
                mMatchId = "0";
                mTextTradeMatchName.setText("");
            }
        }

        mTextTotalAsset.setText(DataUtils.convertCurrencyFormat(tradeHallDetail.getmTotalAsset()));
        mTextTotalRate.setText(tradeHallDetail.getmTotalRate() + "%");
        // A rank of 0 is shown as "--"; any other value is printed as is, so 12 gives "12".
        if (tradeHallDetail.getmRank() == 0){
            mTextRank.setText("--");
        }else {
            mTextRank.setText(tradeHallDetail.getmRank()+"");
        }
        mTextAvailableBalance.setText(DataUtils.convertCurrencyFormat(tradeHallDetail.getmAvaliableBalance()));


    }

    @Override
    public void onClick(View v) {
        // Only the rank and detail cases use this intent; the other cases build their own in the
        // helper methods.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.img_buy:
                // The second argument is the trade type passed on as "type": 0 for buy, 1 for
                // sell, 3 for position and 2 for withdraw, following the button tapped.
                startEntrustActivity(mMatchId, 0, SrcType.SRC_TRADINGZONE_TOENTRUST);
                break;

            case R.id.img_sell:
                startEntrustActivity(mMatchId, 1, SrcType.SRC_TRADINGZONE_TOENTRUST);
                break;

            case R.id.img_position:
                startEntrustActivity(mMatchId, 3, SrcType.SRC_TRADINGZONE_TOENTRUST);
                break;
            case R.id.img_withdraw:
                startEntrustActivity(mMatchId, 2, SrcType.SRC_TRADINGZONE_TOENTRUST);
                break;
            case R.id.img_search:
                // The urls come with the hall data: a tap before it has loaded does nothing.
                if (mTradeHallDetail == null) {
                    return;
                }
                // The url is the one from the last successful reply, so it matches whichever match
                // that reply described.
                startWebViewActivity(mTradeHallDetail.getmQueryUrl(), SrcType.SRC_TRADINGZONE_TOWEB, getString(R.string.search));
                break;
            case R.id.img_analyze:
                if (mTradeHallDetail == null) {
                    return;
                }
                startWebViewActivity(mTradeHallDetail.getmIncomeAnalysisUrl(), SrcType.SRC_TRADINGZONE_TOWEB, getString(R.string.analyze));
                break;
            case R.id.layout_champion_list:
                intent.setClass(getActivity(), MatchRankActivity.class);
                // The String id is parsed into a long extra "id"; with no match listed, "0"
                // becomes 0.
                intent.putExtra("id", Long.valueOf(mMatchId));
                startActivity(intent);
                break;
            case R.id.layout_competition_details:
                intent.setClass(getActivity(), MatchDetailActivity.class);
                intent.putExtra("id", Long.valueOf(mMatchId));
                startActivity(intent);
                break;

            case R.id.txt_show_match_list:
                showMatchList();
                break;

            default:
                break;
        }
    }


    /**
     * 启动WebView界面
     * @param url 需要前往的界面url
     * @param flag 交易赛事界面源ID
     * @param title 界面title
     */
    private void startWebViewActivity(String url, int flag, String title){
        Intent intent = new Intent();
        // Logged-out users go to the login screen, which still receives the same url, title and
        // srcType extras the web screen would get.
        if (!GalnoDexApplication.getConfigManager().isLogined()){
            intent.setClass(getActivity(), LoginInadvanceActivity.class);
        }else {
            intent = new Intent(getActivity(), WebActivity.class);
        }
        // 在intent数据中添加数据，url地址
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("srcType", flag);
        startActivity(intent);
    }

    /**
     * 启动交易大厅操作界面
     * @param id 赛事ID
     * @param type 交易类型
     * @param flag TradeZoneFragment的flag为8
     */
    private void startEntrustActivity(String id, int type, int flag){
        Intent intent = new Intent();
        // Only the login branch adds srcType. The login screen gets the match id as the long
        // "srcId", the entrust screen as the String "id" it reads; both get the trade type as "type".
        if (!GalnoDexApplication.getConfigManager().isLogined()){
            intent.setClass(getActivity(), LoginInadvanceActivity.class);
            intent.putExtra("srcType", flag);
            intent.putExtra("srcId", Long.valueOf(id));
            intent.putExtra("type", type);
        } else {
            intent.setClass(getActivity(), EntrustActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }



    private void showMatchList(){
        SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity(), R.style
                .custom_animation_dialog);
        dialog.setSingleChoiceItems(mTradeMatchNameList);
        dialog.setOnCompletedListener(new SingleChoiceDialog.OnCompletedListener() {
            @Override
            public void onCompletedFinished(int index) {
                // Only an index below the list size changes the match. The new id is then
                // requested, and the reply's current match id overwrites mMatchId again in
                // setTradeMatchDetail, falling back to the first listed match if the server's id
                // is not in the list.
                if(index < mTradeMatchNameList.size()){
                    mMatchId = mTradeMatchIdList.get(index);
                    getMatchDetail();
                }
            }
        });
        // Gravity is set on the dialog's window so the picker opens at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * Copies names in mTradeMatchList order; getTradeMatchIdList walks the same list the same way,
     * which keeps the two lists aligned by index. An empty match list gives an empty result.
     */
    private List<String> getTradeMatchNameList(){
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mTradeMatchList.size(); i++){
            nameList.add(mTradeMatchList.get(i).getmMatchName());
        }
        return nameList;
    }
    private List<String> getTradeMatchIdList(){
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < mTradeMatchList.size(); i++){
            idList.add(mTradeMatchList.get(i).getmMatchId());
        }
        return idList;
    }
}
