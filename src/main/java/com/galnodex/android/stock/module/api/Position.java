/*
 * Holds one stock held in a contest account: code, name, profit and percentage, held and sellable
 * amounts, cost and last price, plus a UI flag. mOpenEntrust is local state that setOpenEntrust
 * sets or toggleOpen flips. The other fields only store what is set.
 */
package com.galnodex.android.stock.module.api;

/**
 * A stock held in a contest account.
 */
public class Position {
    private String mStockCode;
    private String mStockName;
    /**
     * Profit, percentage and prices are doubles, so they hold fractions and can carry binary
     * rounding when shown.
     */
    private double mIncomeBalance;    // floating profit
    private double mFloatPercent;
    /**
     * Share amounts are longs, and nothing here checks that mEnableAmount is at most mStockAmount.
     */
    private long mStockAmount;
    private long mEnableAmount;    // amount that may be sold
    private double mCostPrice;
    private double mLastPrice;
    private boolean mOpenEntrust;    // UI state: buy/sell buttons shown

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        mStockCode = stockCode;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    public double getIncomeBalance() {
        return mIncomeBalance;
    }

    public void setIncomeBalance(double incomeBalance) {
        mIncomeBalance = incomeBalance;
    }

    public double getFloatPercent() {
        return mFloatPercent;
    }

    public void setFloatPercent(double floatPercent) {
        mFloatPercent = floatPercent;
    }

    public long getStockAmount() {
        return mStockAmount;
    }

    public void setStockAmount(long stockAmount) {
        mStockAmount = stockAmount;
    }

    public long getEnableAmount() {
        return mEnableAmount;
    }

    public void setEnableAmount(long enableAmount) {
        mEnableAmount = enableAmount;
    }

    public double getCostPrice() {
        return mCostPrice;
    }

    public void setCostPrice(double costPrice) {
        mCostPrice = costPrice;
    }

    public double getLastPrice() {
        return mLastPrice;
    }

    public void setLastPrice(double lastPrice) {
        mLastPrice = lastPrice;
    }

    public boolean isOpenEntrust() {
        return mOpenEntrust;
    }

    public void setOpenEntrust(boolean openEntrust) {
        mOpenEntrust = openEntrust;
    }

    /**
     * Flips the flag on each call: false becomes true, and a second call makes it false again.
     */
    public void toggleOpen() {
        mOpenEntrust = !mOpenEntrust;
    }
}
