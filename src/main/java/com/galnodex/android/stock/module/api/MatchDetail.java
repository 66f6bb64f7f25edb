/*
 * Holds the full description of one match as mutable fields, each exposed through its own getter
 * and setter, with nothing computed or checked between them. Loan amount, deposit, operate amount
 * and close line are longs, while dates, the result publish value and the cycle are Strings. It
 * overlaps Match in its id, name, status, prize and flag fields. Match has an apply-start date
 * where this class has a match-begin date, and this class adds a rule URL and amounts. No
 * conversion links the two classes.
 */
package com.galnodex.android.stock.module.api;

/**
 *  大赛详情
 */
public class MatchDetail {
    private long mId;
    private String mName;
    private String mStatus;
    private String mStatusDesc;
    private String mGmtMatchBegin;
    private String mGmtMatchOver;
    private String mCurrentStep;
    /**
     * These long fields accept any value, including negatives. They also hold 0 when never set, so
     * a caller cannot tell a real zero from a missing one.
     */
    private long mLoanAmount;
    private long mDeposit;
    private long mOperateAmount;
    private String mResultPublish;
    private long mCloseLine;
    private String mMatchCycle;

    private boolean mIsToBegin;             // 竞赛是否即将开始
    private int mRealNumber;// 竞赛真实人数
    /**
     * The prize fields are ints while the amount fields above are longs, so values copied between
     * them must fit in an int to avoid narrowing.
     */
    private int mFirstPrize;// 第一名奖励金额
    private int mSecondPrize;// 第二名奖励金额
    private int mThirdPrize;// 第三名奖励金额
    private boolean mIsApply;       // 用户是否已报名
    /**
     * mRuleUrl is stored as given; nothing here checks that it is non-null or well formed.
     */
    private String mRuleUrl;// 竞赛规则URL
    private boolean mNoOverDate;
    private boolean mCanApply;// 是否可报名
    private boolean mCanOperate;// 竞赛是否可操作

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

    public String getGmtMatchBegin() {
        return mGmtMatchBegin;
    }

    public void setGmtMatchBegin(String gmtMatchBegin) {
        mGmtMatchBegin = gmtMatchBegin;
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

    public long getLoanAmount() {
        return mLoanAmount;
    }

    public void setLoanAmount(long loanAmount) {
        mLoanAmount = loanAmount;
    }

    public long getDeposit() {
        return mDeposit;
    }

    public void setDeposit(long deposit) {
        mDeposit = deposit;
    }

    public long getOperateAmount() {
        return mOperateAmount;
    }

    public void setOperateAmount(long operateAmount) {
        mOperateAmount = operateAmount;
    }

    public String getResultPublish() {
        return mResultPublish;
    }

    public void setResultPublish(String resultPublish) {
        mResultPublish = resultPublish;
    }

    public long getCloseLine() {
        return mCloseLine;
    }

    public void setCloseLine(long closeLine) {
        mCloseLine = closeLine;
    }

    public String getMatchCycle() {
        return mMatchCycle;
    }

    public void setMatchCycle(String matchCycle) {
        mMatchCycle = matchCycle;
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

    /**
     * Here the apply flag's setter is setIsApply, but in Match it is setApply. The can-apply flag
     * is kept in mCanApply rather than mIsCanApply. Code copying between the two classes must call
     * each accessor by its own name.
     */
    public boolean isApply() {
        return mIsApply;
    }

    public void setIsApply(boolean isApply) {
        this.mIsApply = isApply;
    }

    public String getRuleUrl() {
        return mRuleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        mRuleUrl = ruleUrl;
    }

    public boolean isCanApply() {
        return mCanApply;
    }

    public void setCanApply(boolean canApply) {
        mCanApply = canApply;
    }

    /**
     * getCanOperate and getNoOverDate use the get prefix for a boolean, unlike the is-prefixed
     * getters above.
     */
    public boolean getCanOperate() {
        return mCanOperate;
    }

    public void setCanOperate(boolean mCanOperate) {
        this.mCanOperate = mCanOperate;
    }
}
