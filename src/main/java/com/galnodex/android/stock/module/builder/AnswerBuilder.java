/*
 * Turns answer JSON into Answer beans, either one at a time through build or as a whole array
 * through buildList. buildList calls build once per element and keeps the array order. Missing
 * keys fall back to the optX defaults: 0 for numbers, false for flags and an empty string for
 * text.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Answer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerBuilder {
    public static Answer build(JSONObject json) {
        Answer answer = new Answer();
        answer.setAnswerId(json.optLong("id"));
        answer.setQuestionId(json.optLong("questionId"));
        answer.setQuestionTitle(json.optString("questionTitle"));
        answer.setMemberId(json.optLong("memberId"));
        answer.setHeadshow(json.optString("headshow"));
        answer.setAnswerUser(json.optString("account"));
        answer.setContent(json.optString("content"));
        // agreeCount is read as text while replyCount and saveCount are ints, so a numeric 12 in
        // the JSON arrives here as the string "12".
        answer.setAgreeCount(json.optString("agreeCount"));
        answer.setReplyCount(json.optInt("replyCount"));
        answer.setAnswerTime(json.optString("answerTime"));
        answer.setIsSave(json.optBoolean("isSave"));
        // The JSON key isAgree feeds the zan flag, not a key of that name.
        answer.setIsZan(json.optBoolean("isAgree"));
        answer.setSaveCount(json.optInt("saveCount"));
        answer.setShareDesc(json.optString("shareDesc"));
        answer.setSharePic(json.optString("sharePic"));
        answer.setShareLink(json.optString("shareLink"));
        return answer;
    }

    public static List<Answer> buildList(JSONArray array) throws JSONException {
        List<Answer> answerList = new ArrayList<>();
        // A null array yields an empty list rather than null, so callers can iterate the result
        // without a check.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Answer answer = build(array.optJSONObject(i));
                answerList.add(answer);
            }
        }
        return answerList;
    }
}
