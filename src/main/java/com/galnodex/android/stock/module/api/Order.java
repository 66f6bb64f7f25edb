/*
 * Holds a confirmed order's split between balance and bank amounts, plus the name, tail number and
 * logo of the card used for the bank part. It has the same fields as PayOrder except the pay type.
 */
package com.galnodex.android.stock.module.api;

/**
 * A confirmed order: how the amount is split between balance and bank (fen).
 */
public class Order {
    /**
     * Nothing here checks how mBalancePay and mBankPay relate to mLeftPay. Each value is stored as
     * set; for example, 500 and 1500 stay as given whatever mLeftPay holds.
     */
    private long mLeftPay;
    private long mBalancePay;
    private long mBankPay;
    private String mBankName;
    private String mBankTailNum;
    private String mBankLogo;

    public long getLeftPay() {
        return mLeftPay;
    }

    public void setLeftPay(long leftPay) {
        mLeftPay = leftPay;
    }

    public long getBalancePay() {
        return mBalancePay;
    }

    public void setBalancePay(long balancePay) {
        mBalancePay = balancePay;
    }

    public long getBankPay() {
        return mBankPay;
    }

    public void setBankPay(long bankPay) {
        mBankPay = bankPay;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getBankTailNum() {
        return mBankTailNum;
    }

    public void setBankTailNum(String bankTailNum) {
        mBankTailNum = bankTailNum;
    }

    public String getBankLogo() {
        return mBankLogo;
    }

    public void setBankLogo(String bankLogo) {
        mBankLogo = bankLogo;
    }
}
