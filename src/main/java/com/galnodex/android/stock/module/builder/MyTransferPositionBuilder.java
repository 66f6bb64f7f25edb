package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyTransferPosition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the JSON for one position being offered for transfer onto a MyTransferPosition bean, one
 * key per setter. Amounts and totals are read as longs, while the rate, the suggested price, the
 * minimum transfer amount and the descriptions are kept as strings. Nothing is calculated:
 * suggestPriceTotal and canUseAmountValue come from the server, not from the other fields.
 */
public class MyTransferPositionBuilder {
    public static MyTransferPosition build(JSONObject json) throws JSONException {
        MyTransferPosition myTransferPosition = new MyTransferPosition();

        myTransferPosition.setPositionId(json.optLong("positionId"));
        myTransferPosition.setFinancialId(json.optLong("financialId"));
        myTransferPosition.setPositionIncome(json.optLong("positionIncome"));
        myTransferPosition.setFinancialName(json.optString("financialName"));
        myTransferPosition.setTotalAmount(json.optLong("totalAmount"));
        myTransferPosition.setYearInterest(json.optString("yearInterest"));
        myTransferPosition.setLeftPhaseDesc(json.optString("leftPhaseDesc"));
        myTransferPosition.setNextPayDesc(json.optString("nextPayDesc"));
        myTransferPosition.setCanUseAmount(json.optLong("canUseAmount"));
        // suggestPrice is text but suggestPriceTotal below is a long, so each keeps the form the
        // server sent.
        myTransferPosition.setSuggestPrice(json.optString("suggestPrice"));
        myTransferPosition.setCanUseAmountValue(json.optLong("canUseAmountValue"));
        myTransferPosition.setSuggestPriceTotal(json.optLong("suggestPriceTotal"));
        // leastTransAmount is a string, unlike the long canUseAmount, so any comparison between
        // them needs a conversion first.
        myTransferPosition.setLeastTransAmount(json.optString("leastTransAmount"));
        myTransferPosition.setUnSettlementPrice(json.optLong("unSettlementPrice"));
        myTransferPosition.setGmtEnd(json.optString("gmtEnd"));
        // leftDays is 0 when the key is absent.
        myTransferPosition.setLeftDays(json.optInt("leftDays"));

        return myTransferPosition;
    }
}
