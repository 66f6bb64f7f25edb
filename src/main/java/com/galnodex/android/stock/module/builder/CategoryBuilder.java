/*
 * Maps JSON objects with code and name keys to Category values, singly or as a list. buildList
 * walks the array by index and calls build for each entry, so the output order matches the array.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBuilder {
    public static Category build(JSONObject json) throws JSONException {
        Category category = new Category();
        // Absent keys give empty strings, not null.
        category.setCode(json.optString("code"));
        category.setName(json.optString("name"));
        return category;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Category> buildList(JSONArray array) throws JSONException {
        List<Category> categoryList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                categoryList.add(build(array.optJSONObject(i)));
            }
        }
        return categoryList;
    }
}
