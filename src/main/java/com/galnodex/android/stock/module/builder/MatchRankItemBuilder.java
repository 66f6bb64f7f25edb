/*
 * Maps each ranking entry's asset total, account and mobile onto a MatchRankItem. buildList
 * applies build to every element of the array in order and returns an empty list for a null array.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MatchRankItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchRankItemBuilder {
    public static MatchRankItem build(JSONObject json) throws JSONException {
        MatchRankItem matchRankItem = new MatchRankItem();
        // The key is spelled fundAssert, as the setter is. optLong truncates a value such as
        // 52000.9 to 52000.
        matchRankItem.setFundAssert(json.optLong("fundAssert"));
        matchRankItem.setAccount(json.optString("account"));
        // The mobile number is kept as a string exactly as the server sent it.
        matchRankItem.setMobile(json.optString("mobile"));
        return matchRankItem;
    }

    public static List<MatchRankItem> buildList(JSONArray array) throws JSONException {
        List<MatchRankItem> matchRankItemList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                matchRankItemList.add(build(array.optJSONObject(i)));
            }
        }
        return matchRankItemList;
    }
}
