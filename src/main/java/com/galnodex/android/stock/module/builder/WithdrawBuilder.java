/*
 * Converts order JSON into Withdraw beans: build copies one object's fields with the lenient opt
 * getters, and buildList applies build to each array element in index order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Withdraw;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawBuilder {

    public static Withdraw build(JSONObject jsonObject) throws JSONException {
        Withdraw withdraw = new Withdraw();
        withdraw.setEntrustNo(jsonObject.optString("entrustNo"));
        withdraw.setStockName(jsonObject.optString("stockName"));
        withdraw.setStockCode(jsonObject.optString("stockCode"));
        withdraw.setEntrustBS(jsonObject.optString("entrustBS"));
        withdraw.setEntrustAmount(jsonObject.optLong("entrustAmount"));
        // The price is a double that becomes NaN when absent, while the two amounts become 0.
        withdraw.setEntrustPrice(jsonObject.optDouble("entrustPrice"));
        withdraw.setBusinessAmount(jsonObject.optLong("businessAmount"));
        withdraw.setEntrustStatus(jsonObject.optString("entrustStatus"));
        return withdraw;
    }

    public static List<Withdraw> buildList(JSONArray jsonArray) throws JSONException {
        List<Withdraw> withdrawList = new ArrayList<>();
        // A null array, which optJSONArray gives for a missing key, yields an empty list, so
        // callers get a list instead of null.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                withdrawList.add(build(jsonArray.optJSONObject(i)));
            }
        }
        return withdrawList;
    }

}
