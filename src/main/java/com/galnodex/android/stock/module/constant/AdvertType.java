/*
 * Advert type codes are strings, not ints, so they must be compared with equals; URL uses "-1",
 * outside the 0 to 4 range of the others.
 */
package com.galnodex.android.stock.module.constant;

public final class AdvertType {

    /**
     * 无效
     */
    public static final String NONE = "0";

    /**
     * 融资项目
     */
    public static final String WITHFUND = "1";

    /**
     * 理财
     */
    public static final String FINANCIAL = "2";

    /**
     * 模拟大赛
     */
    public static final String MOCK = "3";

    /**
     * 债权转让
     */
    public static final String TRANSFER = "4";

    /**
     * 跳转到h5
     */
    public static final String URL = "-1";

}
