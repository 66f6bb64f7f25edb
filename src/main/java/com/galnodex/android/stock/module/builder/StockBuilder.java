/*
 * Maps a stock quote JSON object, together with the match account fields sent alongside it, onto a
 * Stock. Prices and percentages are doubles, so absent ones become NaN rather than 0. The
 * five-level order book arrives as numbered flat keys, such as buyPrice1 to buyPrice5. These are
 * packed into four arrays of length five, with index 0 holding level 1.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Stock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票
 */
public class StockBuilder {
	public static Stock build(JSONObject jsonObject)throws JSONException {
		Stock stock = new Stock();
		stock.setId(jsonObject.optLong("id"));
		stock.setName(jsonObject.optString("name"));
		stock.setGmtApplyStart(jsonObject.optString("gmtApplyStart"));
		stock.setGmtMatchOver(jsonObject.optString("gmtMatchOver"));
		stock.setTotalAsset(jsonObject.optDouble("totalAsset"));
		stock.setFundBalance(jsonObject.optDouble("fundBalance"));
		stock.setEnableBalance(jsonObject.optDouble("enableBalance"));
		stock.setPositionPercent(jsonObject.optDouble("positionPercent"));
		stock.setPositionFloat(jsonObject.optDouble("positionFloat"));
		stock.setExchangeType(jsonObject.optString("exchangeType"));
		stock.setStockName(jsonObject.optString("stockName"));
		stock.setLastPrice(jsonObject.optDouble("lastPrice"));
		stock.setChangedPrice(jsonObject.optDouble("changedPrice"));
		stock.setClosePrice(jsonObject.optDouble("closePrice"));
		stock.setOpenPrice(jsonObject.optDouble("openPrice"));
		stock.setHighPrice(jsonObject.optDouble("highPrice"));
		stock.setLowPrice(jsonObject.optDouble("lowPrice"));
		stock.setAmpPercent(jsonObject.optDouble("ampPercent"));
		stock.setUpPrice(jsonObject.optDouble("upPrice"));
		stock.setDownPrice(jsonObject.optDouble("downPrice"));
		stock.setMaxAmount(jsonObject.optLong("maxAmount"));
		// isStop defaults to false when the key is missing.
		stock.setIsStop(jsonObject.optBoolean("isStop"));
		// Example: buyPrice1 = 10.5 with buyPrice2 missing gives buyPrice[0] = 10.5 and
		// buyPrice[1] = NaN.
		double[] buyPrice = new double[]{jsonObject.optDouble("buyPrice1"), jsonObject.optDouble("buyPrice2"),
				jsonObject.optDouble("buyPrice3"), jsonObject.optDouble("buyPrice4"), jsonObject.optDouble("buyPrice5")};
		stock.setBuyPrice(buyPrice);
		// Volumes use optLong, so a missing level gives 0 and a fractional value is truncated.
		long[] buyAmount = new long[]{jsonObject.optLong("buyAmount1"), jsonObject.optLong("buyAmount2"),
				jsonObject.optLong("buyAmount3"), jsonObject.optLong("buyAmount4"), jsonObject.optLong("buyAmount5")};
		stock.setBuyAmount(buyAmount);
		double[] sellPrice = new double[]{jsonObject.optDouble("sellPrice1"), jsonObject.optDouble("sellPrice2"),
				jsonObject.optDouble("sellPrice3"), jsonObject.optDouble("sellPrice4"), jsonObject.optDouble("sellPrice5")};
		stock.setSellPrice(sellPrice);
		// The price and amount arrays line up by index: sellPrice[i] and sellAmount[i] describe
		// the same level, as do the buy arrays.
		long[] sellAmount = new long[]{jsonObject.optLong("sellAmount1"), jsonObject.optLong("sellAmount2"),
				jsonObject.optLong("sellAmount3"), jsonObject.optLong("sellAmount4"), jsonObject.optLong("sellAmount5")};
		stock.setSellAmount(sellAmount);

		return stock;
	}
}
