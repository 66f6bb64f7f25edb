/*
 * Builds a paged InfoList. The paging data comes from the top-level object through PageBuilder,
 * and the entries come from the array under the key memberList, not infoList.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.InfoList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoListBuilder {
    public static InfoList build(JSONObject json) throws JSONException {
        InfoList infoList = new InfoList();
        infoList.setPage(PageBuilder.build(json));
        infoList.setInfoList(InfoBuilder.buildList(json.optJSONArray("memberList")));
        return infoList;
    }
}
