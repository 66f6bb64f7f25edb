/*
 * Pairs one Page of paging data with the comments on it; both are stored by reference.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentList {
    private Page mPage;
    private List<ArticleComment> mCommentList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<ArticleComment> getCommentList() {
        return mCommentList;
    }

    public void setCommentList(List<ArticleComment> commentList) {
        mCommentList = commentList;
    }
}
