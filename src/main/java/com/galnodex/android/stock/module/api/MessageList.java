/*
 * Wraps one page of Message rows with the Page that carries the current and total page numbers.
 * Both fields are null until their setters run.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * A page of messages.
 */
public class MessageList {
    private Page mPage;
    private List<Message> mMessageList;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<Message> messageList) {
        mMessageList = messageList;
    }
}
