/*
 * Wraps one page of Info rows with its Page, which gives the current and total page numbers for
 * that list.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of members.
 */
public class InfoList {
    private Page mPage;
    private List<Info> mInfoList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<Info> getInfoList() {
        return mInfoList;
    }

    public void setInfoList(List<Info> infoList) {
        mInfoList = infoList;
    }
}
