/*
 * Fixed three-digit string codes naming the purpose of a verification request, such as
 * registering, binding or changing a phone number, or recovering a password.
 */
package com.galnodex.android.stock.module.constant;

public final class VerifyType {
    public static final String REGISTER = "001";                 //注册
    public static final String BIND_PHONE = "002";               //绑定手机号
    public static final String FIND_PASSWORD = "014";            //找回登录密码

    public static final String FIND_WITHDRAW_PASSWORD = "020";   //找回交易密码
    public static final String WITHDRAW_APPLY = "026";           //提现申请

    public static final String MOBILE_OLD_PHONE = "031";         //更换绑定手机号(旧)
    public static final String MOBILE_NEW_PHONE = "032";         //更换绑定手机号(新)

}
