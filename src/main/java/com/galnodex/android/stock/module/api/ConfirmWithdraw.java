/*
 * Holds the String fields that describe one order being withdrawn, with getter and setter pairs
 * and no behaviour of its own. It shares stock name, stock code, match id and direction with
 * ConfirmEntrust. In place of price, transfer amount and exchange type it uses entrust price,
 * entrust amount and entrust number. Neither class refers to the other.
 */
package com.galnodex.android.stock.module.api;

/**
 *  确认撤单
 */
public class ConfirmWithdraw {
    private String mMatchId;
    private String mStockName;
    private String mStockCode;
    private String mEntrustPrice;
    private String mEntrustAmount;
    /**
     * Every value here, including this number, is text that defaults to null, so an unset entry
     * number reads null rather than 0.
     */
    private String mEntrustNo;
    private String mEntrustBS;

    public String getMatchId() {
        return mMatchId;
    }

    public void setMatchId(String matchId) {
        mMatchId = matchId;
    }

    public String getEntrustNo() {
        return mEntrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        mEntrustNo = entrustNo;
    }

    public String getEntrustBS() {
        return mEntrustBS;
    }

    public void setEntrustBS(String entrustBS) {
        mEntrustBS = entrustBS;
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

    public String getEntrustPrice() {
        return mEntrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        mEntrustPrice = entrustPrice;
    }

    public String getEntrustAmount() {
        return mEntrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        mEntrustAmount = entrustAmount;
    }
}
