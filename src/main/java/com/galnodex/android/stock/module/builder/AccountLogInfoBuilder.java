/*
 * Builds the account log page by passing the same top-level object to PageBuilder and feeding
 * three named arrays to the list builders. A missing array key gives null from optJSONArray, which
 * those builders turn into an empty list.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.AccountLogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogInfoBuilder {
    public static AccountLogInfo build(JSONObject json) throws JSONException {
        AccountLogInfo accountLogInfo = new AccountLogInfo();
        accountLogInfo.setPage(PageBuilder.build(json));
        accountLogInfo.setAccountLogList(AccountLogBuilder.buildList(json.optJSONArray("accountLogList")));
        accountLogInfo.setGmtCreateRanges(CategoryBuilder.buildList(json.optJSONArray("gmtCreateRanges")));
        accountLogInfo.setSubTransCodes(CategoryBuilder.buildList(json.optJSONArray("subTransCodes")));
        return accountLogInfo;
    }
}
