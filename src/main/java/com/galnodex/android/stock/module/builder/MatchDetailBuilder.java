/*
 * Maps one contest's full JSON onto a MatchDetail bean for the detail screen. It shares the
 * status, step, prize and permission flags with MatchBuilder. It adds the loan, deposit, operating
 * amount, close line, cycle and rule link. It reads gmtMatchBegin where the list builder reads
 * gmtApplyStart.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MatchDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailBuilder {
    public static MatchDetail build(JSONObject json) throws JSONException {
        MatchDetail matchDetail = new MatchDetail();
        matchDetail.setId(json.optLong("id"));
        matchDetail.setName(json.optString("name"));
        matchDetail.setStatus(json.optString("status"));
        matchDetail.setStatusDesc(json.optString("statusDesc"));
        matchDetail.setGmtMatchBegin(json.optString("gmtMatchBegin"));
        matchDetail.setGmtMatchOver(json.optString("gmtMatchOver"));
        matchDetail.setCurrentStep(json.optString("currentStep"));
        // The amounts go through optLong, which truncates toward zero. A JSON value of 10000.75 is
        // stored as 10000, and a missing key is stored as 0.
        matchDetail.setLoanAmount(json.optLong("loanAmount"));
        matchDetail.setDeposit(json.optLong("deposit"));
        matchDetail.setOperateAmount(json.optLong("operateAmount"));
        matchDetail.setResultPublish(json.optString("resultPublish"));
        matchDetail.setCloseLine(json.optLong("closeLine"));
        matchDetail.setMatchCycle(json.optString("matchCycle"));
        matchDetail.setCanApply(json.optBoolean("canApply"));
        matchDetail.setToBegin(json.optBoolean("isToBegin"));
        matchDetail.setRealNumber(json.optInt("realNumber"));
        matchDetail.setFirstPrize(json.optInt("firstPrize"));
        matchDetail.setSecondPrize(json.optInt("secondPrize"));
        matchDetail.setThirdPrize(json.optInt("thirdPrize"));
        // Here the isApply key goes to setIsApply, whereas MatchBuilder uses setApply for the same
        // key.
        matchDetail.setIsApply(json.optBoolean("isApply"));
        matchDetail.setRuleUrl(json.optString("ruleUrl"));
        matchDetail.setCanOperate(json.optBoolean("canOperate"));
        matchDetail.setNoOverDate(json.optBoolean("noOverDate"));
        return matchDetail;
    }
}
