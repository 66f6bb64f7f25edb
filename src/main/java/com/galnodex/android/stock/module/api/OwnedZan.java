/*
 * Plain data holder for one zan entry, tying the member who made it (avatar, id, nickname, time)
 * to the item it targets. Every field has only a getter and setter, with no validation.
 */
package com.galnodex.android.stock.module.api;

/**
 * zan item
 */
public class OwnedZan {

    private String headImg;

    private long memberId;

    private String nickName;

    /**
     * Time is held as an unparsed String.
     */
    private String zanTime;

    /**
     * Two separate target ids are kept: targetId alongside zanType, and commentTargetId alongside
     * commentType. The class does not link them, so a reader picks the pair that matches the
     * entry.
     */
    private long targetId;

    private String zanType;

    private String commentType;

    private long commentTargetId;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getZanTime() {
        return zanTime;
    }

    public void setZanTime(String zanTime) {
        this.zanTime = zanTime;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getZanType() {
        return zanType;
    }

    public void setZanType(String zanType) {
        this.zanType = zanType;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public long getCommentTargetId() {
        return commentTargetId;
    }

    public void setCommentTargetId(long commentTargetId) {
        this.commentTargetId = commentTargetId;
    }

}
