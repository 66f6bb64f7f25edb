/*
 * Copies the twelve account totals of one asset JSON object into a MyAsset, each read as a long.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MyAsset;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAssetBuilder {
    public static MyAsset build(JSONObject json) throws JSONException {
        MyAsset myAsset = new MyAsset();
        // Each optLong yields 0 for a missing key, so an empty object gives an asset whose figures
        // are all zero rather than an error. A fractional value in the JSON loses its fraction, so
        // 12.9 becomes 12.
        myAsset.setNetAssets(json.optLong("netAssets"));
        myAsset.setCurrentPosition(json.optLong("currentPosition"));
        myAsset.setCurrentBalance(json.optLong("currentBalance"));
        myAsset.setFundingAssets(json.optLong("fundingAssets"));
        myAsset.setLoanAmount(json.optLong("loanAmount"));
        myAsset.setCanUseBalance(json.optLong("canUseBalance"));
        myAsset.setPositionFrezen(json.optLong("positionFrezen"));
        myAsset.setOtherFrezen(json.optLong("otherFrezen"));
        myAsset.setTotalProfit(json.optLong("totalProfit"));
        myAsset.setFinProfit(json.optLong("finProfit"));
        myAsset.setTransferProfit(json.optLong("transferProfit"));
        myAsset.setGiftProfit(json.optLong("giftProfit"));
        return myAsset;
    }
}
