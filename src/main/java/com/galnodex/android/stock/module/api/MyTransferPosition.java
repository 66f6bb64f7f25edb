/*
 * Plain data holder for one row of a transfer-position list, with a getter and setter per field
 * and no validation or derived values. Counts and amounts are stored as long, while rates, prices,
 * dates and period texts are kept as String, so any arithmetic on those needs parsing by the
 * caller. Unset long and int fields read as 0 and unset String fields as null.
 */
package com.galnodex.android.stock.module.api;

/**
 * 转让项目列表条目
 */
public class MyTransferPosition {
    /**
     * Identifies this transfer position itself, as distinct from mFinancialId, which identifies
     * the financial product it belongs to.
     */
    private long mPositionId;        // 转让id

    private long mFinancialId;       // 理财id

    private long mPositionIncome;    // 总收益

    private String mFinancialName;   // 名称

    private long mTotalAmount;       // 购买金额

    /**
     * Annual rate is stored as text exactly as set; nothing here checks or parses its format.
     */
    private String mYearInterest;    // 年化率

    private String mLeftPhaseDesc;   // 剩余期限

    private String mNextPayDesc;     // 下次派息日

    /**
     * mCanUseAmount and its market value mCanUseAmountValue are independent fields, so changing
     * one never updates the other.
     */
    private long mCanUseAmount;      // 可用数量

    /**
     * The suggested price is a String while the suggested total mSuggestPriceTotal is a long, and
     * the class computes neither from the other, so both must be set.
     */
    private String mSuggestPrice;    //  建议转让价格

    /**
     * Days until maturity as an int, separate from the textual mLeftPhaseDesc and the end date in
     * mGmtEnd; the three are not kept in step here.
     */
    private int mLeftDays;           // 到期剩余天数

    private long mCanUseAmountValue; // 可用数量的市值
    
    private long mSuggestPriceTotal; // 建议转让金额
    
    /**
     * The minimum investment amount is text, unlike the other amounts in this class, which are
     * long.
     */
    private String mLeastTransAmount; // 起投金额
    
    /**
     * In-transit transfer amount, per the field comment; it stays 0 until its setter is called.
     */
    private long mUnSettlementPrice; //在途转让金额
    
    /**
     * End time held as an unparsed String.
     */
    private String mGmtEnd; //到期时间

    public long getPositionId() {
        return mPositionId;
    }

    public void setPositionId(long positionId) {
        mPositionId = positionId;
    }

    public long getFinancialId() {
        return mFinancialId;
    }

    public void setFinancialId(long financialId) {
        mFinancialId = financialId;
    }

    public long getPositionIncome() {
        return mPositionIncome;
    }

    public void setPositionIncome(long positionIncome) {
        mPositionIncome = positionIncome;
    }

    public String getFinancialName() {
        return mFinancialName;
    }

    public void setFinancialName(String financialName) {
        mFinancialName = financialName;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }

    public String getYearInterest() {
        return mYearInterest;
    }

    public void setYearInterest(String yearInterest) {
        mYearInterest = yearInterest;
    }

    public String getLeftPhaseDesc() {
        return mLeftPhaseDesc;
    }

    public void setLeftPhaseDesc(String leftPhaseDesc) {
        mLeftPhaseDesc = leftPhaseDesc;
    }

    public String getNextPayDesc() {
        return mNextPayDesc;
    }

    public void setNextPayDesc(String nextPayDesc) {
        mNextPayDesc = nextPayDesc;
    }

    public long getCanUseAmount() {
        return mCanUseAmount;
    }

    public void setCanUseAmount(long canUseAmount) {
        mCanUseAmount = canUseAmount;
    }

    public String getSuggestPrice() {
        return mSuggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        mSuggestPrice = suggestPrice;
    }

    public int getLeftDays() {
        return mLeftDays;
    }

    public void setLeftDays(int leftDays) {
        mLeftDays = leftDays;
    }

    public long getCanUseAmountValue() {
        return mCanUseAmountValue;
    }

    public void setCanUseAmountValue(long canUseAmountValue) {
        mCanUseAmountValue = canUseAmountValue;
    }

	public long getSuggestPriceTotal() {
		return mSuggestPriceTotal;
	}

	public void setSuggestPriceTotal(long suggestPriceTotal) {
		this.mSuggestPriceTotal = suggestPriceTotal;
	}

	public String getLeastTransAmount() {
		return mLeastTransAmount;
	}

	public void setLeastTransAmount(String leastTransAmount) {
		this.mLeastTransAmount = leastTransAmount;
	}

	public long getUnSettlementPrice() {
		return mUnSettlementPrice;
	}

	public void setUnSettlementPrice(long unSettlementPrice) {
		this.mUnSettlementPrice = unSettlementPrice;
	}

	public String getGmtEnd() {
		return mGmtEnd;
	}

	public void setGmtEnd(String gmtEnd) {
		this.mGmtEnd = gmtEnd;
	}
    
}
