/*
 * Maps a JSON object of company and customer-service contact details onto a new About bean, one
 * key per setter. A missing key becomes an empty string through optString, so every field is set
 * even when the server omits it.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.About;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutBuilder {
    public static About build(JSONObject json) throws JSONException {
        About about = new About();
        about.setCompanyUrl(json.optString("companyUrl"));
        about.setServiceTel(json.optString("serviceTel"));
        about.setServiceTime(json.optString("serviceTime"));
        about.setServiceQQ(json.optString("serviceQQ"));
        about.setIntroduction(json.optString("introduction"));
        about.setWeibo(json.optString("weibo"));
        about.setWechat(json.optString("wechat"));
        about.setServiceEmail(json.optString("serviceEmail"));
        return about;
    }
}
