/*
 * Carries the result of checking a mobile number before login: the mobile, a show name and a type
 * String.
 */
package com.galnodex.android.stock.module.api;

/**
 * Pre-login check result of a mobile number.
 */
public class PerLogin {
    private String mMobile;
    private String mShowName;
    /**
     * The type is a String, so callers compare it with equals.
     */
    private String mType;

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getShowName() {
        return mShowName;
    }

    public void setShowName(String showName) {
        mShowName = showName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
