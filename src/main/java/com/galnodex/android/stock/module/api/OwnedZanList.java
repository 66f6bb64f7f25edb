/*
 * Wraps one page of OwnedZan rows with its Page of current and total page numbers. Both fields
 * stay null until their setters run.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of likes the member got.
 */
public class OwnedZanList {
    private Page mPage;
    private List<OwnedZan> mOwnedZanList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<OwnedZan> getOwnedZanList() {
        return mOwnedZanList;
    }

    public void setOwnedZanList(List<OwnedZan> ownedZanList) {
        mOwnedZanList = ownedZanList;
    }
}
