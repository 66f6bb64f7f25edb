/*
 * Builds one page of news. Paging data comes from PageBuilder, and the entries come from the array
 * stored under the key named by infoType. That same infoType is passed to NewsBuilder as the list
 * type, so "articleList" entries become articles.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.NewsList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新闻业务用
 */
public class NewsListBuilder {
	public static NewsList build(JSONObject json, String infoType) throws JSONException {
		NewsList newsList = new NewsList();
		newsList.setPage(PageBuilder.build(json));
		newsList.setNewsList(NewsBuilder.buildList(json.optJSONArray(infoType), infoType));
		return newsList;
	}
}
