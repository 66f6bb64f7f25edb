/*
 * Describes one member coupon and the places it may be used. Fields are filled through setters and
 * read through getters, and the class has no logic of its own.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * Coupon (red packet) of the member.
 */
public class Gift {
    /**
     * A Java long defaults to 0, so the -1 footer mark exists only after setMemberGiftId(-1) is
     * called.
     */
    private long mMemberGiftId;    // -1 marks the list footer
    private String mGiftName;
    private long mGiftValue;
    private String mGmtExpire;
    private List<GiftUsePoint> mGiftUsePointList;
    private int mGiftType;
    /**
     * Only 1 and 3 are given a meaning; other values, including the default 0, have none stated
     * here.
     */
    private int mStatus;    // 1 used, 3 overdue

    public long getMemberGiftId() {
        return mMemberGiftId;
    }

    public void setMemberGiftId(long memberGiftId) {
        mMemberGiftId = memberGiftId;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public long getGiftValue() {
        return mGiftValue;
    }

    public void setGiftValue(long giftValue) {
        mGiftValue = giftValue;
    }

    public String getGmtExpire() {
        return mGmtExpire;
    }

    public void setGmtExpire(String gmtExpire) {
        mGmtExpire = gmtExpire;
    }

    public List<GiftUsePoint> getGiftUsePointList() {
        return mGiftUsePointList;
    }

    public void setGiftUsePointList(List<GiftUsePoint> giftUsePointList) {
        mGiftUsePointList = giftUsePointList;
    }

    /**
     * These accessors keep the m prefix in their names (getmGiftType, setmGiftType, getmStatus,
     * setmStatus), so callers must use these exact names.
     */
    public int getmGiftType() {
        return mGiftType;
    }

    public void setmGiftType(int giftType) {
        mGiftType = giftType;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int status) {
        mStatus = status;
    }
}
