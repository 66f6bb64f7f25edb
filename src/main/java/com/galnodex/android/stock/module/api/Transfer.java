/*
 * Plain data holder for one row of the user's transfer list, with getters and setters only. Ids
 * and amounts mix long and int types: mId is a long, while mFinancialProductId is an int, so
 * values beyond the int range cannot be stored in it.
 */
package com.galnodex.android.stock.module.api;

/**
 * 我的转让列表条目
 */
public class Transfer {

    private long mId;       // 转让项目id

    private String mName;   // 理财名称

    /**
     * Remaining quantity and total market value are separate longs; neither is derived from the
     * other here.
     */
    private long mTotalAmount;       // 剩余数量

    private long mTotalValue;       // 总市值

    /**
     * Annual rate and interest-paid share are kept as display strings, not numbers.
     */
    private String mAnnualRateString;    // 转让年化率

    private String mLoanPeriodDesc;           // 贷款期限

    private String mHasPercent;           // 已派息

    /**
     * No field comment describes this int; it is set and read only through its accessor pair and
     * defaults to 0.
     */
    private int mRemaining;
    
    /**
     * Product id is an int, unlike the long mId, so ids from a long source must fit in int range
     * when set.
     */
    private int mFinancialProductId;        // 理财id

    /**
     * Remaining days as an int next to the textual loan period in mLoanPeriodDesc; the two are not
     * kept in step.
     */
    private int mLeftDays; //剩余天数
    
    /**
     * Product type is free text.
     */
    private String mProductType; //产品类型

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

    public String getAnnualRateString() {
        return mAnnualRateString;
    }

    public void setAnnualRateString(String annualRateString) {
        mAnnualRateString = annualRateString;
    }

    public String getLoanPeriodDesc() {
        return mLoanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        mLoanPeriodDesc = loanPeriodDesc;
    }

    public String getHasPercent() {
        return mHasPercent;
    }

    public void setHasPercent(String hasPercent) {
        mHasPercent = hasPercent;
    }

    public int getRemaining() {
        return mRemaining;
    }

    public void setRemaining(int remaining) {
        mRemaining = remaining;
    }

	public int getFinancialProductId() {
		return mFinancialProductId;
	}

	public void setFinancialProductId(int financialProductId) {
		this.mFinancialProductId = financialProductId;
	}

	public int getLeftDays() {
		return mLeftDays;
	}

	public void setLeftDays(int leftDays) {
		this.mLeftDays = leftDays;
	}

	public String getProductType() {
		return mProductType;
	}

	public void setProductType(String productType) {
		this.mProductType = productType;
	}
}
