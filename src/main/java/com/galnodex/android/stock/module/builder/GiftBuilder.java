/*
 * Maps gift JSON to Gift objects, singly or as a list in array order, and builds each gift's use
 * points through GiftUsePointBuilder.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBuilder {
    public static Gift build(JSONObject json) throws JSONException {
        Gift gift = new Gift();
        gift.setMemberGiftId(json.optLong("memberGiftId"));
        gift.setGiftName(json.optString("giftName"));
        gift.setGiftValue(json.optLong("giftValue"));
        gift.setGmtExpire(json.optString("gmtExpire"));
        // A missing giftUsePointList yields null from optJSONArray, which
        // GiftUsePointBuilder.buildList turns into an empty list.
        gift.setGiftUsePointList(GiftUsePointBuilder.buildList(json.optJSONArray("giftUsePointList")));
        // Gift type and status go through setters that carry the field prefix, setmGiftType and
        // setmStatus; both read 0 when the key is absent.
        gift.setmGiftType(json.optInt("giftType"));
        gift.setmStatus(json.optInt("status"));
        return gift;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Gift> buildList(JSONArray array) throws JSONException {
        List<Gift> giftList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                giftList.add(build(array.optJSONObject(i)));
            }
        }
        return giftList;
    }
}
