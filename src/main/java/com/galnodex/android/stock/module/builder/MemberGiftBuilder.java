/*
 * Turns gift JSON into MemberGift objects, singly through build or as a whole array through
 * buildList. buildList keeps the array's order and applies build to every index.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MemberGift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberGiftBuilder {
    public static MemberGift build(JSONObject json) throws JSONException {
        MemberGift memberGift = new MemberGift();
        // The three numeric keys are read with optLong, so an absent or non-numeric value becomes
        // 0; giftName becomes empty text when absent.
        memberGift.setMemberGiftId(json.optLong("memberGiftId"));
        memberGift.setGiftValue(json.optLong("giftValue"));
        memberGift.setGiftName(json.optString("giftName"));
        memberGift.setGiftLimit(json.optLong("giftLimit"));
        return memberGift;
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<MemberGift> buildList(JSONArray array) throws JSONException {
        List<MemberGift> memberGiftList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                memberGiftList.add(build(array.optJSONObject(i)));
            }
        }
        return memberGiftList;
    }
}
