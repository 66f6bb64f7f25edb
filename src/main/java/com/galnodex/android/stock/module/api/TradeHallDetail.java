/*
 * Data holder for the trade-hall screen: the current match id, the list of matches, the account's
 * asset, rate, rank and balance, the time left, and two URLs. Getters and setters keep the field's
 * m prefix in their names, for example getmRank, so code or tools that match accessors to property
 * names see that prefixed form.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * trade hall detail.
 */
public class TradeHallDetail {
    // current match id
    private long mCurrMatchId;
    // match description list
    private List<TradeMatch> mMatchList;
    // total asset of account
    private long mTotalAsset;
    // total rate of account
    private String mTotalRate;
    // rank among all users
    private int mRank;
    // avaliable balance
    private long mAvaliableBalance;
    // time left of match
    private String mMatchLeftDays;
    // url to query historical trading
    private String mQueryUrl;
    // url to user's profit and loss
    private String mIncomeAnalysisUrl;

    public long getmCurrMatchId() {
        return mCurrMatchId;
    }

    public void setmCurrMatchId(long mCurrMatchId) {
        this.mCurrMatchId = mCurrMatchId;
    }

    public List<TradeMatch> getmMatchList() {
        return mMatchList;
    }

    public void setmMatchList(List<TradeMatch> mMatchList) {
        this.mMatchList = mMatchList;
    }

    public long getmTotalAsset() {
        return mTotalAsset;
    }

    public void setmTotalAsset(long mTotalAsset) {
        this.mTotalAsset = mTotalAsset;
    }

    public String getmTotalRate() {
        return mTotalRate;
    }

    public void setmTotalRate(String mTotalRate) {
        this.mTotalRate = mTotalRate;
    }

    public int getmRank() {
        return mRank;
    }

    public void setmRank(int mRank) {
        this.mRank = mRank;
    }

    public long getmAvaliableBalance() {
        return mAvaliableBalance;
    }

    public void setmAvaliableBalance(long mAvaliableBalance) {
        this.mAvaliableBalance = mAvaliableBalance;
    }

    public String getmMatchLeftDays() {
        return mMatchLeftDays;
    }

    public void setmMatchLeftDays(String mMatchLeftDays) {
        this.mMatchLeftDays = mMatchLeftDays;
    }

    public String getmQueryUrl() {
        return mQueryUrl;
    }

    public void setmQueryUrl(String mQueryUrl) {
        this.mQueryUrl = mQueryUrl;
    }

    public String getmIncomeAnalysisUrl() {
        return mIncomeAnalysisUrl;
    }

    public void setmIncomeAnalysisUrl(String mIncomeAnalysisUrl) {
        this.mIncomeAnalysisUrl = mIncomeAnalysisUrl;
    }
}
