/*
 * String codes for the stages of a margin trading match, from not yet started through open for
 * borrowing and loan taken to finished.
 */
package com.galnodex.android.stock.module.constant;

public final class ShowStatus {

    public static final String FINANCIAL_NOT_START = "1";        //融资融券比赛还未开始
    public static final String FINANCIAL_NOW = "2";              //融资融券比赛进行时，立即借款
    public static final String LOAN_COMPLETE = "3";              //融资融券比赛，已借款
    public static final String FINANCIAL_FINISHED = "4";         //融资融券比赛已结束
}
