/*
 * Holds the real name, id card and auth status as three strings with plain accessors.
 */
package com.galnodex.android.stock.module.api;

/**
 * Real-name verification state.
 */
public class VerifyName {
    private String mRealName;
    private String mIdCard;
    private String mAuthStatus;    // AuthStatus.NONE / WAIT / AUTH / REFUSAL

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    public String getAuthStatus() {
        return mAuthStatus;
    }

    /**
     * Status is a String here, while Setting keeps its auth status as an int, so the two cannot be
     * compared directly.
     */
    public void setAuthStatus(String authStatus) {
        mAuthStatus = authStatus;
    }
}
