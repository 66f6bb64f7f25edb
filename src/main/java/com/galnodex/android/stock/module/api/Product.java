/*
 * Holds one product page's id, name, interest rate, period description, funded amount and tag
 * list, each stored as given.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A product page of the product pager (amounts in fen).
 */
public class Product {
    private long mProductId;
    private String mName;
    /**
     * A double, so the rate can hold fractions; nothing here fixes whether it is a fraction or a
     * percent.
     */
    private double mInterestRate;
    private String mLoanPeriodDesc;
    /**
     * A long amount that reads 0 until set.
     */
    private long mHasFundsAmount;
    private List<Tag> mTagList;    // an ArrayList: ProductAdapter casts it

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public double getInterestRate() {
        return mInterestRate;
    }

    public void setInterestRate(double interestRate) {
        mInterestRate = interestRate;
    }

    public String getLoanPeriodDesc() {
        return mLoanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        mLoanPeriodDesc = loanPeriodDesc;
    }

    public long getHasFundsAmount() {
        return mHasFundsAmount;
    }

    public void setHasFundsAmount(long hasFundsAmount) {
        mHasFundsAmount = hasFundsAmount;
    }

    public List<Tag> getTagList() {
        return mTagList;
    }

    /**
     * Stores the given list itself, not a copy. This setter accepts any List, so the ArrayList
     * rule in the field comment holds only if callers pass an ArrayList here.
     */
    public void setTagList(List<Tag> tagList) {
        mTagList = tagList;
    }
}
