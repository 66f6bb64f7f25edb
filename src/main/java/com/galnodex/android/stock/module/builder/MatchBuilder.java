/*
 * Maps contest JSON onto Match beans for list screens, singly through build or in order through
 * buildList. Unlike MatchDetailBuilder, this builder reads the apply-start time instead of the
 * match-begin time. It also reads none of the money or rule fields.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Match;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchBuilder {
    public static Match build(JSONObject json) throws JSONException {
        Match match = new Match();
        match.setId(json.optLong("id"));
        match.setName(json.optString("name"));
        // status holds the raw code and statusDesc holds its display text; both are kept as
        // strings.
        match.setStatus(json.optString("status"));
        match.setStatusDesc(json.optString("statusDesc"));
        match.setGmtApplyStart(json.optString("gmtApplyStart"));
        match.setGmtMatchOver(json.optString("gmtMatchOver"));
        match.setCurrentStep(json.optString("currentStep"));
        match.setCanApply(json.optBoolean("canApply"));
        // The JSON flag isToBegin sets toBegin, and below isApply sets apply; the "is" prefix is
        // dropped in the setter names.
        match.setToBegin(json.optBoolean("isToBegin"));
        match.setRealNumber(json.optInt("realNumber"));
        // The prizes are read as ints; a fractional JSON value such as 500.5 is truncated to 500.
        match.setFirstPrize(json.optInt("firstPrize"));
        match.setSecondPrize(json.optInt("secondPrize"));
        match.setThirdPrize(json.optInt("thirdPrize"));
        match.setCanOperate(json.optBoolean("canOperate"));
        match.setNoOverDate(json.optBoolean("noOverDate"));
        match.setApply(json.optBoolean("isApply"));
        return match;
    }

    public static List<Match> buildList(JSONArray array) throws JSONException {
        List<Match> matchList = new ArrayList<>();
        // A null array gives an empty list.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                matchList.add(build(array.optJSONObject(i)));
            }
        }
        return matchList;
    }
}
