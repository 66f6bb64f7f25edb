/*
 * Pairs one Page with the questions on it. The list is stored and returned by reference, not
 * copied, so a change made through either holder is seen by both.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of questions.
 */
public class QuestionList {
    private Page mPage;
    private List<Question> mQuestionList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<Question> getQuestionList() {
        return mQuestionList;
    }

    public void setQuestionList(List<Question> questionList) {
        mQuestionList = questionList;
    }
}
