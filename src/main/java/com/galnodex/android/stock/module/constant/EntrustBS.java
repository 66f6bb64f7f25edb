/*
 * Lower-case buy and sell strings, matched case-sensitively with equals.
 */
package com.galnodex.android.stock.module.constant;

public final class EntrustBS {

    /**
     * 买入
     */
    public static final String BUY = "buy";

    /**
     * 卖出
     */
    public static final String SELL = "sell";

}
