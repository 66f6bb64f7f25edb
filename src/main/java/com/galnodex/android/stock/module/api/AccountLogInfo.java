/*
 * Bundles one fund-log page with the two option lists a filter screen offers; each is set and read
 * as a whole reference.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * Fund log page plus its filter options.
 */
public class AccountLogInfo {
    private Page mPage;
    /**
     * The setter stores the given list itself, so changes the caller makes afterwards show up here
     * too.
     */
    private List<AccountLog> mAccountLogList;
    /**
     * Both option lists hold Category entries, whose codes go back as request parameters.
     */
    private List<Category> mGmtCreateRanges;
    private List<Category> mSubTransCodes;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<AccountLog> getAccountLogList() {
        return mAccountLogList;
    }

    public void setAccountLogList(List<AccountLog> accountLogList) {
        mAccountLogList = accountLogList;
    }

    public List<Category> getGmtCreateRanges() {
        return mGmtCreateRanges;
    }

    public void setGmtCreateRanges(List<Category> gmtCreateRanges) {
        mGmtCreateRanges = gmtCreateRanges;
    }

    public List<Category> getSubTransCodes() {
        return mSubTransCodes;
    }

    public void setSubTransCodes(List<Category> subTransCodes) {
        mSubTransCodes = subTransCodes;
    }
}
