/*
 * Holds the member's settings with plain getters and setters that store values unchanged. Auth
 * status and member step are ints and the other fields are strings; unset fields read as 0 or
 * null.
 */
package com.galnodex.android.stock.module.api;

/**
 * Settings page of the member.
 */
public class Setting {
    private String mHeadImg;
    private String mName;
    private String mNick;
    private int mAuthStatus;    // AuthStatus.NO_AUTH / AUTHED
    /**
     * Mobile is a String, so leading zeros or a plus sign survive.
     */
    private String mMobile;
    /**
     * Member step is a bare int; this class does not fix its allowed values.
     */
    private int mMemberStep;

    public String getHeadImg() {
        return mHeadImg;
    }

    public void setHeadImg(String headImg) {
        mHeadImg = headImg;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public int getAuthStatus() {
        return mAuthStatus;
    }

    public void setAuthStatus(int authStatus) {
        mAuthStatus = authStatus;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public int getMemberStep() {
        return mMemberStep;
    }

    public void setMemberStep(int memberStep) {
        mMemberStep = memberStep;
    }
}
