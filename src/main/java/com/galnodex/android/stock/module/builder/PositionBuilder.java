/*
 * Reads holding JSON into Position objects, one at a time or as a list, where buildList runs build
 * over every array index in order. The types are mixed: the share counts are longs, and the prices
 * and income figures are doubles.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Position;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionBuilder {
    /**
     * Prices use optDouble and are NaN when absent; openEntrust stays false.
     */
    public static Position build(JSONObject json) throws JSONException {
        Position position = new Position();
        position.setStockCode(json.optString("stockCode"));
        position.setStockName(json.optString("stockName"));
        // incomeBalance and floatPercent also go through optDouble, so they too are NaN when
        // missing, and any sum or comparison that includes them gives NaN or false.
        position.setIncomeBalance(json.optDouble("incomeBalance"));
        position.setFloatPercent(json.optDouble("floatPercent"));
        // The counts use optLong, which gives 0 rather than NaN, so a missing stockAmount looks
        // the same as a real zero.
        position.setStockAmount(json.optLong("stockAmount"));
        position.setEnableAmount(json.optLong("enableAmount"));
        position.setCostPrice(json.optDouble("costPrice"));
        position.setLastPrice(json.optDouble("lastPrice"));
        return position;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Position> buildList(JSONArray array) throws JSONException {
        List<Position> positionList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                positionList.add(build(array.optJSONObject(i)));
            }
        }
        return positionList;
    }
}
