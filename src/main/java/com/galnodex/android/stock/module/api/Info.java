/*
 * Carries one member's id, account and head show value. The same shape serves both a single member
 * and each row of InfoList.
 */
package com.galnodex.android.stock.module.api;

/**
 * A member (own info or a row of a member list).
 */
public class Info {
    /**
     * A long id that reads 0 until setMemberId is called.
     */
    private long mMemberId;
    private String mAccount;
    private String mHeadShow;

    public long getMemberId() {
        return mMemberId;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getHeadShow() {
        return mHeadShow;
    }

    public void setHeadShow(String headShow) {
        mHeadShow = headShow;
    }
}
