/*
 * Holds one ranking entry, an asset figure as a long and two Strings, each with a plain getter and
 * setter.
 */
package com.galnodex.android.stock.module.api;

/**
 *  大赛排行项
 */
public class MatchRankItem {
    /**
     * Reads 0 when never set. No ordering is defined in this class, so rank order is only the
     * order of the list that holds the items.
     */
    private long mFundAssert;   // 资产
    private String mAccount;   // 用户昵称
    private String mMobile;    // 用户手机号

    public long getFundAssert() {
        return mFundAssert;
    }

    public void setFundAssert(long fundAssert) {
        mFundAssert = fundAssert;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }
}
