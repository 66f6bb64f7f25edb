/*
 * Lower-case automation status strings, compared exactly with equals.
 */
package com.galnodex.android.stock.module.constant;

public final class AutomateStatus {

    /**
     * 停止
     */
    public static final String DISABLE = "disable";

    /**
     * 启用
     */
    public static final String ENABLE = "enable";

}
