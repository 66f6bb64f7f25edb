/*
 * Describes one bank card with its id, bank name, card number tail, logo path, status text and
 * fast pay flag. Each value is stored as given.
 */
package com.galnodex.android.stock.module.api;

/**
 * A bank card of the member.
 */
public class MyBank {
    /**
     * The id is a String here, unlike the long ids in Info and Message.
     */
    private String mId;
    private String mBankName;
    private String mCardNoTail;
    private String mLogoPath;
    private String mStatusDesc;
    /**
     * Test with == 1. The int defaults to 0 until setFastPayStatus runs.
     */
    private int mFastPayStatus;    // 1 = fast pay card

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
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

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        mStatusDesc = statusDesc;
    }

    public int getFastPayStatus() {
        return mFastPayStatus;
    }

    public void setFastPayStatus(int fastPayStatus) {
        mFastPayStatus = fastPayStatus;
    }
}
