/*
 * Shows the trading hall for a stock-trading match and routes the user to the buy, sell, withdraw,
 * position, search, analysis, ranking and rules screens. Each onResume sends a hall-detail request
 * through the trade manager. The callback stores the response, fills the asset, rate, rank and
 * balance views and replaces mMatchId with the current match id, which later requests and
 * navigation taps then use. The loading dialog is shown before each request and hidden in the
 * callback whether or not the request succeeded. The entrust and web screens are swapped for the
 * login screen when the config manager reports no login.
 */
package com.galnodex.android.stock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TradeHallDetail;
import com.galnodex.android.stock.module.api.TradeMatch;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mImgBuy,mImgSell,mImgPosition,mImgWithdraw,mImgAnalyze,mImgSearch;
	
	private TextView mTxtTotalAsset,mTxtTotalRate,mTxtRank,mTxtAvaliableBalance,mTxtRemainDays;
	private LinearLayout mLayoutBuy, mLayoutSell, mLayoutPosition, mLayoutWithdraw, mLayoutAnalyze, mLayoutSearch;
	private LinearLayout mLayoutChampionList,mLayoutCompetitionDetails;
	private List<TradeMatch> mTradeMatchList;
	private TradeHallDetail mTradeHallDetail;
	private Dialog mProgressDialog;
	/**
	 * Starts as "0", which getMatchDetail sends as an empty matchId. After a successful response
	 * it holds the server's current match id as text, e.g. "57", and the next request sends that.
	 * The ranking and rules taps parse it with Long.valueOf, so it must stay a decimal number.
	 */
	private String mMatchId = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);	
		initView();
	}
	
	@Override
	protected void onResume(){
		// Runs before super.onResume so the hall data, and with it mMatchId, is refetched each
		// time the screen returns to the front, e.g. after coming back from the entrust screen.
		getMatchDetail();
		super.onResume();
	}	
	
	@Override
	protected void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	private void initView(){
		mTxtTotalAsset = (TextView) findViewById(R.id.txt_total_asset);
		mTxtTotalRate =  (TextView) findViewById(R.id.txt_total_rate);
		mTxtRank = (TextView)findViewById(R.id.txt_rank);
		mTxtAvaliableBalance = (TextView) findViewById(R.id.txt_avaliable_balance);
		
		mLayoutBuy = (LinearLayout) findViewById(R.id.layout_buy);
		mImgBuy = (ImageView) findViewById(R.id.img_buy);
		mLayoutSell = (LinearLayout) findViewById(R.id.layout_sell);
		mImgSell = (ImageView) findViewById(R.id.img_sell);
		mLayoutPosition = (LinearLayout) findViewById(R.id.layout_position);
		mImgPosition = (ImageView) findViewById(R.id.img_position);
		mLayoutWithdraw = (LinearLayout) findViewById(R.id.layout_withdraw);
		mImgWithdraw = (ImageView) findViewById(R.id.img_withdraw);
		mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
		mImgSearch = (ImageView) findViewById(R.id.img_search);
		mLayoutAnalyze = (LinearLayout) findViewById(R.id.layout_analyze);
		mImgAnalyze = (ImageView) findViewById(R.id.img_analyze);
		
		mLayoutChampionList = (LinearLayout) findViewById(R.id.layout_champion_list);
		mLayoutCompetitionDetails = (LinearLayout) findViewById(R.id.layout_competition_details);
		
		mTxtRemainDays = (TextView) findViewById(R.id.txt_remain_days);
		mImgBuy.setOnClickListener(this);
		mImgSell.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mImgAnalyze.setOnClickListener(this);
		mImgPosition.setOnClickListener(this);
		mImgWithdraw.setOnClickListener(this);
		
		mLayoutChampionList.setOnClickListener(this);
		mLayoutCompetitionDetails.setOnClickListener(this);
		
		// Created once here and reused by every request; onDestroy dismisses it.
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {	
		case R.id.img_buy:
			// Buttons map to trade types 0 buy, 1 sell, 3 position and 2 withdraw. All four send
			// the current mMatchId, which is still "0" until the first hall response arrives.
			startEntrustActivity(mMatchId,0,SrcType.SRC_TRADINGZONE_TOENTRUST);
			break;
		case R.id.img_sell:
			startEntrustActivity(mMatchId,1,SrcType.SRC_TRADINGZONE_TOENTRUST);
			break;
		case R.id.img_position:
			startEntrustActivity(mMatchId,3,SrcType.SRC_TRADINGZONE_TOENTRUST);
			break;
		case R.id.img_withdraw:
			startEntrustActivity(mMatchId,2,SrcType.SRC_TRADINGZONE_TOENTRUST);
			break;
		case R.id.img_search:
			// mTradeHallDetail is assigned only after a successful hall-detail response, and both
			// web buttons read their URL from it: a tap before then does nothing.
			if (mTradeHallDetail == null) {
				return;
			}
			startWebViewActivity(mTradeHallDetail.getmQueryUrl(), SrcType.SRC_TRADINGZONE_TOWEB,getString(R.string.search));
			break;
		case R.id.img_analyze:
			if (mTradeHallDetail == null) {
				return;
			}
			startWebViewActivity(mTradeHallDetail.getmIncomeAnalysisUrl(), SrcType.SRC_TRADINGZONE_TOWEB,getString(R.string.analyze));
			break;
		case R.id.layout_champion_list: //冠军榜
			intent.setClass(TradeActivity.this, MatchRankActivity.class);
			// Sent as a long, so "0" before the first response becomes 0L.
			intent.putExtra("id", Long.valueOf(mMatchId));
			startActivity(intent);
			break;
		case R.id.layout_competition_details: // 赛制详情
			intent.setClass(TradeActivity.this, MatchDetailActivity.class);
			intent.putExtra("id", Long.valueOf(mMatchId));
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * With no login, the login screen gets the same url, title and srcType extras that the web
	 * screen would have received. Otherwise a fresh Intent targets WebActivity.
	 */
	private void startWebViewActivity(String url, int srcType, String title){
		Intent intent = new Intent();
		if (!GalnoDexApplication.getConfigManager().isLogined()) {
			intent.setClass(this, LoginInadvanceActivity.class);
		} else{
			intent = new Intent(this, WebActivity.class);
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("srcType", srcType);
		startActivity(intent);
	}
	/**
	 * Only the login branch carries srcType. The login screen gets the match id as the long "srcId",
	 * the entrust screen as the String "id" it reads; both get the trade type.
	 */
	private void startEntrustActivity(String id, int type,int srcType){
		Intent intent=new Intent();
		if (!GalnoDexApplication.getConfigManager().isLogined()) { //未登录
			intent.setClass(this, LoginInadvanceActivity.class);	
			intent.putExtra("srcType", srcType);
			intent.putExtra("srcId", Long.valueOf(id));
			intent.putExtra("type", type);
		} else {
			intent.setClass(this, EntrustActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type" ,type);
		}
		startActivity(intent);
	}
	
	/**
	 * While mMatchId is still "0" no id is sent; the reply then carries the current match, which
	 * setTradeMatchDetail stores.
	 */
	private void getMatchDetail(){
		Map<String, Object> datas = new HashMap<String, Object>();
		if (mMatchId.equals("0")) { // 未开赛
			datas.put("matchId", "");
		}else{ // 在赛中
			datas.put("matchId", mMatchId);
		}
		mProgressDialog.show();
		GalnoDexApplication.getTradeManager().getTradeHallDetail(datas, mOnGetTradeHallFinishedListener);
	}
	
	private TradeManager.OnGetTradeHallFinishedListener mOnGetTradeHallFinishedListener = new TradeManager.OnGetTradeHallFinishedListener() {
		
		@Override
		public void OnGetTradeHallFinished(Response response, TradeHallDetail tradeHallDetail) {
			// On failure the previous mTradeHallDetail and views are left as they were and the
			// error goes to AppUtils; the loading dialog is hidden in both cases.
			if (response.isSuccess()) {
				mTradeHallDetail = tradeHallDetail;
				mTradeMatchList = tradeHallDetail.getmMatchList();
				setTradeMatchDetail(tradeHallDetail);
			} else {
				AppUtils.handleErrorResponse(TradeActivity.this, response);
			}
			mProgressDialog.hide();				
			
		}
	};
	
	private void setTradeMatchDetail(TradeHallDetail tradeHallDetail){
		// Concatenating with "" turns the id into the String form used everywhere else, e.g. 57
		// becomes "57".
		mMatchId = tradeHallDetail.getmCurrMatchId()+"";
		mTxtTotalAsset.setText(DataUtils.convertCurrencyFormat(tradeHallDetail.getmTotalAsset()));
		// The rate is printed with "%" appended and no further formatting, e.g. a rate of 12 shows
		// as "12%".
		mTxtTotalRate.setText(tradeHallDetail.getmTotalRate() + "%");
		// A rank of 0 is shown as "--"; any other value is printed as is, e.g. 12 as "12".
		if (tradeHallDetail.getmRank() == 0) {
			mTxtRank.setText("--");
		}else{
			mTxtRank.setText(tradeHallDetail.getmRank()+"");
		}

		mTxtAvaliableBalance.setText(DataUtils.convertCurrencyFormat(tradeHallDetail.getmAvaliableBalance()));
	}
}
