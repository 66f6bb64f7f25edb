/*
 * Describes one held position as mutable fields, each set and read through its own accessor, with
 * no derived values. The ids, the current amount value and the position income are longs, and the
 * position day count is an int. The dates, yearly interest, pay type and status text are Strings
 * kept exactly as given. Like MyTransferDetail it carries a yearly interest String and a transfer
 * flag, but neither class refers to the other.
 */
package com.galnodex.android.stock.module.api;

/**
 *  我的持有
 */
public class MyTransferHold {
    private long mPositionId;
    private long mFinancialId;
    private String mFinancialName;
    /**
     * These long amounts default to 0 and accept any value, including negatives.
     */
    private long mCurrentAmountValue;
    private int mPositionDays;
    private String mYearInterest;
    /**
     * The three date fields are plain Strings, so ordering or comparing them needs parsing by the
     * caller, for example to check that mGmtNextPay falls before mGmtEnd.
     */
    private String mGmtCreate;
    private String mGmtEnd;
    private String mGmtNextPay;
    private String mInterestPayType;
    private boolean mIsCanTrans;
    private long mPositionIncome;
    private String mStatusDesc;

    public long getPositionId() {
        return mPositionId;
    }

    public void setPositionId(long positionId) {
        mPositionId = positionId;
    }

    public long getFinancialId() {
        return mFinancialId;
    }

    public void setFinancialId(long financialId) {
        mFinancialId = financialId;
    }

    public String getFinancialName() {
        return mFinancialName;
    }

    public void setFinancialName(String financialName) {
        mFinancialName = financialName;
    }

    public long getCurrentAmountValue() {
        return mCurrentAmountValue;
    }

    public void setCurrentAmountValue(long currentAmountValue) {
        mCurrentAmountValue = currentAmountValue;
    }

    public int getPositionDays() {
        return mPositionDays;
    }

    public void setPositionDays(int positionDays) {
        mPositionDays = positionDays;
    }

    public String getYearInterest() {
        return mYearInterest;
    }

    public void setYearInterest(String yearInterest) {
        mYearInterest = yearInterest;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public String getGmtEnd() {
        return mGmtEnd;
    }

    public void setGmtEnd(String gmtEnd) {
        mGmtEnd = gmtEnd;
    }

    public String getGmtNextPay() {
        return mGmtNextPay;
    }

    public void setGmtNextPay(String gmtNextPay) {
        mGmtNextPay = gmtNextPay;
    }

    public String getInterestPayType() {
        return mInterestPayType;
    }

    public void setInterestPayType(String interestPayType) {
        mInterestPayType = interestPayType;
    }

    public boolean isCanTrans() {
        return mIsCanTrans;
    }

    /**
     * setCanTrans stores the flag in mIsCanTrans, which stays false until set.
     */
    public void setCanTrans(boolean isCanTrans) {
        mIsCanTrans = isCanTrans;
    }

    public long getPositionIncome() {
        return mPositionIncome;
    }

    public void setPositionIncome(long positionIncome) {
        mPositionIncome = positionIncome;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        mStatusDesc = statusDesc;
    }
}
