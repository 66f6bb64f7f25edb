/*
 * Holds one page of Transfer entries together with the member's counts and money totals, all as
 * plain fields with direct accessors. The Page and list references are stored as given. The counts
 * are independent of the list, so mTransCount need not equal the list's size for this page.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of transfers plus the member's totals (amounts in fen).
 */
public class TransferList {
    /**
     * Sub and trans counts are ints, while the asset and income totals are longs.
     */
    private int mSubCount;
    private int mTransCount;
    private long mTotalAsset;
    private long mTodayIncome;
    private long mTotalIncome;
    private Page mPage;
    private List<Transfer> mTransferList;

    public int getSubCount() {
        return mSubCount;
    }

    public void setSubCount(int subCount) {
        mSubCount = subCount;
    }

    public int getTransCount() {
        return mTransCount;
    }

    public void setTransCount(int transCount) {
        mTransCount = transCount;
    }

    public long getTotalAsset() {
        return mTotalAsset;
    }

    public void setTotalAsset(long totalAsset) {
        mTotalAsset = totalAsset;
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

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<Transfer> getTransferList() {
        return mTransferList;
    }

    public void setTransferList(List<Transfer> transferList) {
        mTransferList = transferList;
    }
}
