/*
 * Maps member summary JSON to Info objects, one at a time through build or a whole array through
 * buildList. buildList calls build once per element in array order, so both paths use the same key
 * mapping.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoBuilder {
    public static Info build(JSONObject json) throws JSONException {
        Info info = new Info();
        // Missing keys leave defaults: memberId becomes 0, and account and headShow become empty
        // text.
        info.setMemberId(json.optLong("memberId"));
        info.setAccount(json.optString("account"));
        info.setHeadShow(json.optString("headShow"));
        return info;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Info> buildList(JSONArray array) throws JSONException {
        List<Info> infoList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                infoList.add(build(array.optJSONObject(i)));
            }
        }
        return infoList;
    }
}
