/*
 * Builds a WithdrawList account summary from one JSON object. It fills the order list by passing
 * the withdrawList array to WithdrawBuilder.buildList, which gives an empty list when that key is
 * absent.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.WithdrawList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawListBuilder {

    public static WithdrawList build(JSONObject jsonObject) throws JSONException {
        WithdrawList withdrawList = new WithdrawList();
        withdrawList.setId(jsonObject.optLong("id"));
        withdrawList.setName(jsonObject.optString("name"));
        withdrawList.setGmtApplyStart(jsonObject.optString("gmtApplyStart"));
        withdrawList.setGmtMatchOver(jsonObject.optString("gmtMatchOver"));
        // Every balance and position figure here is a double, so a missing key yields NaN, not the
        // 0 that the long-based builders give.
        withdrawList.setTotalAsset(jsonObject.optDouble("totalAsset"));
        withdrawList.setFundBalance(jsonObject.optDouble("fundBalance"));
        withdrawList.setEnableBalance(jsonObject.optDouble("enableBalance"));
        withdrawList.setPositionPercent(jsonObject.optDouble("positionPercent"));
        withdrawList.setPositionFloat(jsonObject.optDouble("positionFloat"));
        withdrawList.setWithdrawList(WithdrawBuilder.buildList(jsonObject.optJSONArray("withdrawList")));
        return withdrawList;
    }

}
