/*
 * Builds an AutomateRule from the status key alone; when the key is absent, the status becomes an
 * empty string.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.AutomateRule;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomateRuleBuilder {
    public static AutomateRule build(JSONObject json) throws JSONException {
        AutomateRule automateRule = new AutomateRule();
        automateRule.setStatus(json.optString("status"));
        return automateRule;
    }
}
