package com.galnodex.android.stock.module.constant;

/**
 * Each action is prefixed with com.galnodex.android; sender and receiver must use the identical
 * string.
 */
public final class ActionType {

    /**
     * 订购
     */
    public static final String SUBSCRIBE_FINANCIAL = "com.galnodex.android.SUBSCRIBE_FINANCIAL";

    /**
     * 支付保证金
     */
    public static final String PAY_DEPOSIT = "com.galnodex.android.PAY_DEPOSIT";

    /**
     * 转让购买
     */
    public static final String BUY_TRANSFER = "com.galnodex.android.BUY_TRANSFER";

}
