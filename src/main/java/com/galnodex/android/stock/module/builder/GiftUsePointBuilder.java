/*
 * Maps use point JSON to GiftUsePoint objects, singly or as an ordered list; GiftBuilder calls
 * buildList for each gift's point array.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.GiftUsePoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftUsePointBuilder {
    public static GiftUsePoint build(JSONObject json) throws JSONException {
        GiftUsePoint giftUsePoint = new GiftUsePoint();
        giftUsePoint.setCode(json.optString("code"));
        // The useCondition key goes through setmUseCondition, a setter that carries the field
        // prefix; absent keys give empty strings.
        giftUsePoint.setmUseCondition(json.optString("useCondition"));
        return giftUsePoint;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<GiftUsePoint> buildList(JSONArray array) throws JSONException {
        List<GiftUsePoint> giftUsePointList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // The order of the points matches the index order of the JSON array.
                giftUsePointList.add(build(array.optJSONObject(i)));
            }
        }
        return giftUsePointList;
    }
}
