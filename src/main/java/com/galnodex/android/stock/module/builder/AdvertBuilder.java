/*
 * Builds an Advert from the imageUrl key alone; a missing key leaves an empty string.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Advert;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertBuilder {
    public static Advert build(JSONObject json) throws JSONException {
        Advert advert = new Advert();
        advert.setImageUrl(json.optString("imageUrl"));
        return advert;
    }
}
