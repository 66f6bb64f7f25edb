/*
 * Pairs a code with a use condition text for one place a coupon applies.
 */
package com.galnodex.android.stock.module.api;

/**
 * Where a coupon may be used.
 */
public class GiftUsePoint {
    private String mCode;
    private String mUseCondition;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * These accessor names keep the m prefix, unlike getCode and setCode.
     */
    public String getmUseCondition() {
        return mUseCondition;
    }

    public void setmUseCondition(String useCondition) {
        mUseCondition = useCondition;
    }
}
