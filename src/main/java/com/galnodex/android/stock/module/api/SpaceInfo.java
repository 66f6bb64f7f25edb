/*
 * Holds a member's zone counters and identity with plain accessors. The five counts are ints, the
 * member id is a long, account and head show are strings, and follow is a boolean. Setters
 * overwrite without checks, so a negative count is stored as given.
 */
package com.galnodex.android.stock.module.api;

/**
 * A member's zone.
 */
public class SpaceInfo {
    /**
     * Counts read as 0 until set.
     */
    private int mMsgCount;
    private int mFansCount;
    private int mAgreeCount;
    private int mQuestionCount;
    private int mAnswerCount;
    /**
     * Member id is a long, unlike the int counters above.
     */
    private long mMemberId;
    private String mAccount;
    private String mHeadShow;
    /**
     * This flag is written through setIsFollow and read through isFollow, so look for both names
     * when renaming.
     */
    private boolean mFollow;

    public int getMsgCount() {
        return mMsgCount;
    }

    public void setMsgCount(int msgCount) {
        mMsgCount = msgCount;
    }

    public int getFansCount() {
        return mFansCount;
    }

    public void setFansCount(int fansCount) {
        mFansCount = fansCount;
    }

    public int getAgreeCount() {
        return mAgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        mAgreeCount = agreeCount;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    public int getAnswerCount() {
        return mAnswerCount;
    }

    public void setAnswerCount(int answerCount) {
        mAnswerCount = answerCount;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getHeadShow() {
        return mHeadShow;
    }

    public void setHeadShow(String headShow) {
        mHeadShow = headShow;
    }

    public boolean isFollow() {
        return mFollow;
    }

    public void setIsFollow(boolean follow) {
        mFollow = follow;
    }
}
