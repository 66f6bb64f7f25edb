/*
 * Financial product type codes held as the strings "1" to "6"; a numeric comparison needs parsing
 * first, and an unknown or empty code matches none of them.
 */
package com.galnodex.android.stock.module.constant;

public final class FinancialType {

    /**
     * 创业贷
     */
    public static final String ENTREPRENEURSHIP = "1";

    /**
     * 信托贷
     */
    public static final String TRUST = "2";

    /**
     * 活期
     */
    public static final String GALNODEX_CURRENT = "3";

    /**
     * 定期
     */
    public static final String GALNODEX_REGULAR = "4";

    /**
     * 稳利优选
     */
    public static final String STABLE = "5";

    /**
     * 车贷宝
     */
    public static final String CAR_LOAN = "6";

}
