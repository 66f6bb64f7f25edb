/*
 * Describes one match as a mutable record whose flags, dates, counts and prize figures are each
 * set and read through their own accessor, with no derived values. Its date fields are Strings, so
 * comparing or ordering them needs parsing by the caller. MatchDetail repeats many of the same
 * fields, but neither class refers to the other, so moving data between them means copying each
 * field by hand.
 */
package com.galnodex.android.stock.module.api;

/**
 *  大赛
 */
public class Match {
    private boolean mIsApply;       // 用户是否已报名
    /**
     * No constructor sets anything, so booleans default to false, ints and the id to 0, and
     * Strings to null.
     */
    private boolean mNoOverDate;
    private long mId;
    private String mName;
    private String mStatus;
    private String mStatusDesc;
    private String mGmtApplyStart;
    private String mGmtMatchOver;
    private String mCurrentStep;
    private boolean mIsCanApply;       // 竞赛是否可报名
    private boolean mIsToBegin;        // 竞赛是否即将开始
    private int mRealNumber;
    /**
     * The three prize fields are ints here, while MatchDetail's loan, deposit and operate amounts
     * are longs. An int holds at most 2147483647, so a larger value would have to be narrowed
     * before it reaches these setters.
     */
    private int mFirstPrize;
    private int mSecondPrize;
    private int mThirdPrize;
    private boolean mCanOperate;// 竞赛是否可操作

    /**
     * isApply, isCanApply and isToBegin use the is prefix, while getNoOverDate and getCanOperate
     * use get. Callers have to use each name exactly as written.
     */
    public boolean isApply() {
        return mIsApply;
    }

    public void setApply(boolean mIsApply) {
        this.mIsApply = mIsApply;
    }

    public boolean getNoOverDate() {
        return mNoOverDate;
    }

    public void setNoOverDate(boolean mNoOverDate) {
        this.mNoOverDate = mNoOverDate;
    }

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

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        mStatusDesc = statusDesc;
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

    public String getCurrentStep() {
        return mCurrentStep;
    }

    public void setCurrentStep(String currentStep) {
        mCurrentStep = currentStep;
    }

    public boolean isCanApply() {
        return mIsCanApply;
    }

    public void setCanApply(boolean isCanApply) {
        mIsCanApply = isCanApply;
    }

    public boolean isToBegin() {
        return mIsToBegin;
    }

    public void setToBegin(boolean isToBegin) {
        mIsToBegin = isToBegin;
    }

    public int getRealNumber() {
        return mRealNumber;
    }

    public void setRealNumber(int realNumber) {
        mRealNumber = realNumber;
    }

    public int getFirstPrize() {
        return mFirstPrize;
    }

    public void setFirstPrize(int firstPrize) {
        mFirstPrize = firstPrize;
    }

    public int getSecondPrize() {
        return mSecondPrize;
    }

    public void setSecondPrize(int secondPrize) {
        mSecondPrize = secondPrize;
    }

    public int getThirdPrize() {
        return mThirdPrize;
    }

    public void setThirdPrize(int thirdPrize) {
        mThirdPrize = thirdPrize;
    }

    public boolean getCanOperate() {
        return mCanOperate;
    }

    public void setCanOperate(boolean mCanOperate) {
        this.mCanOperate = mCanOperate;
    }
}
