/*
 * Turns JSON into AccountLog objects, either one object at a time or a whole array through
 * buildList. buildList calls build for each index in turn, so the list keeps the array order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.AccountLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogBuilder {
    public static AccountLog build(JSONObject json) throws JSONException {
        AccountLog accountLog = new AccountLog();
        // Missing string keys come back as empty strings and missing numbers as 0, so a sparse
        // entry still yields an AccountLog.
        accountLog.setGmtCreate(json.optString("gmtCreate"));
        accountLog.setTransDesc(json.optString("transDesc"));
        accountLog.setTransAmount(json.optLong("transAmount"));
        accountLog.setTransType(json.optString("transType"));
        accountLog.setPostBalance(json.optLong("postBalance"));
        return accountLog;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<AccountLog> buildList(JSONArray array) throws JSONException {
        List<AccountLog> accountLogList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                accountLogList.add(build(array.optJSONObject(i)));
            }
        }
        return accountLogList;
    }
}
