/*
 * Fills a Setting from profile JSON. headImg, name, nick and mobile are read as text, empty when
 * absent, and authStatus and memberStep as ints, 0 when absent.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingBuilder {
    public static Setting build(JSONObject json) throws JSONException {
        Setting setting = new Setting();
        setting.setHeadImg(json.optString("headImg"));
        setting.setName(json.optString("name"));
        setting.setNick(json.optString("nick"));
        setting.setAuthStatus(json.optInt("authStatus"));
        setting.setMobile(json.optString("mobile"));
        setting.setMemberStep(json.optInt("memberStep"));
        return setting;
    }
}
