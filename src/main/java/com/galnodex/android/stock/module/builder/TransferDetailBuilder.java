/*
 * Maps one transfer-detail JSON object onto a new TransferDetail bean by copying each known key
 * through its matching setter. It uses the lenient opt getters, so a missing key gives a default
 * value instead of stopping the parse. The only nested structure is the member gift array, which
 * goes to MemberGiftBuilder.buildList; the list it returns is stored on the bean.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.TransferDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferDetailBuilder {

    public static TransferDetail build(JSONObject jObject) throws JSONException {
        TransferDetail bean = new TransferDetail();
        // optLong gives 0 for an absent or non-numeric key and drops fractions, so {"id": 12.9}
        // becomes 12, and a missing id cannot be told apart from an id of 0.
        bean.setId(jObject.optLong("id"));
        bean.setName(jObject.optString("name"));
        bean.setProductAmount(jObject.optLong("productAmount"));
        // The rate is kept as text, so an absent key leaves the empty string rather than a number.
        bean.setAnnualRateString(jObject.optString("annualRateString"));
        bean.setProductPerPayInterest(jObject.optLong("productPerPayInterest"));
        bean.setLoanPeriodDesc(jObject.optString("loanPeriodDesc"));
        bean.setHasPercent(jObject.optInt("hasPercent"));
        bean.setAvaliableBalance(jObject.optLong("avaliableBalance"));
        bean.setAsset(jObject.optLong("asset"));
        bean.setActualAmount(jObject.optLong("actualAmount"));
        bean.setDeposit(jObject.optLong("deposit"));
        bean.setTotalValue(jObject.optLong("totalValue"));
        bean.setTotalAmount(jObject.optLong("totalAmount"));
        bean.setCanBuy(jObject.optLong("canBuy"));
        bean.setUnitPrice(jObject.optString("unitPrice"));
        bean.setRemaining(jObject.optLong("remaining"));
        bean.setMemberGiftId(jObject.optLong("memberGiftId"));
        bean.setLeastBuy(jObject.optLong("leastBuy"));
        bean.setMultiple(jObject.optLong("multiple"));
        // optJSONArray returns null when the key is absent or is not an array, and that null is
        // passed straight to buildList.
        bean.setMemberGiftList(MemberGiftBuilder.buildList(jObject.optJSONArray("memberGiftList")));
        bean.setInterestPayTypeDesc(jObject.optString("interestPayTypeDesc"));
        bean.setEndDate(jObject.optString("endDate"));
        bean.setFundReturnDate(jObject.optString("fundReturnDate"));
        bean.setSettlementStartDate(jObject.optString("settlementStartDate"));
        // Unlike the long fields, a missing dayInterestRate becomes NaN rather than 0, so every
        // comparison with it is false.
        bean.setDayInterestRate(jObject.optDouble("dayInterestRate"));
        bean.setRemainingSettlementDays(jObject.optInt("remainingSettlementDays"));
        bean.setProductType(jObject.optString("productType"));
        bean.setSecurityDescUrl(jObject.optString("securityDescUrl"));
        bean.setIntroductionUrl(jObject.optString("introductionUrl"));
        bean.setContractUrl(jObject.optString("contractUrl"));
        bean.setLeftDays(jObject.optInt("leftDays"));
        bean.setFundReturnTypeDesc(jObject.optString("fundReturnTypeDesc"));
        bean.setContractTitle(jObject.optString("contractTitle"));
        bean.setMemberStep(jObject.optInt("memberStep"));
        bean.setTotalIncome(jObject.optLong("totalIncome"));
        bean.setTransferIncome(jObject.optLong("transferIncome"));
        bean.setProductId(jObject.optLong("productId"));
        return bean;
    }

}
