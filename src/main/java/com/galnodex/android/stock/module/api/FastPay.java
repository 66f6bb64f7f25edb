/*
 * Holds the display details of one card offered for fast pay.
 */
package com.galnodex.android.stock.module.api;

/**
 * Bank card offered for fast pay.
 */
public class FastPay {
    private String mBankName;
    /**
     * The class keeps only a tail of the card number.
     */
    private String mCardNoTail;
    private String mLogoPath;
    /**
     * Mobile stored as a string, so leading zeros or a plus sign survive.
     */
    private String mMobile;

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

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }
}
