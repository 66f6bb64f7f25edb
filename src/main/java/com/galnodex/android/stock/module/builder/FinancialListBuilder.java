/*
 * Builds a FinancialList from one top-level object: page data through PageBuilder, today income as
 * a long, and the product array through FinancialBuilder.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.FinancialList;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialListBuilder {
    public static FinancialList build(JSONObject json) throws JSONException {
        FinancialList financialList = new FinancialList();
        financialList.setPage(PageBuilder.build(json));
        financialList.setTodayIncome(json.optLong("todayIncome"));
        financialList.setFinancialList(FinancialBuilder.buildList(json.optJSONArray("financialList")));
        return financialList;
    }
}
