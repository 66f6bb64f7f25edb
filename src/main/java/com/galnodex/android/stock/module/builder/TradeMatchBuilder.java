/*
 * Turns the matchList array into TradeMatch objects, each holding a match id and name.
 * TradeHallDetailBuilder calls buildList.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.TradeMatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析业务用
 */
public class TradeMatchBuilder {
	public static TradeMatch build(JSONObject json) throws JSONException {
		TradeMatch tradeMatch = new TradeMatch();
		// matchId is kept as a string, whereas currMatchId in the hall detail is read as a long,
		// so comparing the two needs a conversion.
		tradeMatch.setmMatchId(json.optString("matchId"));
		tradeMatch.setmMatchName(json.optString("matchName"));
		return tradeMatch;
	}

	public static List<TradeMatch> buildList(JSONArray jsonArray) throws JSONException {
		List<TradeMatch> tradeMatchList = new ArrayList<TradeMatch>();
		// A null array yields an empty list.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				tradeMatchList.add(build(jsonArray.optJSONObject(i)));
			}
		}

		return tradeMatchList;

	}
}
