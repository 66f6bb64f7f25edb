/*
 * Carries every value of a transfer offer as plain fields with direct getters and setters and no
 * logic. Ids, money fields and several counts are long. Rates appear both as text (annual rate)
 * and as a double (day rate), and dates and links are kept as strings exactly as set. A single
 * gift id sits beside a full MemberGift list, whose reference is stored as given, not copied.
 * Until set, fields read as Java defaults: 0, 0.0 or null.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A transfer offer (amounts in fen).
 */
public class TransferDetail {
    /**
     * Offer id, kept apart from mProductId at the end of the class; the two are independent fields
     * and neither is derived from the other.
     */
    private long mId;
    private String mName;
    private long mProductAmount;
    /**
     * Annual rate is display text, while the day rate below is a double; nothing here keeps the
     * two consistent.
     */
    private String mAnnualRateString;
    private long mProductPerPayInterest;
    private String mLoanPeriodDesc;
    /**
     * hasPercent is an int, not a boolean; this class does not fix the meaning of its values.
     */
    private int mHasPercent;
    /**
     * The field and both accessors use the spelling Avaliable, so search for that spelling when
     * looking for uses.
     */
    private long mAvaliableBalance;
    private long mAsset;
    private long mActualAmount;
    /**
     * Deposit, total value and total amount are separate fields. None is derived from another
     * here, so setting one does not update the others.
     */
    private long mDeposit;
    private long mTotalValue;
    private long mTotalAmount;
    private long mCanBuy;
    /**
     * Unit price is a String, unlike the long fields around it, so arithmetic on it needs parsing
     * first.
     */
    private String mUnitPrice;
    private long mRemaining;
    /**
     * A single gift id. The list below holds the full set, and nothing here ties this id to an
     * entry in it.
     */
    private long mMemberGiftId;
    /**
     * Least buy and multiple are longs with no range checks. The setters accept zero or negative
     * values as given, so a caller dividing by multiple must handle 0.
     */
    private long mLeastBuy;
    private long mMultiple;
    /**
     * The list reference is stored and returned as is, so edits made through the getter change
     * this object's list.
     */
    private List<MemberGift> mMemberGiftList;
    private String mInterestPayTypeDesc;
    /**
     * End, fund return and settlement start dates are strings as set; no parsing or ordering check
     * happens here.
     */
    private String mEndDate;
    private String mFundReturnDate;
    private String mSettlementStartDate;
    /**
     * Day rate is a double, so a value such as 0.0001 carries binary rounding; keep it out of
     * exact fen sums, or round only at the end.
     */
    private double mDayInterestRate;
    /**
     * Remaining settlement days and left days are separate ints; neither is computed from the
     * dates here.
     */
    private int mRemainingSettlementDays;
    private String mProductType;
    /**
     * The three URLs are plain strings with no format check.
     */
    private String mSecurityDescUrl;
    private String mIntroductionUrl;
    private String mContractUrl;
    private int mLeftDays;
    private String mFundReturnTypeDesc;
    private String mContractTitle;
    /**
     * Member step is a bare int with no range set here.
     */
    private int mMemberStep;
    /**
     * Total and transfer income are longs; at 100 fen per yuan, a value of 12345 reads as 123.45.
     */
    private long mTotalIncome;
    private long mTransferIncome;
    private long mProductId;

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

    public long getProductAmount() {
        return mProductAmount;
    }

    public void setProductAmount(long productAmount) {
        mProductAmount = productAmount;
    }

    public String getAnnualRateString() {
        return mAnnualRateString;
    }

    public void setAnnualRateString(String annualRateString) {
        mAnnualRateString = annualRateString;
    }

    public long getProductPerPayInterest() {
        return mProductPerPayInterest;
    }

    public void setProductPerPayInterest(long productPerPayInterest) {
        mProductPerPayInterest = productPerPayInterest;
    }

    public String getLoanPeriodDesc() {
        return mLoanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        mLoanPeriodDesc = loanPeriodDesc;
    }

    public int getHasPercent() {
        return mHasPercent;
    }

    public void setHasPercent(int hasPercent) {
        mHasPercent = hasPercent;
    }

