/*
 * Plain data holder for one entry of a transfer-project list, exposing each field through a getter
 * and setter with no checks or computed values. Amounts and the premium are long, the
 * remaining-days count is int, and times, rate, period and payment type are kept as String.
 */
package com.galnodex.android.stock.module.api;

/**
 * 转让项目列表条目
 */
public class MyTransferTrans {

    private long mTransferId;       // 转让项目id

    private long mTotalAmount;       // 购买金额

    /**
     * Income value kept as a long next to the purchase amount in mTotalAmount; the class derives
     * neither from the other.
     */
    private long mTotalValue;       // 收益

    private long mTransAmount;       // 可用金额

    private String mFinancialName;   // 理财名称

    private String mYearInterest;    //  年化率

    /**
     * Application time and next interest date are stored as strings, so ordering or comparing them
     * needs parsing by the caller.
     */
    private String mGmtCreate;     // 申请时间

    private String mGmtNextPay;           // 下次派息日

    private String mLoanPeriodDesc;           // 贷款期限
    
    /**
     * Interest payment method is free text here, not an enumerated value, so any set of accepted
     * values lives outside this class.
     */
    private String mInterestPayType; //付息方式

    /**
     * Transfer premium as a long; nothing restricts its sign, and it is 0 until set.
     */
    private long mPremium; //转让溢价
    
    /**
     * Remaining days as an int, distinct from the textual loan period in mLoanPeriodDesc.
     */
    private int mLeftDays; //剩余天数

    public long getTransferId() {
        return mTransferId;
    }

    public void setTransferId(long transferId) {
        mTransferId = transferId;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }

    public long getTotalValue() {
        return mTotalValue;
    }

    public void setTotalValue(long totalValue) {
        mTotalValue = totalValue;
    }

    public long getTransAmount() {
        return mTransAmount;
    }

    public void setTransAmount(long transAmount) {
        mTransAmount = transAmount;
    }

    public String getFinancialName() {
        return mFinancialName;
    }

    public void setFinancialName(String financialName) {
        mFinancialName = financialName;
    }

    public String getYearInterest() {
        return mYearInterest;
    }

    public void setYearInterest(String yearInterest) {
        mYearInterest = yearInterest;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public String getGmtNextPay() {
        return mGmtNextPay;
    }

    public void setGmtNextPay(String gmtNextPay) {
        mGmtNextPay = gmtNextPay;
    }

    public String getLoanPeriodDesc() {
        return mLoanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        mLoanPeriodDesc = loanPeriodDesc;
    }

	public String getInterestPayType() {
		return mInterestPayType;
	}

	public void setInterestPayType(String interestPayType) {
		this.mInterestPayType = interestPayType;
	}

	public long getPremium() {
		return mPremium;
	}

	public void setPremium(long premium) {
		this.mPremium = premium;
	}

	public int getLeftDays() {
		return mLeftDays;
	}

	public void setLeftDays(int leftDays) {
		this.mLeftDays = leftDays;
	}
    
}
