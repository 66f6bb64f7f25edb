/*
 * Codes for where a login was started, carried in an intent extra under the key SRC_TYPE;
 * LoginUtils.loginSuccess picks the screen to open after login from this code, and there is no
 * code 6.
 */
package com.galnodex.android.stock.module.constant;

public final class SrcType {

    public static final String SRC_TYPE = "srcType";

    public static final int SRC_MAIN  = 0;                  //主页按钮SrcType_main = 0
    public static final int SRC_NORMAL  = 1;                //普通
    public static final int SRC_FINANCIAL = 2;              //融资融券
    public static final int SRC_TRANSFER = 3;               //股权转让
    public static final int SRC_MATCH = 4;                  //比赛
    public static final int SRC_WITHDRAW = 5;               //提现
    public static final int SRC_TRADINGZONE_TOWEB = 7;      //交易圈登录成功跳转到web页
    public static final int SRC_TRADINGZONE_TOENTRUST = 8;  //交易圈登录成功跳转到委托页

}
