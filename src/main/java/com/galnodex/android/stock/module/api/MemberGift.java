/*
 * Stores one gift record as an id, a value, a name and a limit, each with a plain getter and
 * setter and no checks.
 */
package com.galnodex.android.stock.module.api;

/**
 * 礼品
 */
public class MemberGift {
    private long mMemberGiftId;
    /**
     * Value and limit are longs that default to 0 and accept negatives, and this class never
     * compares one with the other.
     */
    private long mGiftValue;
    private String mGiftName;
    private long mGiftLimit;

    public long getMemberGiftId() {
        return mMemberGiftId;
    }

    public void setMemberGiftId(long memberGiftId) {
        mMemberGiftId = memberGiftId;
    }

    public long getGiftValue() {
        return mGiftValue;
    }

    public void setGiftValue(long giftValue) {
        mGiftValue = giftValue;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public long getGiftLimit() {
        return mGiftLimit;
    }

    public void setGiftLimit(long giftLimit) {
        mGiftLimit = giftLimit;
    }
}
