/*
 * Holds a set of text fields, each read and written through its own plain getter and setter pair,
 * with no checks or conversion. Nothing is computed here. No constructor is declared, so every
 * field starts as null, and a getter returns null until its setter has run.
 */
package com.galnodex.android.stock.module.api;

/**
 *  关于
 */
public class About {
    private String mCompanyUrl;
    private String mServiceTel;
    private String mServiceTime;
    private String mServiceQQ;
    private String mIntroduction;
    private String mWeibo;
    private String mWechat;
    private String mServiceEmail;

    /**
     * Setters store whatever they receive, including null or empty text, and getters hand back
     * that same String, so any formatting or validation has to happen in the caller.
     */
    public String getCompanyUrl() {
        return mCompanyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        mCompanyUrl = companyUrl;
    }

    public String getServiceTel() {
        return mServiceTel;
    }

    public void setServiceTel(String serviceTel) {
        mServiceTel = serviceTel;
    }

    public String getServiceTime() {
        return mServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        mServiceTime = serviceTime;
    }

    public String getServiceQQ() {
        return mServiceQQ;
    }

    public void setServiceQQ(String serviceQQ) {
        mServiceQQ = serviceQQ;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public String getWeibo() {
        return mWeibo;
    }

    public void setWeibo(String weibo) {
        mWeibo = weibo;
    }

    public String getWechat() {
        return mWechat;
    }

    public void setWechat(String wechat) {
        mWechat = wechat;
    }

    public String getServiceEmail() {
        return mServiceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        mServiceEmail = serviceEmail;
    }
}
