/*
 * Fills a FinancialDetail from one product detail object. Scalar keys are read with opt getters
 * and the tag array is handed to TagBuilder. Unlike the other numeric keys here, the day rate is
 * read with optDouble.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.FinancialDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialDetailBuilder {
    public static FinancialDetail build(JSONObject json) throws JSONException {
        FinancialDetail financialDetail = new FinancialDetail();
        financialDetail.setName(json.optString("name"));
        financialDetail.setHasFundsAmount(json.optLong("hasFundsAmount"));
        financialDetail.setYearInterest(json.optString("yearInterest"));
        financialDetail.setLoanPeriodDesc(json.optString("loanPeriodDesc"));
        financialDetail.setLoanPeriodDays(json.optInt("loanPeriodDays"));
        // optDouble returns NaN, not 0, when the key is missing, so test Double.isNaN before using
        // the rate; any product with NaN is NaN too.
        financialDetail.setDayInterestRate(json.optDouble("dayInterestRate"));
        financialDetail.setType(json.optString("type"));
        financialDetail.setStartDate(json.optString("startDate"));
        financialDetail.setActivityTag(json.optString("activityTag"));
        // Multiple and max subscribe are longs; missing keys give 0.
        financialDetail.setMultiple(json.optLong("multiple"));
        financialDetail.setMaxSubscribe(json.optLong("maxSubscribe"));
        financialDetail.setFundReturnTypeDesc(json.optString("fundReturnTypeDesc"));
        financialDetail.setSubscribeEndTime(json.optString("subscribeEndTime"));
        financialDetail.setFundReturnDate(json.optString("fundReturnDate"));
        // tagList is handed to TagBuilder as a JSONArray, or as null when the key is absent or is
        // not an array.
        financialDetail.setTagList(TagBuilder.buildList(json.optJSONArray("tagList")));
        financialDetail.setShowStatus(json.optString("showStatus"));
        financialDetail.setMemberStep(json.optInt("memberStep"));
        financialDetail.setSecurityDescUrl(json.optString("securityDescUrl"));
        financialDetail.setIntroductionUrl(json.optString("introductionUrl"));
        financialDetail.setAuditUrl(json.optString("auditUrl"));
        financialDetail.setSubscribeUrl(json.optString("subscribeUrl"));
        return financialDetail;
    }
}
