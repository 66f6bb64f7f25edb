/*
 * Maps held-position JSON onto MyTransferHold beans, singly through build or, through buildList,
 * once per array element in order. Amounts and income are read as longs, dates and rates as raw
 * strings, and canTrans as a boolean. A missing key gives 0, an empty string or false.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyTransferHold;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransferHoldBuilder {
    public static MyTransferHold build(JSONObject json) throws JSONException {
        MyTransferHold myTransferHold = new MyTransferHold();
        myTransferHold.setPositionId(json.optLong("positionId"));
        myTransferHold.setFinancialId(json.optLong("financialId"));
        myTransferHold.setFinancialName(json.optString("financialName"));
        // currentAmountValue and positionIncome go through optLong, so 1500.5 becomes 1500.
        myTransferHold.setCurrentAmountValue(json.optLong("currentAmountValue"));
        myTransferHold.setPositionDays(json.optInt("positionDays"));
        // The interest rate and the three dates stay as strings, with no parsing or format check.
        myTransferHold.setYearInterest(json.optString("yearInterest"));
        myTransferHold.setGmtCreate(json.optString("gmtCreate"));
        myTransferHold.setGmtEnd(json.optString("gmtEnd"));
        myTransferHold.setGmtNextPay(json.optString("gmtNextPay"));
        myTransferHold.setInterestPayType(json.optString("interestPayType"));
        // canTrans defaults to false when absent, so an item whose JSON lacks the flag is not
        // treated as transferable.
        myTransferHold.setCanTrans(json.optBoolean("canTrans"));
        myTransferHold.setPositionIncome(json.optLong("positionIncome"));
        myTransferHold.setStatusDesc(json.optString("statusDesc"));
        return myTransferHold;
    }

    public static List<MyTransferHold> buildList(JSONArray array) throws JSONException {
        List<MyTransferHold> myTransferHoldList = new ArrayList<>();
        // A null array yields an empty list.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                myTransferHoldList.add(build(array.optJSONObject(i)));
            }
        }
        return myTransferHoldList;
    }
}
