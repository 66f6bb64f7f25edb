package com.galnodex.android.stock.module.api;

/**
 * A function the member may use after register / auth.
 */
public class Function {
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
