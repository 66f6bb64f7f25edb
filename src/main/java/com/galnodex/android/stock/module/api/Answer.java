/*
 * Carries one answer record as mutable fields that are set and read through paired accessors, with
 * no logic between them. It links to a question by questionId and to a member by memberId. Both
 * are plain long values that read 0 when never set, so an unset id looks the same as an explicit
 * 0. Equality is Object identity, because equals and hashCode are not overridden.
 */
package com.galnodex.android.stock.module.api;

/**
 * 回答
 */
public class Answer {
    private long answerId;
    private long questionId;
    private String questionTitle;
    private long memberId;
    private String answerUser;
    private String headshow;
    private String content;
    /**
     * agreeCount is kept as a String while replyCount and saveCount are ints. Arithmetic on it,
     * such as adding one, needs the caller to parse it first and to handle text that is not a
     * number.
     */
    private String agreeCount;
    private int replyCount;
    private String answerTime;
    private boolean isZan;
    private boolean isSave;
    private int saveCount;
    private String shareDesc;
    private String sharePic;
    private String shareLink;

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getHeadshow() {
        return headshow;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public void setHeadshow(String headshow) {
        this.headshow = headshow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * The boolean getters use the is prefix while the setters are setIsZan and setIsSave. Under
     * JavaBeans naming, isZan maps to a property zan but setIsZan maps to isZan, so tools that
     * pair accessors by that rule see them as different properties. Both flags default to false.
     */
    public boolean isZan() {
        return isZan;
    }

    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
