/*
 * Holds one comment as plain settable fields; no field is checked or derived from another.
 */
package com.galnodex.android.stock.module.api;

/**
 * A comment on an article or answer.
 */
public class ArticleComment {
    /**
     * All ids here are int, so values past 2,147,483,647 can't be held.
     */
    private int mId;
    private int mTargetId;
    private int mMemberId;
    private String mMemberUsername;
    /**
     * A count set from outside; the class never changes it itself, so setting mZaned doesn't
     * adjust it.
     */
    private int mAgreeCount;
    private String mContent;
    /**
     * Creation time kept as the received string.
     */
    private String mGmtCreate;
    private String mHeadshow;
    /**
     * isZaned follows the boolean getter style, while the other getters use get.
     */
    private boolean mZaned;
    private int mShowFlag;    // 1 hottest, 2 newest

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public void setTargetId(int targetId) {
        mTargetId = targetId;
    }

    public int getMemberId() {
        return mMemberId;
    }

    public void setMemberId(int memberId) {
        mMemberId = memberId;
    }

    public String getMemberUsername() {
        return mMemberUsername;
    }

    public void setMemberUsername(String memberUsername) {
        mMemberUsername = memberUsername;
    }

    public int getAgreeCount() {
        return mAgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        mAgreeCount = agreeCount;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public String getHeadshow() {
        return mHeadshow;
    }

    public void setHeadshow(String headshow) {
        mHeadshow = headshow;
    }

    public boolean isZaned() {
        return mZaned;
    }

    public void setZaned(boolean zaned) {
        mZaned = zaned;
    }

    public int getShowFlag() {
        return mShowFlag;
    }

    public void setShowFlag(int showFlag) {
        mShowFlag = showFlag;
    }
}
