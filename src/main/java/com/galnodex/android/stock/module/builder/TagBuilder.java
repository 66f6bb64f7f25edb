/*
 * Maps tag JSON objects to Tag instances. buildList calls build for every array index in order,
 * and a tag without tagName, tagColor or tagDescription keeps empty text for it.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagBuilder {
    public static Tag build(JSONObject json) throws JSONException {
        Tag tag = new Tag();
        tag.setTagName(json.optString("tagName"));
        // tagColor is stored as the raw string; nothing here parses it into a color value.
        tag.setTagColor(json.optString("tagColor"));
        tag.setTagDescription(json.optString("tagDescription"));
        return tag;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Tag> buildList(JSONArray array) throws JSONException {
        List<Tag> tagList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tagList.add(build(array.optJSONObject(i)));
            }
        }
        return tagList;
    }
}
