/*
 * Builds an Account from a JSON object by reading six keys with the org.json opt getters. A
 * missing or non-numeric key leaves that field at 0 rather than throwing.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBuilder {
    public static Account build(JSONObject json) throws JSONException {
        Account account = new Account();
        account.setMemberStep(json.optInt("memberStep"));
        account.setNetAssets(json.optLong("netAssets"));
        account.setTodayIncome(json.optLong("todayIncome"));
        account.setTotalIncome(json.optLong("totalIncome"));
        account.setCanUseBalance(json.optLong("canUseBalance"));
        account.setPositionAssets(json.optLong("positionAssets"));
        return account;
    }
}
