/*
 * Parses question entries into Question objects, singly or from an array. QuestionListBuilder
 * feeds it the questionList array of a paged response.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析问答业务用
 */
public class QuestionBuilder {
	public static Question build(JSONObject json) throws JSONException {
		Question question = new Question();
		question.setQuestionId(json.optLong("questionId"));
		// memberId is read as a long here, whereas NewsBuilder stores the same key as a string on
		// News.
		question.setMemberId(json.optLong("memberId"));
		question.setTitle(json.optString("title"));
		question.setContent(json.optString("content"));
		// The key is the singular keyword, unlike the keywords key read by the news builders.
		question.setKeyword(json.optString("keyword"));
		question.setTags(json.optString("tags"));
		question.setClickCount(json.optInt("clickCount"));
		question.setAnswerCount(json.optInt("answerCount"));
		question.setFollowCount(json.optInt("followCount"));
		question.setGmtCreate(json.optString("gmtCreate"));
		return question;
	}

	public static List<Question> buildList(JSONArray jsonArray) throws JSONException {
		List<Question> questionList = new ArrayList<Question>();
		// A null array gives an empty list.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				questionList.add(build(jsonArray.optJSONObject(i)));
			}
		}
		return questionList;
	}
}
