/*
 * Maps product JSON to Financial objects, one at a time or for a whole array kept in array order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinancialBuilder {
    public static Financial build(JSONObject json) throws JSONException {
        Financial financial = new Financial();
        financial.setId(json.optLong("id"));
        financial.setName(json.optString("name"));
        // optBoolean is false when the key is absent, and it also accepts the strings "true" and
        // "false".
        financial.setIsOnlyNewer(json.optBoolean("isOnlyNewer"));
        // hasPercent is read as an int, not a boolean, matching the int setter.
        financial.setHasPercent(json.optInt("hasPercent"));
        financial.setYearInterest(json.optString("yearInterest"));
        financial.setLoanPeriodDesc(json.optString("loanPeriodDesc"));
        // Funds amount is read as a long, so a value too large for an int still fits.
        financial.setHasFundsAmount(json.optLong("hasFundsAmount"));
        financial.setActivityTag(json.optString("activityTag"));
        return financial;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Financial> buildList(JSONArray array) throws JSONException {
        List<Financial> financialList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                financialList.add(build(array.optJSONObject(i)));
            }
        }
        return financialList;
    }
}
