/*
 * Fills a SpaceInfo with a member's personal-space counters, identity and follow state from one
 * JSON object. Unlike the other builders, it declares no checked exception. Counts default to 0
 * and isFollow to false when absent.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.SpaceInfo;

import org.json.JSONObject;

public class SpaceInfoBuilder {
	public static SpaceInfo build(JSONObject jsonObject) {
		SpaceInfo spaceInfo = new SpaceInfo();
		spaceInfo.setMsgCount(jsonObject.optInt("msgCount"));
		spaceInfo.setFansCount(jsonObject.optInt("fansCount"));
		spaceInfo.setAgreeCount(jsonObject.optInt("agreeCount"));
		spaceInfo.setQuestionCount(jsonObject.optInt("questionCount"));
		spaceInfo.setAnswerCount(jsonObject.optInt("answerCount"));
		spaceInfo.setMemberId(jsonObject.optLong("memberId"));
		spaceInfo.setAccount(jsonObject.optString("account"));
		// The key is headShow with a capital S, while the other builders read headshow.
		spaceInfo.setHeadShow(jsonObject.optString("headShow"));
		spaceInfo.setIsFollow(jsonObject.optBoolean("isFollow"));
		return spaceInfo;

	}
}
