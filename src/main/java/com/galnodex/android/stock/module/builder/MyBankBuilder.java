/*
 * Builds MyBank entries for bank cards from JSON, singly or for a whole array. buildList hands
 * every element to build and keeps their order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyBank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankBuilder {
    public static MyBank build(JSONObject json) throws JSONException {
        MyBank myBank = new MyBank();
        // The id is read as text rather than as a number, so an id sent as a JSON number arrives
        // as its decimal string: 12 gives "12".
        myBank.setId(json.optString("id"));
        myBank.setBankName(json.optString("bankName"));
        myBank.setCardNoTail(json.optString("cardNoTail"));
        myBank.setLogoPath(json.optString("logoPath"));
        myBank.setStatusDesc(json.optString("statusDesc"));
        // fastPayStatus falls back to 0 when the key is absent, while the text fields fall back to
        // empty text.
        myBank.setFastPayStatus(json.optInt("fastPayStatus"));
        return myBank;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<MyBank> buildList(JSONArray array) throws JSONException {
        List<MyBank> myBankList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                myBankList.add(build(array.optJSONObject(i)));
            }
        }
        return myBankList;
    }
}
