/*
 * Builds a contest ranking from its match id, the apply and begin flags, and the rankList array,
 * which MatchRankItemBuilder maps entry by entry.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MatchRank;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchRankBuilder {
    public static MatchRank build(JSONObject json) throws JSONException {
        MatchRank matchRank = new MatchRank();
        matchRank.setMatchId(json.optLong("matchId"));
        matchRank.setCanApply(json.optBoolean("canApply"));
        matchRank.setToBegin(json.optBoolean("isToBegin"));
        // If rankList is missing, the rank list is empty rather than null.
        matchRank.setRankList(MatchRankItemBuilder.buildList(json.optJSONArray("rankList")));
        return matchRank;
    }
}
