/*
 * Reads four string keys into a FastPay; each absent key becomes an empty string rather than null.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.FastPay;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPayBuilder {
    public static FastPay build(JSONObject json) throws JSONException {
        FastPay fastPay = new FastPay();
        fastPay.setBankName(json.optString("bankName"));
        fastPay.setCardNoTail(json.optString("cardNoTail"));
        fastPay.setLogoPath(json.optString("logoPath"));
        fastPay.setMobile(json.optString("mobile"));
        return fastPay;
    }
}
