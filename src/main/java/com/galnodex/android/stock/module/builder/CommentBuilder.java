/*
 * Maps comment JSON onto ArticleComment beans, singly through build or for a whole array through
 * buildList. buildList delegates each element to build in order. Ids are read as ints, unlike the
 * long ids of most other builders, so a larger id would not keep its exact value.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.ArticleComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentBuilder {
    public static ArticleComment build(JSONObject json) throws JSONException {
        ArticleComment comment = new ArticleComment();
        comment.setId(json.optInt("id"));
        comment.setTargetId(json.optInt("targetId"));
        comment.setMemberId(json.optInt("memberId"));
        // The username comes from the JSON key account.
        comment.setMemberUsername(json.optString("account"));
        comment.setAgreeCount(json.optInt("agreeCount"));
        comment.setContent(json.optString("content"));
        comment.setGmtCreate(json.optString("gmtCreate"));
        comment.setHeadshow(json.optString("headshow"));
        // isAgree marks whether the current member has already liked this comment.
        comment.setZaned(json.optBoolean("isAgree"));
        comment.setShowFlag(json.optInt("showFlag"));
        return comment;
    }

    public static List<ArticleComment> buildList(JSONArray array) throws JSONException {
        List<ArticleComment> commentList = new ArrayList<>();
        // A missing array gives an empty list, not null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                commentList.add(build(array.optJSONObject(i)));
            }
        }
        return commentList;
    }
}
