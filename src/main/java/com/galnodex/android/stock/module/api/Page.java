/*
 * Holds the current page number and the total page count of a list reply.
 */
package com.galnodex.android.stock.module.api;

/**
 * Paging state of a list reply.
 */
public class Page {
    /**
     * Both are ints and read 0 until set.
     */
    private int mCurrentPage;
    private int mTotalPage;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }
}
