/*
 * Parses the stocks linked to a news item, singly or as an array. NewsDetailBuilder calls
 * buildList on its stockList.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.NewsStock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新闻业务用
 */
public class NewsStockBuilder {
	public static NewsStock build(JSONObject json) throws JSONException {
		NewsStock newsStock = new NewsStock();
		newsStock.setStockCode(json.optString("stockCode"));
		newsStock.setStockName(json.optString("stockName"));
		// price stays as text, while ampPercent is a double. A missing ampPercent therefore
		// becomes NaN rather than 0.
		newsStock.setPrice(json.optString("price"));
		newsStock.setAmpPercent(json.optDouble("ampPercent"));
		return newsStock;
	}

	public static List<NewsStock> buildList(JSONArray jsonArray) throws JSONException {
		// With a null array, the result is an empty list.
		List<NewsStock> newsStockList = new ArrayList<NewsStock>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				newsStockList.add(build(jsonArray.optJSONObject(i)));
			}
		}

		return newsStockList;
	}
}
