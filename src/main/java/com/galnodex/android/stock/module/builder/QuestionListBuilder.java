/*
 * Produces a QuestionList from one response. It reads the questionList array through
 * QuestionBuilder and the paging fields through PageBuilder.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.QuestionList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListBuilder {
	/**
	 * @param json 从服务端获取的json数据
	 * @return QuestionList对象
	 * @throws JSONException
	 */

	public static QuestionList build(JSONObject json) throws JSONException {
		QuestionList questionList = new QuestionList();
		questionList.setQuestionList(QuestionBuilder.buildList(json.optJSONArray("questionList")));
		questionList.setPage(PageBuilder.build(json));
		return questionList;
	}
}
