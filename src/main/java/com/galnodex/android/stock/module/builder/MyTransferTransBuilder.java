/*
 * Maps transfer-listing JSON onto MyTransferTrans beans, singly through build or, through
 * buildList, once per array element in the array's order. Ids, amounts and the premium are longs,
 * so a fractional JSON value loses its fraction. Rates, dates and descriptions stay strings, and
 * leftDays is an int.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyTransferTrans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransferTransBuilder {
    public static MyTransferTrans build(JSONObject json) throws JSONException {
        MyTransferTrans myTransferTrans = new MyTransferTrans();
        myTransferTrans.setTransferId(json.optLong("transferId"));
        myTransferTrans.setTotalAmount(json.optLong("totalAmount"));
        myTransferTrans.setTotalValue(json.optLong("totalValue"));
        myTransferTrans.setTransAmount(json.optLong("transAmount"));
        myTransferTrans.setFinancialName(json.optString("financialName"));
        myTransferTrans.setYearInterest(json.optString("yearInterest"));
        myTransferTrans.setGmtCreate(json.optString("gmtCreate"));
        myTransferTrans.setGmtNextPay(json.optString("gmtNextPay"));
        myTransferTrans.setLoanPeriodDesc(json.optString("loanPeriodDesc"));
        myTransferTrans.setInterestPayType(json.optString("interestPayType"));
        // premium is read as a long; a JSON value of -20.5 becomes -20, because optLong truncates
        // toward zero.
        myTransferTrans.setPremium(json.optLong("premium"));
        myTransferTrans.setLeftDays(json.optInt("leftDays"));
        return myTransferTrans;
    }
    /**
     * buildList returns an empty list for a null array, so callers need no null check.
     */
    public static List<MyTransferTrans> buildList(JSONArray array) throws JSONException {
        List<MyTransferTrans> myTransferTransList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                myTransferTransList.add(build(array.optJSONObject(i)));
            }
        }
        return myTransferTransList;
    }
}
