/*
 * String codes for filtering account log entries, with VALUES holding all three in a fixed order.
 */
package com.galnodex.android.stock.module.constant;

import java.util.ArrayList;
import java.util.List;

public final class AccountLogType {

    /**
     * 所有(充值、提现、冻结)
     */
    public static final String ALL = "all";

    /**
     * 充值、提现
     */
    public static final String RECHARGE_WITHDRAW = "recharge_withdraw";

    /**
     * 冻结
     */
    public static final String FREEZE = "freeze";

    /**
     * 所有字段
     */
    public static final List<String> VALUES = new ArrayList<>();

    static {
        // Insertion order sets the indexes: ALL is 0, RECHARGE_WITHDRAW is 1 and FREEZE is 2.
        VALUES.add(ALL);
        VALUES.add(RECHARGE_WITHDRAW);
        VALUES.add(FREEZE);
    }

}
