/*
 * Maps order confirmation JSON to ConfirmOrder objects, singly or for a whole array in array
 * order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.ConfirmOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderBuilder {
    public static ConfirmOrder build(JSONObject json) throws JSONException {
        ConfirmOrder confirmOrder = new ConfirmOrder();
        confirmOrder.setProductName(json.optString("productName"));
        // Count is read as an int and amount as a long. optInt and optLong also accept numeric
        // strings such as "3", and fall back to 0 otherwise.
        confirmOrder.setOrderCount(json.optInt("orderCount"));
        confirmOrder.setOrderAmount(json.optLong("orderAmount"));
        // Start date stays the raw string from the JSON.
        confirmOrder.setGmtStartInterest(json.optString("gmtStartInterest"));
        return confirmOrder;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<ConfirmOrder> buildList(JSONArray array) throws JSONException {
        List<ConfirmOrder> confirmOrderList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                confirmOrderList.add(build(array.optJSONObject(i)));
            }
        }
        return confirmOrderList;
    }
}
