/*
 * Carries one held product's name, current position, status text and total income. Values are
 * stored as given, with nothing derived.
 */
package com.galnodex.android.stock.module.api;

/**
 * A financial product held (amounts in fen).
 */
public class MyPosition {
    private String mProductName;
    /**
     * Both amount fields are longs, so they hold whole units and read 0 until set.
     */
    private long mCurrPosition;
    private String mStatusDesc;
    private long mTotalIncome;

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public long getCurrPosition() {
        return mCurrPosition;
    }

    public void setCurrPosition(long currPosition) {
        mCurrPosition = currPosition;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        mStatusDesc = statusDesc;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        mTotalIncome = totalIncome;
    }
}
