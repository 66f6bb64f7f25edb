/*
 * One row of a financial product list, made of plain settable fields with no checks.
 */
package com.galnodex.android.stock.module.api;

/**
 * A financial product row (amounts in fen).
 */
public class Financial {
    /**
     * The id is a long here, while the comment types use int ids.
     */
    private long mId;
    private String mName;
    private boolean mIsOnlyNewer;    // for new members only
    /**
     * A whole percentage: 45 means 45 percent, not 0.45; nothing here clamps it to that range.
     */
    private int mHasPercent;    // 0..100
    /**
     * Yearly interest is a display string, not a number, so it can't be used in arithmetic without
     * parsing.
     */
    private String mYearInterest;
    private String mLoanPeriodDesc;
    /**
     * An amount in fen: 150000 means 1,500.00 yuan.
     */
    private long mHasFundsAmount;
    private String mActivityTag;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The getter is named getIsOnlyNewer, matching setIsOnlyNewer.
     */
    public boolean getIsOnlyNewer() {
        return mIsOnlyNewer;
    }

    public void setIsOnlyNewer(boolean isOnlyNewer) {
        mIsOnlyNewer = isOnlyNewer;
    }

    public int getHasPercent() {
        return mHasPercent;
    }

    public void setHasPercent(int hasPercent) {
        mHasPercent = hasPercent;
    }

    public String getYearInterest() {
        return mYearInterest;
    }

    public void setYearInterest(String yearInterest) {
        mYearInterest = yearInterest;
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

    public String getActivityTag() {
        return mActivityTag;
    }

    public void setActivityTag(String activityTag) {
        mActivityTag = activityTag;
    }
}