    public long getAvaliableBalance() {
        return mAvaliableBalance;
    }

    public void setAvaliableBalance(long avaliableBalance) {
        mAvaliableBalance = avaliableBalance;
    }

    public long getAsset() {
        return mAsset;
    }

    public void setAsset(long asset) {
        mAsset = asset;
    }

    public long getActualAmount() {
        return mActualAmount;
    }

    public void setActualAmount(long actualAmount) {
        mActualAmount = actualAmount;
    }

    public long getDeposit() {
        return mDeposit;
    }

    public void setDeposit(long deposit) {
        mDeposit = deposit;
    }

    public long getTotalValue() {
        return mTotalValue;
    }

    public void setTotalValue(long totalValue) {
        mTotalValue = totalValue;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }

    public long getCanBuy() {
        return mCanBuy;
    }

    public void setCanBuy(long canBuy) {
        mCanBuy = canBuy;
    }

    public String getUnitPrice() {
        return mUnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        mUnitPrice = unitPrice;
    }

    public long getRemaining() {
        return mRemaining;
    }

    public void setRemaining(long remaining) {
        mRemaining = remaining;
    }

    public long getMemberGiftId() {
        return mMemberGiftId;
    }

    public void setMemberGiftId(long memberGiftId) {
        mMemberGiftId = memberGiftId;
    }

    public long getLeastBuy() {
        return mLeastBuy;
    }

    public void setLeastBuy(long leastBuy) {
        mLeastBuy = leastBuy;
    }

    public long getMultiple() {
        return mMultiple;
    }

    public void setMultiple(long multiple) {
        mMultiple = multiple;
    }

    public List<MemberGift> getMemberGiftList() {
        return mMemberGiftList;
    }

    public void setMemberGiftList(List<MemberGift> memberGiftList) {
        mMemberGiftList = memberGiftList;
    }

    public String getInterestPayTypeDesc() {
        return mInterestPayTypeDesc;
    }

    public void setInterestPayTypeDesc(String interestPayTypeDesc) {
        mInterestPayTypeDesc = interestPayTypeDesc;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public String getFundReturnDate() {
        return mFundReturnDate;
    }

    public void setFundReturnDate(String fundReturnDate) {
        mFundReturnDate = fundReturnDate;
    }

    public String getSettlementStartDate() {
        return mSettlementStartDate;
    }

    public void setSettlementStartDate(String settlementStartDate) {
        mSettlementStartDate = settlementStartDate;
    }

    public double getDayInterestRate() {
        return mDayInterestRate;
    }

    public void setDayInterestRate(double dayInterestRate) {
        mDayInterestRate = dayInterestRate;
    }

    public int getRemainingSettlementDays() {
        return mRemainingSettlementDays;
    }

    public void setRemainingSettlementDays(int remainingSettlementDays) {
        mRemainingSettlementDays = remainingSettlementDays;
    }

    public String getProductType() {
        return mProductType;
    }

    public void setProductType(String productType) {
        mProductType = productType;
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

    public String getContractUrl() {
        return mContractUrl;
    }

    public void setContractUrl(String contractUrl) {
        mContractUrl = contractUrl;
    }

    public int getLeftDays() {
        return mLeftDays;
    }

    public void setLeftDays(int leftDays) {
        mLeftDays = leftDays;
    }

    public String getFundReturnTypeDesc() {
        return mFundReturnTypeDesc;
    }

    public void setFundReturnTypeDesc(String fundReturnTypeDesc) {
        mFundReturnTypeDesc = fundReturnTypeDesc;
    }

    public String getContractTitle() {
        return mContractTitle;
    }

    public void setContractTitle(String contractTitle) {
        mContractTitle = contractTitle;
    }

    public int getMemberStep() {
        return mMemberStep;
    }

    public void setMemberStep(int memberStep) {
        mMemberStep = memberStep;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        mTotalIncome = totalIncome;
    }

    public long getTransferIncome() {
        return mTransferIncome;
    }

    public void setTransferIncome(long transferIncome) {
        mTransferIncome = transferIncome;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }
}
