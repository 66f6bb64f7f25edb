/*
 * Holds two separate code sets: the int NO_AUTH and AUTHED, and the string review states. The
 * digit 1 means AUTHED as an int but WAIT as a string.
 */
package com.galnodex.android.stock.module.constant;

public final class AuthStatus {

    /**
     * 未认证/未绑定银行卡
     */
    public static final int NO_AUTH = 0;

    /**
     * 已经认证/已绑定银行卡
     */
    public static final int AUTHED = 1;

    /**
     * 未认证/未绑定银行卡
     */
    public static final String NONE = "-1";

    /**
     * 等待审核
     */
    public static final String WAIT = "1";

    /**
     * 认证通过
     */
    public static final String AUTH = "2";

    /**
     * 已拒绝
     */
    public static final String REFUSAL = "3";

}
