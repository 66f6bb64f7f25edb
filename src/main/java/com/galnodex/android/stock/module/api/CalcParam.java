/*
 * Groups the inputs for a calculation as mutable fields with plain accessors. The class itself
 * computes nothing and does not check that the values agree with each other.
 */
package com.galnodex.android.stock.module.api;

/**
 *  计算器参数
 */
public class CalcParam {
    /**
     * Rates and prices are mixed in type: mLoanYearInterest and mUnitPrice are text,
     * mDayInterestRate is a double and the day counts are ints. A caller combining them must
     * convert the Strings first.
     */
    private String mLoanYearInterest;
    private String mLoanPeriodDesc;
    private int mLoanPeriodDays;
    private double mDayInterestRate;
    private String mType;
    private int mLeftDays;
    private String mUnitPrice;
    /**
     * mCalcType is a bare int with no constants defined here, so this class does not fix its
     * allowed values. Unset, it reads 0.
     */
    private int mCalcType;

    public int getCalcType() {
        return mCalcType;
    }

    public void setCalcType(int calcType) {
        mCalcType = calcType;
    }

    public String getLoanYearInterest() {
        return mLoanYearInterest;
    }

    public void setLoanYearInterest(String loanYearInterest) {
        mLoanYearInterest = loanYearInterest;
    }

    public String getLoanPeriodDesc() {
        return mLoanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        mLoanPeriodDesc = loanPeriodDesc;
    }

    public int getLoanPeriodDays() {
        return mLoanPeriodDays;
    }

    public void setLoanPeriodDays(int loanPeriodDays) {
        mLoanPeriodDays = loanPeriodDays;
    }

    public double getDayInterestRate() {
        return mDayInterestRate;
    }

    public void setDayInterestRate(double dayInterestRate) {
        mDayInterestRate = dayInterestRate;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getLeftDays() {
        return mLeftDays;
    }

    public void setLeftDays(int leftDays) {
        mLeftDays = leftDays;
    }

    public String getUnitPrice() {
        return mUnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        mUnitPrice = unitPrice;
    }
}
