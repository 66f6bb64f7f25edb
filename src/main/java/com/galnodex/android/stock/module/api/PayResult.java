/*
 * Serializable holder for the outcome of a confirmed payment: product, transfer info, timing,
 * order amount and an optional coupon. Because it implements Serializable, it can be placed in an
 * Intent extra or a Bundle as a whole.
 */
package com.galnodex.android.stock.module.api;

import java.io.Serializable;

/**
 * 确认付款结果
 */
public class PayResult implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = 1L;

    private long mProductId; // 产品id

    private String mProductName; // 产品名称

    /**
     * Transfer-info id is kept apart from mProductId; both default to 0 when not set.
     */
    private long mTransferInfoId; // 转让信息id

    private String mSubscribeTime; // 申请时间

    private String mStartDate; // 起息日期

    private long mOrderAmount; // 购买金额

    /**
     * Coupon fields default to 0 and null when no coupon is set; the class has no flag for whether
     * a coupon is present.
     */
    private long mGiftId; // 优惠券id

    private String mGiftName; // 优惠券内容

    /**
     * Coupon value is a long, like mOrderAmount, and is not subtracted from it anywhere in this
     * class.
     */
    private long mGiftValue; // 优惠券金额

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public long getTransferInfoId() {
        return mTransferInfoId;
    }

    public void setTransferInfoId(long transferInfoId) {
        mTransferInfoId = transferInfoId;
    }

    public String getSubscribeTime() {
        return mSubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        mSubscribeTime = subscribeTime;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public long getOrderAmount() {
        return mOrderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        mOrderAmount = orderAmount;
    }

    public long getGiftId() {
        return mGiftId;
    }

    public void setGiftId(long giftId) {
        mGiftId = giftId;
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

}
