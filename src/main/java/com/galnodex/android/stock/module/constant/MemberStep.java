/*
 * Integer codes for the account setup step a member still lacks (0, 1, 2 and 4, with no 3),
 * matched exactly by LoginUtils after login.
 */
package com.galnodex.android.stock.module.constant;

public final class MemberStep {

    public static final int COMPLETE = 0;          // 完成
    public static final int VERIFY_NAME = 1;      // 验证真实姓名
    public static final int ADD_BANK_CARD = 2;    // 添加银行卡
    public static final int SET_TRANS_PWD = 4;    //设置交易密码

}
