/*
 * Reads a JSON field as a string, giving "" when the object is null, the key is absent or the key
 * holds JSON null.
 */
package com.galnodex.android.stock.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    public static String optString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && !jsonObject.isNull(key)) {
            return jsonObject.optString(key);
        } else {
            return "";
        }
    }
}
