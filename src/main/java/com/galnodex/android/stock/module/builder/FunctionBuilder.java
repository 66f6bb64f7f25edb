/*
 * Maps JSON objects with code and name keys to Function values, singly or as a list in array
 * order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionBuilder {
    public static Function build(JSONObject json) throws JSONException {
        Function function = new Function();
        // Missing code or name keys become empty strings, so both setters always run with a value.
        function.setCode(json.optString("code"));
        function.setName(json.optString("name"));
        return function;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Function> buildList(JSONArray array) throws JSONException {
        List<Function> functionList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each index is read with optJSONObject and passed straight to build.
                functionList.add(build(array.optJSONObject(i)));
            }
        }
        return functionList;
    }
}
