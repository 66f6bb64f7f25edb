/*
 * Builds a paged answer list. PageBuilder reads the paging fields from the same top-level object,
 * and the array under answerList goes to AnswerBuilder.buildList, which gives an empty list when
 * that key is absent.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.AnswerList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListBuilder {
    public static AnswerList build(JSONObject json) throws JSONException {
        AnswerList answerList = new AnswerList();
        answerList.setPage(PageBuilder.build(json));
        answerList.setAnswerList(AnswerBuilder.buildList(json.optJSONArray("answerList")));
        return answerList;
    }
}
