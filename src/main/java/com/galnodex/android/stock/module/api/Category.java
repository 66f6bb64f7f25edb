package com.galnodex.android.stock.module.api;

/**
 * Filter option of the fund log: code sent back as request param, name shown.
 */
public class Category {
    private String mCode;
    private String mName;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
