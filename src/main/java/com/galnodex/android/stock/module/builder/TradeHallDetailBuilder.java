/*
 * Builds the trading hall summary. It holds the current match id, the list of matches parsed by
 * TradeMatchBuilder, and the user's asset, rate, rank, balance and link fields.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.TradeHallDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析业务用
 */
public class TradeHallDetailBuilder {
	public static TradeHallDetail build(JSONObject json) throws JSONException {
		TradeHallDetail tradeHallDetail = new TradeHallDetail();
		tradeHallDetail.setmCurrMatchId(json.optLong("currMatchId"));
		tradeHallDetail.setmMatchList(
				TradeMatchBuilder.buildList(json.optJSONArray("matchList")));
		// totalAsset and avaliableBalance use optLong, so fractions are dropped, unlike
		// StockBuilder, which reads totalAsset as a double. totalRate and matchLeftDays are kept
		// as text.
		tradeHallDetail.setmTotalAsset(json.optLong("totalAsset"));
		tradeHallDetail.setmTotalRate(json.optString("totalRate"));
		tradeHallDetail.setmRank(json.optInt("rank"));
		tradeHallDetail.setmAvaliableBalance(json.optLong("avaliableBalance"));
		tradeHallDetail.setmMatchLeftDays(json.optString("matchLeftDays"));
		tradeHallDetail.setmQueryUrl(json.optString("queryUrl"));
		tradeHallDetail.setmIncomeAnalysisUrl(json.optString("incomeAnalysisUrl"));
		return tradeHallDetail;
	}
}
