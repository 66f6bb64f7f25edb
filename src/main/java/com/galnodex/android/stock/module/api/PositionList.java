/*
 * Data holder for one platform account in a trading match: match times, asset and balance figures
 * as double, and the list of held positions. Getters and setters only; figures are stored as
 * given, so the class never reconciles the totals with each other or with the list.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * Each property has a getter and setter named after the field without its m prefix.
 */
public class PositionList {
    /**
     * 平台账户ID
     */
    private long mId;

    /**
     * 平台名称
     */
    private String mName;

    /**
     * 比赛开始时间
     */
    private String mGmtApplyStart;

    /**
     * 比赛结束时间
     */
    private String mGmtMatchOver;

    /**
     * 个人账户总资产(资金 + 持仓)
     */
    private double mTotalAsset;

    /**
     * 个人账户总资金
     */
    private double mFundBalance;

    /**
     * 个人账户可用资金
     */
    private double mEnableBalance;

    /**
     * 股票资产
     */
    private double mStockAsset;

    /**
     * 总持仓比
     */
    private double mPositionPercent;

    /**
     * 总浮动盈亏
     */
    private double mPositionFloat;

    /**
     * 账户持仓列表
     */
    private List<Position> mPositionList;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getGmtApplyStart() {
        return mGmtApplyStart;
    }

    public void setGmtApplyStart(String gmtApplyStart) {
        this.mGmtApplyStart = gmtApplyStart;
    }

    public String getGmtMatchOver() {
        return mGmtMatchOver;
    }

    public void setGmtMatchOver(String gmtMatchOver) {
        this.mGmtMatchOver = gmtMatchOver;
    }

    public double getTotalAsset() {
        return mTotalAsset;
    }

    public void setTotalAsset(double totalAsset) {
        this.mTotalAsset = totalAsset;
    }

    public double getFundBalance() {
        return mFundBalance;
    }

    public void setFundBalance(double fundBalance) {
        this.mFundBalance = fundBalance;
    }

    public double getEnableBalance() {
        return mEnableBalance;
    }

    public void setEnableBalance(double enableBalance) {
        this.mEnableBalance = enableBalance;
    }

    public double getPositionPercent() {
        return mPositionPercent;
    }

    public void setPositionPercent(double positionPercent) {
        this.mPositionPercent = positionPercent;
    }

    public double getPositionFloat() {
        return mPositionFloat;
    }

    public void setPositionFloat(double positionFloat) {
        this.mPositionFloat = positionFloat;
    }

    public List<Position> getPositionList() {
        return mPositionList;
    }

    public void setPositionList(List<Position> positionList) {
        this.mPositionList = positionList;
    }

	public double getStockAsset() {
		return mStockAsset;
	}

	/**
	 * The parameter shadows the field name, so the this. qualifier is what makes this store into
	 * the field rather than into itself.
	 */
	public void setStockAsset(double mStockAsset) {
		this.mStockAsset = mStockAsset;
	}
}
