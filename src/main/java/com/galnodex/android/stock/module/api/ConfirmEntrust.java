/*
 * Holds the fields for one order to be confirmed, each a String that is set and read through its
 * own accessor, with nothing validated or derived.
 */
package com.galnodex.android.stock.module.api;

/**
 *  确认委托
 */
public class ConfirmEntrust {
    /**
     * mMatchId is a String here, while Match and MatchDetail hold their id as a long, so values
     * passed between them need conversion.
     */
    private String mMatchId;
    private String mStockName;
    private String mStockCode;
    /**
     * Price and amount are kept as text, so they keep whatever formatting the setter received, and
     * any numeric use needs parsing by the caller.
     */
    private String mStockPrice;
    private String mTransAmount;
    private String mExchangeType;
    private String mEntrustBS;

    public String getMatchId() {
        return mMatchId;
    }

    public void setMatchId(String matchId) {
        mMatchId = matchId;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        mStockCode = stockCode;
    }

    public String getExchangeType() {
        return mExchangeType;
    }

    public void setExchangeType(String exchangeType) {
        mExchangeType = exchangeType;
    }

    public String getTransAmount() {
        return mTransAmount;
    }

    public void setTransAmount(String transAmount) {
        mTransAmount = transAmount;
    }

    public String getStockPrice() {
        return mStockPrice;
    }

    public void setStockPrice(String stockPrice) {
        mStockPrice = stockPrice;
    }

    /**
     * Like every field here, it stays null until set.
     */
    public String getEntrustBS() {
        return mEntrustBS;
    }

    public void setEntrustBS(String entrustBS) {
        mEntrustBS = entrustBS;
    }
}
