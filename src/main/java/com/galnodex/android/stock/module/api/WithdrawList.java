/*
 * Holds one contest's trading-account summary together with its withdrawal records, as a plain
 * mutable bean with one getter and one setter per field. No method checks, converts or derives a
 * value: each setter stores its argument as given and each getter returns it. A fresh instance
 * therefore has zero for every number and null for the name, both times and the record list until
 * the matching setter runs. The start and end times stay as strings and are never parsed here.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * Amounts are doubles, so cents may not be exact; any rounding for display has to happen where the
 * values are shown.
 */
public class WithdrawList {
    /**
     * 大赛ID
     */
    private long mId;

    /**
     * 大赛名称
     */
    private String mName;

    /**
     * 开始时间
     */
    private String mGmtApplyStart;

    /**
     * 结束时间
     */
    private String mGmtMatchOver;

    /**
     * 总资产
     */
    private double mTotalAsset;

    /**
     * 可用资金
     */
    private double mFundBalance;

    /**
     * 可取现
     */
    private double mEnableBalance;

    /**
     * 持仓占比
     */
    private double mPositionPercent;

    /**
     * 持仓盈亏
     */
    private double mPositionFloat;

    /**
     * 取现记录
     */
    private List<Withdraw> mWithdrawList;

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

    public String getGmtApplyStart() {
        return mGmtApplyStart;
    }

    public void setGmtApplyStart(String gmtApplyStart) {
        mGmtApplyStart = gmtApplyStart;
    }

    public String getGmtMatchOver() {
        return mGmtMatchOver;
    }

    public void setGmtMatchOver(String gmtMatchOver) {
        mGmtMatchOver = gmtMatchOver;
    }

    public double getTotalAsset() {
        return mTotalAsset;
    }

    public void setTotalAsset(double totalAsset) {
        mTotalAsset = totalAsset;
    }

    public double getFundBalance() {
        return mFundBalance;
    }

    public void setFundBalance(double fundBalance) {
        mFundBalance = fundBalance;
    }

    public double getEnableBalance() {
        return mEnableBalance;
    }

    public void setEnableBalance(double enableBalance) {
        mEnableBalance = enableBalance;
    }

    public double getPositionPercent() {
        return mPositionPercent;
    }

    /**
     * The value is stored without a range check, so whether 0.35 or 35 means thirty-five percent
     * depends only on what the caller passes in.
     */
    public void setPositionPercent(double positionPercent) {
        mPositionPercent = positionPercent;
    }

    public double getPositionFloat() {
        return mPositionFloat;
    }

    public void setPositionFloat(double positionFloat) {
        mPositionFloat = positionFloat;
    }

    /**
     * Returns the very list object given to setWithdrawList, not a copy, so changes made through
     * it also change this bean; null if the setter never ran.
     */
    public List<Withdraw> getWithdrawList() {
        return mWithdrawList;
    }

    public void setWithdrawList(List<Withdraw> withdrawList) {
        mWithdrawList = withdrawList;
    }
}
