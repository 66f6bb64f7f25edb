/*
 * Integer codes that tell a stock purchase, an account top-up and a withdrawal apart.
 */
package com.galnodex.android.stock.module.constant;

public final class PayType {
    public static final int PAY = 1;                //购买股票
    public static final int CHARGE = 2;             //充值
    public static final int WITHDRAW = 3;           //提现
}
