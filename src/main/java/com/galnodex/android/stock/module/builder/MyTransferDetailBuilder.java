package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyTransferDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the JSON for one transfer's detail view onto a MyTransferDetail bean. Ids and money amounts
 * are read as longs, the rate and start date are read as strings, and leftDays is read as an int.
 * No value is computed here.
 */
public class MyTransferDetailBuilder {
    public static MyTransferDetail build(JSONObject json) throws JSONException {
        MyTransferDetail myTransferDetail = new MyTransferDetail();
        myTransferDetail.setTransferId(json.optLong("transferId"));
        myTransferDetail.setProductId(json.optLong("productId"));
        myTransferDetail.setProductName(json.optString("productName"));
        // optLong truncates, so a JSON income of 88.6 is stored as 88 and a missing key as 0.
        myTransferDetail.setTotalIncome(json.optLong("totalIncome"));
        myTransferDetail.setUnSettlementInterest(json.optLong("unSettlementInterest"));
        // yearInterest is kept as text, so any percent sign or decimal places the server sends
        // reach the screen unchanged.
        myTransferDetail.setYearInterest(json.optString("yearInterest"));
        myTransferDetail.setTotalValue(json.optLong("totalValue"));
        myTransferDetail.setTotalAmount(json.optLong("totalAmount"));
        myTransferDetail.setGmtStartInterest(json.optString("gmtStartInterest"));
        myTransferDetail.setPremium(json.optLong("premium"));
        myTransferDetail.setTransferContractUrl(json.optString("transferContractUrl"));
        myTransferDetail.setLeftDays(json.optInt("leftDays"));
        // inTrans is false when the key is missing.
        myTransferDetail.setInTrans(json.optBoolean("inTrans"));
        return myTransferDetail;
    }
}
