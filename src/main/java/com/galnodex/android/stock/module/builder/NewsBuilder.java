/*
 * Turns server JSON for news feed entries into News objects, either as one item or as a whole
 * array. build first settles what kind of entry it has. The list type passed by the caller wins
 * for "articleList" and "questionList"; otherwise the entry's own infoType field is used. That
 * kind then decides which set of fields is read. buildList applies build to each array element in
 * order, with the same type.
 */
package com.galnodex.android.stock.module.builder;

import android.text.TextUtils;

import com.galnodex.android.stock.module.api.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新闻业务用
 */
public class NewsBuilder {
	public static News build(JSONObject json, String type) throws JSONException {
		News news = new News();
		// Example: type "articleList" forces "article" even if the entry's infoType says something
		// else. A null type, or any other list name, falls back to the entry's infoType, which is
		// an empty string when the key is absent.
		String infoType;
		if (TextUtils.equals(type, "articleList")) {
			infoType = "article";
		} else if (TextUtils.equals(type, "questionList")) {
			infoType = "question";
		} else {
			infoType = json.optString("infoType");
		}
		news.setInfoType(infoType);
		news.setTitle(json.optString("title"));
		news.setKeywords(json.optString("keywords"));
		news.setTags(json.optString("tags"));
		news.setClickCount(json.optInt("clickCount"));
		// Any kind other than exactly "article", an empty infoType included, takes the question
		// branch below.
		if (infoType.equals("article")) {
			news.setArticleId(json.optLong("articleId"));
			news.setCatCode(json.optString("catCode"));
			news.setCatCodeDesc(json.optString("catCodeDesc"));
			news.setTitlePic(json.optString("titlePic"));
			news.setAuthor(json.optString("author"));
			news.setSource(json.optString("source"));
			news.setSourceUrl(json.optString("sourceUrl"));
			news.setSaveCount(json.optInt("saveCount"));
			news.setAgreeCount(json.optInt("agreeCount"));
			news.setReplyCount(json.optInt("replyCount"));
			news.setGmtPublish(json.optString("gmtPublish"));
			news.setIsSave(json.optBoolean("isSave"));
		} else {
			// Absent keys do not stop parsing here: numbers become 0, text becomes empty and flags
			// become false.
			news.setQuestionId(json.optLong("questionId"));
			news.setMemberId(json.optString("memberId"));
			news.setContent(json.optString("content"));
			news.setAnswerCount(json.optInt("answerCount"));
			news.setFollowCount(json.optInt("followCount"));
			news.setAnswerId(json.optLong("answerId"));
			news.setAnswerMemberId(json.optLong("answerMemberId"));
			news.setHeadshow(json.optString("headshow"));
			news.setAnswerContent(json.optString("answerContent"));
			news.setAnswerAgree(json.optString("answerAgree"));
			news.setAnswerReply(json.optInt("answerReply"));
			news.setAnswerTime(json.optString("answerTime"));
			news.setGmtCreate(json.optString("gmtCreate"));
			// The JSON key isAgree feeds the zan flag.
			news.setIsZan(json.optBoolean("isAgree"));
			news.setIsFollow(json.optBoolean("isFollow"));
		}
		return news;
	}

	public static List<News> buildList(JSONArray jsonArray, String type) throws
			JSONException {
		// A null array, as when the list key is missing, yields an empty list rather than null.
		List<News> newsList = new ArrayList<News>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				News news = build(jsonArray.optJSONObject(i), type);
				newsList.add(news);
			}
		}
		return newsList;

	}
}
