/*
 * One row of the fund log, held as settable fields with no parsing or checks.
 */
package com.galnodex.android.stock.module.api;

/**
 * One fund log row (amounts in fen).
 */
public class AccountLog {
    /**
     * The creation time stays a string exactly as received; nothing here parses or orders it.
     */
    private String mGmtCreate;
    private String mTransDesc;
    /**
     * A long like the balance below, so values above the int limit of 2,147,483,647 fen still fit.
     */
    private long mTransAmount;
    private String mTransType;    // TransType: "in" / "out"
    private long mPostBalance;

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public String getTransDesc() {
        return mTransDesc;
    }

    public void setTransDesc(String transDesc) {
        mTransDesc = transDesc;
    }

    public long getTransAmount() {
        return mTransAmount;
    }

    public void setTransAmount(long transAmount) {
        mTransAmount = transAmount;
    }

    public String getTransType() {
        return mTransType;
    }

    public void setTransType(String transType) {
        mTransType = transType;
    }

    public long getPostBalance() {
        return mPostBalance;
    }

    public void setPostBalance(long postBalance) {
        mPostBalance = postBalance;
    }
}
