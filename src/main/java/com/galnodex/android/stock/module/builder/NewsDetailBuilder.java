/*
 * Maps one article detail JSON object onto a NewsDetail. The embedded stockList array is handed to
 * NewsStockBuilder, so related stocks arrive already parsed. Absent keys fall back to the opt
 * defaults: zero for integers, empty text and false for flags.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.NewsDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新闻业务用
 */
public class NewsDetailBuilder {
	public static NewsDetail build(JSONObject json) throws JSONException {
		NewsDetail newsDetail = new NewsDetail();
		newsDetail.setId(json.optLong("id"));
		// catCode is read as an int here, while NewsBuilder reads the same key as a string.
		newsDetail.setCatCode(json.optInt("catCode"));
		newsDetail.setCatCodeDesc(json.optString("catCodeDesc"));
		newsDetail.setTitle(json.optString("title"));
		newsDetail.setTitlePic(json.optString("titlePic"));
		newsDetail.setAuthor(json.optString("author"));
		newsDetail.setKeywords(json.optString("keywords"));
		newsDetail.setTags(json.optString("tags"));
		newsDetail.setSource(json.optString("source"));
		newsDetail.setSourceUrl(json.optString("sourceUrl"));
		newsDetail.setContent(json.optString("content"));
		newsDetail.setClickCount(json.optInt("clickCount"));
		newsDetail.setSaveCount(json.optInt("saveCount"));
		newsDetail.setAgreeCount(json.optInt("agreeCount"));
		newsDetail.setReplyCount(json.optInt("replyCount"));
		newsDetail.setGmtPublish(json.optString("gmtPublish"));
		// stockSize is taken from the server as given; it is not derived from the length of the
		// parsed stockList below.
		newsDetail.setStockSize(json.optInt("stockSize"));
		// A missing stockList gives an empty list, not null.
		newsDetail.setStockList(NewsStockBuilder.buildList(json.optJSONArray("stockList")));
		newsDetail.setIsSave(json.optBoolean("isSave"));
		newsDetail.setShareDesc(json.optString("shareDesc"));
		newsDetail.setSharePic(json.optString("sharePic"));
		newsDetail.setShareLink(json.optString("shareLink"));
		return newsDetail;
	}
}
