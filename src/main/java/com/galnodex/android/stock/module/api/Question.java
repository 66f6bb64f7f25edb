/*
 * Plain data holder for one question. Each private field has a getter and a setter that read or
 * write it directly, with no checks, copies or defaults beyond Java's own: 0 for numbers and null
 * for strings. Nothing here is parsed or validated, so any rule about values lies with whoever
 * fills the object.
 */
package com.galnodex.android.stock.module.api;

/**
 * A question.
 */
public class Question {
    /**
     * Both ids are long, so values beyond the int range fit without overflow.
     */
    private long mQuestionId;
    private long mMemberId;
    private String mTitle;
    private String mContent;
    private String mKeyword;
    /**
     * Tags are held as one String, not a list; any splitting is left to the caller.
     */
    private String mTags;
    private int mClickCount;
    private int mAnswerCount;
    private int mFollowCount;
    /**
     * Creation time is kept as text exactly as set; no date parsing happens here.
     */
    private String mGmtCreate;

    public long getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(long questionId) {
        mQuestionId = questionId;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public void setClickCount(int clickCount) {
        mClickCount = clickCount;
    }

    public int getAnswerCount() {
        return mAnswerCount;
    }

    public void setAnswerCount(int answerCount) {
        mAnswerCount = answerCount;
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    public void setFollowCount(int followCount) {
        mFollowCount = followCount;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }
}
