/*
 * Holds one member message: its id, a type code with its display text, the content, the owning
 * member id and a creation time string.
 */
package com.galnodex.android.stock.module.api;

/**
 * A message to the member.
 */
public class Message {
    private long mId;
    /**
     * The type is a String kept next to its description text, so code that branches on it must
     * compare strings.
     */
    private String mMsgType;
    private String mMsgTypeDesc;
    private String mContent;
    private long mMemberId;
    /**
     * Kept as a String and not parsed into a date here.
     */
    private String mGmtCreate;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public void setMsgType(String msgType) {
        mMsgType = msgType;
    }

    public String getMsgTypeDesc() {
        return mMsgTypeDesc;
    }

    public void setMsgTypeDesc(String msgTypeDesc) {
        mMsgTypeDesc = msgTypeDesc;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public void setMemberId(long memberId) {
        mMemberId = memberId;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }
}
