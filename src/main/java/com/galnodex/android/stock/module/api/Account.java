/*
 * Holds a member's account figures as plain mutable fields, each with a getter and a setter and no
 * checks or derived values, so nothing here keeps net assets consistent with balance and
 * positions.
 */
package com.galnodex.android.stock.module.api;

/**
 * My finance account summary (amounts in fen).
 */
public class Account {
    /**
     * An int step value, unlike the long amounts below; it is 0 until set.
     */
    private int mMemberStep;
    /**
     * Amounts are long because an int tops out at 2,147,483,647 fen, about 21.47 million yuan.
     */
    private long mNetAssets;
    private long mTodayIncome;
    private long mTotalIncome;
    private long mCanUseBalance;
    private long mPositionAssets;

    public int getMemberStep() {
        return mMemberStep;
    }

    public void setMemberStep(int memberStep) {
        mMemberStep = memberStep;
    }

    public long getNetAssets() {
        return mNetAssets;
    }

    public void setNetAssets(long netAssets) {
        mNetAssets = netAssets;
    }

    public long getTodayIncome() {
        return mTodayIncome;
    }

    public void setTodayIncome(long todayIncome) {
        mTodayIncome = todayIncome;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        mTotalIncome = totalIncome;
    }

    public long getCanUseBalance() {
        return mCanUseBalance;
    }

    public void setCanUseBalance(long canUseBalance) {
        mCanUseBalance = canUseBalance;
    }

    public long getPositionAssets() {
        return mPositionAssets;
    }

    public void setPositionAssets(long positionAssets) {
        mPositionAssets = positionAssets;
    }
}
