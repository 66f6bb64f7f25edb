/*
 * Wraps one page of News feed items with its Page, which gives the current and total page numbers.
 * Both fields start null.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of feed items.
 */
public class NewsList {
    private Page mPage;
    private List<News> mNewsList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<News> getNewsList() {
        return mNewsList;
    }

    public void setNewsList(List<News> newsList) {
        mNewsList = newsList;
    }
}
