package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.InfoList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoListBuilder {
    public static InfoList build(JSONObject json) throws JSONException {
        InfoList commentList = new InfoList();
        commentList.setPage(PageBuilder.build(json));
        // Entries come from the "memberList" key, not an "infoList" key.
        commentList.setInfoList(InfoBuilder.buildList(json.optJSONArray("memberList")));
        return commentList;
    }
}
