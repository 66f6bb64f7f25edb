/*
 * Describes one order that is still in subscription, as plain settable fields.
 */
package com.galnodex.android.stock.module.api;

/**
 * An order still in subscription (amounts in fen).
 */
public class ConfirmOrder {
    private String mProductName;
    /**
     * orderCount is an int count, while orderAmount is a long in fen; nothing ties one to the
     * other.
     */
    private int mOrderCount;
    private long mOrderAmount;
    /**
     * Interest start date kept as the received string.
     */
    private String mGmtStartInterest;

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public int getOrderCount() {
        return mOrderCount;
    }

    public void setOrderCount(int orderCount) {
        mOrderCount = orderCount;
    }

    public long getOrderAmount() {
        return mOrderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        mOrderAmount = orderAmount;
    }

    public String getGmtStartInterest() {
        return mGmtStartInterest;
    }

    public void setGmtStartInterest(String gmtStartInterest) {
        mGmtStartInterest = gmtStartInterest;
    }
}
