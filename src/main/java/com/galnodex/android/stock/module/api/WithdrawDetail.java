/*
 * Holds the bank card chosen for a withdrawal and the usable balance, each in a plain field with
 * direct accessors and no checks.
 */
package com.galnodex.android.stock.module.api;

/**
 * Withdraw form data (amounts in fen).
 */
public class WithdrawDetail {
    private long mMemberBankId;
    private String mBankName;
    /**
     * Card number tail is a String, so leading zeros, as in 0042, stay intact.
     */
    private String mCardNoTail;
    private String mLogoPath;
    /**
     * Usable balance is a long; 5000 reads as 50.00 yuan.
     */
    private long mCanUseBalance;

    public long getMemberBankId() {
        return mMemberBankId;
    }

    public void setMemberBankId(long memberBankId) {
        mMemberBankId = memberBankId;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getCardNoTail() {
        return mCardNoTail;
    }

    public void setCardNoTail(String cardNoTail) {
        mCardNoTail = cardNoTail;
    }

    public String getLogoPath() {
        return mLogoPath;
    }

    public void setLogoPath(String logoPath) {
        mLogoPath = logoPath;
    }

    public long getCanUseBalance() {
        return mCanUseBalance;
    }

    public void setCanUseBalance(long canUseBalance) {
        mCanUseBalance = canUseBalance;
    }
}
