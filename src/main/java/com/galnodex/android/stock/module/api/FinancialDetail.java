/*
 * Carries everything a product detail screen reads from one reply: amounts, rates, dates, status
 * values, tags and links. Every field is a plain value with a getter and a setter. None is derived
 * from another, so the day count and its description, or the yearly and daily interest values, can
 * disagree if they are set that way.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A financial product (amounts in fen).
 */
public class FinancialDetail {
    private String mName;
    /**
     * Amount in fen as a long: 2000000 means 20,000.00 yuan.
     */
    private long mHasFundsAmount;
    /**
     * Yearly interest stays a display string, while the daily rate below is a double usable in
     * arithmetic.
     */
    private String mYearInterest;
    private String mLoanPeriodDesc;
    /**
     * The period as a day count, alongside loanPeriodDesc as text; neither is checked against the
     * other.
     */
    private int mLoanPeriodDays;
    private double mDayInterestRate;
    private String mType;    // FinancialType
    /**
     * Dates and times in this class are strings exactly as received and are never parsed here.
     */
    private String mStartDate;
    private String mActivityTag;
    /**
     * multiple and maxSubscribe are longs, the same type as the fen amounts.
     */
    private long mMultiple;
    private long mMaxSubscribe;
    private String mFundReturnTypeDesc;
    private String mSubscribeEndTime;
    private String mFundReturnDate;
    /**
     * setTagList keeps the caller's list reference rather than a copy.
     */
    private List<Tag> mTagList;
    private String mShowStatus;    // ShowStatus
    private int mMemberStep;    // MemberStep
    /**
     * The four links are kept as strings; nothing checks that they are well-formed URLs.
     */
    private String mSecurityDescUrl;
    private String mIntroductionUrl;
    private String mAuditUrl;
    private String mSubscribeUrl;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getHasFundsAmount() {
        return mHasFundsAmount;
    }

    public void setHasFundsAmount(long hasFundsAmount) {
        mHasFundsAmount = hasFundsAmount;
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

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getActivityTag() {
        return mActivityTag;
    }

    public void setActivityTag(String activityTag) {
        mActivityTag = activityTag;
    }

    public long getMultiple() {
        return mMultiple;
    }

    public void setMultiple(long multiple) {
        mMultiple = multiple;
    }

    public long getMaxSubscribe() {
        return mMaxSubscribe;
    }

    public void setMaxSubscribe(long maxSubscribe) {
        mMaxSubscribe = maxSubscribe;
    }

    public String getFundReturnTypeDesc() {
        return mFundReturnTypeDesc;
    }

    public void setFundReturnTypeDesc(String fundReturnTypeDesc) {
        mFundReturnTypeDesc = fundReturnTypeDesc;
    }

    public String getSubscribeEndTime() {
        return mSubscribeEndTime;
    }

    public void setSubscribeEndTime(String subscribeEndTime) {
        mSubscribeEndTime = subscribeEndTime;
    }

    public String getFundReturnDate() {
        return mFundReturnDate;
    }

    public void setFundReturnDate(String fundReturnDate) {
        mFundReturnDate = fundReturnDate;
    }

    public List<Tag> getTagList() {
        return mTagList;
    }

    public void setTagList(List<Tag> tagList) {
        mTagList = tagList;
    }

    public String getShowStatus() {
        return mShowStatus;
    }

    public void setShowStatus(String showStatus) {
        mShowStatus = showStatus;
    }

    public int getMemberStep() {
        return mMemberStep;
    }

    public void setMemberStep(int memberStep) {
        mMemberStep = memberStep;
    }

    public String getSecurityDescUrl() {
        return mSecurityDescUrl;
    }

    public void setSecurityDescUrl(String securityDescUrl) {
        mSecurityDescUrl = securityDescUrl;
    }

    public String getIntroductionUrl() {
        return mIntroductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        mIntroductionUrl = introductionUrl;
    }

    public String getAuditUrl() {
        return mAuditUrl;
    }

    public void setAuditUrl(String auditUrl) {
        mAuditUrl = auditUrl;
    }

    public String getSubscribeUrl() {
        return mSubscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        mSubscribeUrl = subscribeUrl;
    }
}
