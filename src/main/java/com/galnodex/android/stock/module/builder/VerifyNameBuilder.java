/*
 * Copies realName, idCard and authStatus from one JSON object into a VerifyName as text, empty
 * when absent; SettingBuilder instead reads authStatus as an int.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.VerifyName;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyNameBuilder {
    public static VerifyName build(JSONObject json) throws JSONException {
        VerifyName verifyName = new VerifyName();
        verifyName.setRealName(json.optString("realName"));
        verifyName.setIdCard(json.optString("idCard"));
        verifyName.setAuthStatus(json.optString("authStatus"));
        return verifyName;
    }
}
