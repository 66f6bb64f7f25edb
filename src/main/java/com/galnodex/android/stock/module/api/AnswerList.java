/*
 * Pairs one Page of paging data with the answers on it; both are stored by reference.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of answers.
 */
public class AnswerList {
    private Page mPage;
    private List<Answer> mAnswerList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<Answer> getAnswerList() {
        return mAnswerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        mAnswerList = answerList;
    }
}
