/*
 * Converts received agree (zan) records into OwnedZan objects, one at a time or for a whole array.
 * OwnedZanListBuilder uses buildList for the agreeList array.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.OwnedZan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析业务用
 */
public class OwnedZanBuilder {
	public static OwnedZan build(JSONObject json) throws JSONException {
		OwnedZan ownedZan = new OwnedZan();
		// Several JSON keys differ from the setter names. headshow sets the head image, account
		// sets the nick name, and agreeTime and agreetype (with a lower-case t) set the zan time
		// and type.
		ownedZan.setHeadImg(json.optString("headshow"));
		ownedZan.setNickName(json.optString("account"));
		ownedZan.setMemberId(json.optLong("memberId"));
		ownedZan.setTargetId(json.optLong("targetId"));
		ownedZan.setZanTime(json.optString("agreeTime"));
		ownedZan.setZanType(json.optString("agreetype"));
		ownedZan.setCommentType(json.optString("commentType"));
		ownedZan.setCommentTargetId(json.optLong("commentTargetId"));
		return ownedZan;
	}

	public static List<OwnedZan> buildList(JSONArray jsonArray) throws JSONException {
		List<OwnedZan> ownedZanList = new ArrayList<OwnedZan>();
		// A null array returns an empty list.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				ownedZanList.add(build(jsonArray.optJSONObject(i)));
			}
		}

		return ownedZanList;
	}
}
