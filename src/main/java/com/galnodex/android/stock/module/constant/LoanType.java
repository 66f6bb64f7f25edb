/*
 * LOAN_TYPE is the string loantype, while FINANCIAL and TRANSFER are separate int codes, 0 and 1.
 */
package com.galnodex.android.stock.module.constant;

public final class LoanType {

    /**
     * 资产类型
     */
    public static final String LOAN_TYPE = "loantype";

    /**
     * 理财
     */
    public static final int FINANCIAL = 0;

    /**
     * 债权转让
     */
    public static final int TRANSFER = 1;

}
