/*
 * Data holder for one entrust order entry: entrust number, stock name and code, side, ordered
 * amount and price, executed amount and status. Getters and setters only, with no checks between
 * the fields.
 */
package com.galnodex.android.stock.module.api;

/**
 * withdraw
 */
public class Withdraw {
    /**
     * Entrust number is a String rather than a numeric id, so leading characters are kept as set.
     */
    private String mEntrustNo;

    private String mStockName;

    private String mStockCode;

    /**
     * Side of the order is held as text; its values are not defined here.
     */
    private String mEntrustBS;

    /**
     * Ordered amount and executed amount in mBusinessAmount are separate longs; nothing checks
     * that the executed amount does not exceed the ordered one.
     */
    private long mEntrustAmount;

    /**
     * Price is a double, unlike the long amounts.
     */
    private double mEntrustPrice;

    private long mBusinessAmount;

    /**
     * Status is held as text.
     */
    private String mEntrustStatus;

    public String getEntrustNo() {
        return mEntrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.mEntrustNo = entrustNo;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        this.mStockName = stockName;
    }

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        this.mStockCode = stockCode;
    }

    public String getEntrustBS() {
        return mEntrustBS;
    }

    public void setEntrustBS(String entrustBS) {
        this.mEntrustBS = entrustBS;
    }

    public long getEntrustAmount() {
        return mEntrustAmount;
    }

    public void setEntrustAmount(long entrustAmount) {
        this.mEntrustAmount = entrustAmount;
    }

    public double getEntrustPrice() {
        return mEntrustPrice;
    }

    public void setEntrustPrice(double entrustPrice) {
        this.mEntrustPrice = entrustPrice;
    }

    public long getBusinessAmount() {
        return mBusinessAmount;
    }

    public void setBusinessAmount(long businessAmount) {
        this.mBusinessAmount = businessAmount;
    }

    public String getEntrustStatus() {
        return mEntrustStatus;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.mEntrustStatus = entrustStatus;
    }

}
