/*
 * Holds the details of one transfer as mutable fields with paired accessors and no logic. Total
 * income, unsettled interest, total value, total amount and premium are longs. The yearly interest
 * and the interest start date are Strings, so using them in arithmetic requires the caller to
 * parse the text first.
 */
package com.galnodex.android.stock.module.api;

/**
 *  我的转让详情
 */
public class MyTransferDetail {
    /**
     * Both ids default to 0, which cannot be told apart from an explicit 0.
     */
    private long mTransferId;
    private long mProductId;
    private String mProductName;
    private long mTotalIncome;
    private long mUnSettlementInterest;
    private String mYearInterest;
    private long mTotalValue;
    private long mTotalAmount;
    private String mGmtStartInterest;
    /**
     * Premium is a long with no sign check, so a negative value is stored as given.
     */
    private long mPremium;
    private String mTransferContractUrl;
    /**
     * mLeftDays is an int with no range check; unset, it reads 0.
     */
    private int mLeftDays;
    /**
     * mInTrans defaults to false and is read through getInTrans, whereas MyTransferHold reads its
     * boolean through isCanTrans.
     */
    private boolean mInTrans;

    public long getTransferId() {
        return mTransferId;
    }

    public void setTransferId(long transferId) {
        mTransferId = transferId;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        mTotalIncome = totalIncome;
    }

    public long getUnSettlementInterest() {
        return mUnSettlementInterest;
    }

    public void setUnSettlementInterest(long unSettlementInterest) {
        mUnSettlementInterest = unSettlementInterest;
    }

    public String getYearInterest() {
        return mYearInterest;
    }

    public void setYearInterest(String yearInterest) {
        mYearInterest = yearInterest;
    }

    public long getTotalValue() {
        return mTotalValue;
    }

    public void setTotalValue(long totalValue) {
        mTotalValue = totalValue;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }

    public String getGmtStartInterest() {
        return mGmtStartInterest;
    }

    public void setGmtStartInterest(String gmtStartInterest) {
        mGmtStartInterest = gmtStartInterest;
    }

    public long getPremium() {
        return mPremium;
    }

    public void setPremium(long premium) {
        mPremium = premium;
    }

    public String getTransferContractUrl() {
        return mTransferContractUrl;
    }

    public void setTransferContractUrl(String transferContractUrl) {
        mTransferContractUrl = transferContractUrl;
    }

    public int getLeftDays() {
        return mLeftDays;
    }

    public void setLeftDays(int leftDays) {
        mLeftDays = leftDays;
    }

    public boolean getInTrans() {
        return mInTrans;
    }

    public void setInTrans(boolean inTrans) {
        this.mInTrans = inTrans;
    }
}
