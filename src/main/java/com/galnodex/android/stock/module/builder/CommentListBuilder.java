package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.CommentList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a paged comment list: paging fields are read from the top-level object by PageBuilder,
 * and entries come from the commentList array through CommentBuilder.buildList.
 */
public class CommentListBuilder {
    public static CommentList build(JSONObject json) throws JSONException {
        CommentList commentList = new CommentList();
        commentList.setPage(PageBuilder.build(json));
        commentList.setCommentList(CommentBuilder.buildList(json.optJSONArray("commentList")));
        return commentList;
    }
}
