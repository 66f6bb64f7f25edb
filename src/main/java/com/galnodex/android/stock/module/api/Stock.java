/*
 * Data holder for a stock quote combined with account and match figures: price levels, limits,
 * halt status, name, and order-book price and volume arrays. Every property is a plain getter and
 * setter pair, with no computation or validation. Arrays are stored and returned by reference, so
 * changes a caller makes to a returned array alter this object's data.
 */
package com.galnodex.android.stock.module.api;

/**
 * price
 */
public class Stock {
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
     * 总持仓比
     */
    private double mPositionPercent;

    /**
     * 总浮动盈亏
     */
    private double mPositionFloat;

    /**
     * 交易所是属性
     */
    private String mExchangeType;

    /**
     * 最新
     */
    private double mLastPrice;

    /**
     * 涨跌幅
     */
    private double mChangedPrice;

    /**
     * 昨收
     */
    private double mClosePrice;

    /**
     * 今开
     */
    private double mOpenPrice;

    /**
     * 最高
     */
    private double mHighPrice;

    /**
     * 最低
     */
    private double mLowPrice;

    /**
     * 振幅
     */
    private double mAmpPercent;

    /**
     * 涨停
     */
    private double mUpPrice;

    /**
     * 跌停
     */
    private double mDownPrice;

    /**
     * 最大手数
     */
    private long mMaxAmount;

    /**
     * 是否停盘
     */
    private boolean mIsStop;

    /**
     * 股票名字
     */
    private String mStockName;

    /**
     * 买价
     */
    private double[] mBuyPrice;

    /**
     * 买量
     */
    private long[] mBuyAmount;

    /**
     * 卖价
     */
    private double[] mSellPrice;

    /**
     * 卖量
     */
    private long[] mSellAmount;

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

    public String getExchangeType() {
        return mExchangeType;
    }

    /**
     * Stores the given text as the exchange type unchanged.
     */
    public void setExchangeType(String exchangType) {
        this.mExchangeType = exchangType;
    }

    public double getLastPrice() {
        return mLastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.mLastPrice = lastPrice;
    }

    public double getChangedPrice() {
        return mChangedPrice;
    }

    public void setChangedPrice(double changedPrice) {
        this.mChangedPrice = changedPrice;
    }

    public double getClosePrice() {
        return mClosePrice;
    }

    public void setClosePrice(double closePrice) {
        this.mClosePrice = closePrice;
    }

    public double getOpenPrice() {
        return mOpenPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.mOpenPrice = openPrice;
    }

    public double getHighPrice() {
        return mHighPrice;
    }

    public void setHighPrice(double highPrice) {
        this.mHighPrice = highPrice;
    }

    public double getLowPrice() {
        return mLowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.mLowPrice = lowPrice;
    }

    public double getAmpPercent() {
        return mAmpPercent;
    }

    public void setAmpPercent(double ampPercent) {
        this.mAmpPercent = ampPercent;
    }

    public double getUpPrice() {
        return mUpPrice;
    }

    public void setUpPrice(double upPrice) {
        mUpPrice = upPrice;
    }

    public double getDownPrice() {
        return mDownPrice;
    }

    public void setDownPrice(double downPrice) {
        mDownPrice = downPrice;
    }

    public long getMaxAmount() {
        return mMaxAmount;
    }

    public void setMaxAmount(long maxAmount) {
        this.mMaxAmount = maxAmount;
    }

    public boolean isStop() {
        return mIsStop;
    }

    /**
     * Setter keeps the Is in its name, while the getter is isStop.
     */
    public void setIsStop(boolean isStop) {
        this.mIsStop = isStop;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        this.mStockName = stockName;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public double[] getBuyPrice() {
        return mBuyPrice;
    }

    public void setBuyPrice(double[] buyPrice) {
        this.mBuyPrice = buyPrice;
    }

    public long[] getBuyAmount() {
        return mBuyAmount;
    }

    public void setBuyAmount(long[] buyAmount) {
        mBuyAmount = buyAmount;
    }

    public double[] getSellPrice() {
        return mSellPrice;
    }

    public void setSellPrice(double[] sellPrice) {
        this.mSellPrice = sellPrice;
    }

    public long[] getSellAmount() {
        return mSellAmount;
    }

    public void setSellAmount(long[] sellAmount) {
        this.mSellAmount = sellAmount;
    }

}
