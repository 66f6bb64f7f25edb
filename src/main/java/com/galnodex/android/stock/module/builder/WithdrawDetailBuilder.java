/*
 * Builds a WithdrawDetail from one JSON object: memberBankId and canUseBalance as longs that
 * default to 0, and the bank's name, card tail and logo path as text that defaults to empty.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.WithdrawDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDetailBuilder {
    public static WithdrawDetail build(JSONObject json) throws JSONException {
        WithdrawDetail withdrawDetail = new WithdrawDetail();
        withdrawDetail.setMemberBankId(json.optLong("memberBankId"));
        withdrawDetail.setBankName(json.optString("bankName"));
        withdrawDetail.setCardNoTail(json.optString("cardNoTail"));
        withdrawDetail.setLogoPath(json.optString("logoPath"));
        withdrawDetail.setCanUseBalance(json.optLong("canUseBalance"));
        return withdrawDetail;
    }
}
