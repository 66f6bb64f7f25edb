/*
 * Holds the member's asset breakdown as twelve long amounts, grouped into assets and balances,
 * frozen amounts, and profit parts. It only stores values and derives none of them, so no field is
 * kept in step with any other.
 */
package com.galnodex.android.stock.module.api;

/**
 * My asset breakdown (all amounts in fen).
 */
public class MyAsset {
    /**
     * Whole numbers in a long. To show a value in yuan, divide by 100: for example, 12345 becomes
     * 123.45.
     */
    private long mNetAssets;
    private long mCurrentPosition;
    private long mCurrentBalance;
    private long mFundingAssets;
    private long mLoanAmount;
    private long mCanUseBalance;
    private long mPositionFrezen;
    /**
     * The spellings PositionFrezen and OtherFrezen are used as they stand in both the fields and
     * the accessors, so callers must use them exactly.
     */
    private long mOtherFrezen;
    /**
     * TotalProfit is stored on its own. Nothing here checks that it equals FinProfit plus
     * TransferProfit plus GiftProfit; for example, values of 100, 50 and 20 stay as set whatever
     * the total holds.
     */
    private long mTotalProfit;
    private long mFinProfit;
    private long mTransferProfit;
    private long mGiftProfit;

    public long getNetAssets() {
        return mNetAssets;
    }

    public void setNetAssets(long netAssets) {
        mNetAssets = netAssets;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public long getCurrentBalance() {
        return mCurrentBalance;
    }

    public void setCurrentBalance(long currentBalance) {
        mCurrentBalance = currentBalance;
    }

    public long getFundingAssets() {
        return mFundingAssets;
    }

    public void setFundingAssets(long fundingAssets) {
        mFundingAssets = fundingAssets;
    }

    public long getLoanAmount() {
        return mLoanAmount;
    }

    public void setLoanAmount(long loanAmount) {
        mLoanAmount = loanAmount;
    }

    public long getCanUseBalance() {
        return mCanUseBalance;
    }

    public void setCanUseBalance(long canUseBalance) {
        mCanUseBalance = canUseBalance;
    }

    public long getPositionFrezen() {
        return mPositionFrezen;
    }

    public void setPositionFrezen(long positionFrezen) {
        mPositionFrezen = positionFrezen;
    }

    public long getOtherFrezen() {
        return mOtherFrezen;
    }

    public void setOtherFrezen(long otherFrezen) {
        mOtherFrezen = otherFrezen;
    }

    public long getTotalProfit() {
        return mTotalProfit;
    }

    public void setTotalProfit(long totalProfit) {
        mTotalProfit = totalProfit;
    }

    public long getFinProfit() {
        return mFinProfit;
    }

    public void setFinProfit(long finProfit) {
        mFinProfit = finProfit;
    }

    public long getTransferProfit() {
        return mTransferProfit;
    }

    public void setTransferProfit(long transferProfit) {
        mTransferProfit = transferProfit;
    }

    public long getGiftProfit() {
        return mGiftProfit;
    }

    public void setGiftProfit(long giftProfit) {
        mGiftProfit = giftProfit;
    }
}
