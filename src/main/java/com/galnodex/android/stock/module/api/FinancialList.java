/*
 * Holds one page of Financial rows with the Page that carries its paging state, plus a today
 * income value. Each setter stores the given reference or value as is, with no copy or check.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of financial products.
 */
public class FinancialList {
    private Page mPage;
    /**
     * A long, so it holds whole units only and reads 0 until setTodayIncome runs.
     */
    private long mTodayIncome;
    private List<Financial> mFinancialList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public long getTodayIncome() {
        return mTodayIncome;
    }

    public void setTodayIncome(long todayIncome) {
        mTodayIncome = todayIncome;
    }

    public List<Financial> getFinancialList() {
        return mFinancialList;
    }

    public void setFinancialList(List<Financial> financialList) {
        mFinancialList = financialList;
    }
}
