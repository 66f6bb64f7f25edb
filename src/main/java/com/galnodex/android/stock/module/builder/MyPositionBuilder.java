/*
 * Maps position summary JSON to MyPosition objects. buildList applies build to each array index in
 * turn, so the list follows the array's order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyPosition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionBuilder {
    public static MyPosition build(JSONObject json) throws JSONException {
        MyPosition myPosition = new MyPosition();
        myPosition.setProductName(json.optString("productName"));
        // currPosition and totalIncome come in through optLong and are 0 when absent. productName
        // and statusDesc fall back to empty text, so a sparse object still yields a complete
        // entry.
        myPosition.setCurrPosition(json.optLong("currPosition"));
        myPosition.setStatusDesc(json.optString("statusDesc"));
        myPosition.setTotalIncome(json.optLong("totalIncome"));
        return myPosition;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<MyPosition> buildList(JSONArray array) throws JSONException {
        List<MyPosition> myPositionList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                myPositionList.add(build(array.optJSONObject(i)));
            }
        }
        return myPositionList;
    }
}
