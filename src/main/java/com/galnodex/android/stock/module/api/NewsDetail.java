/*
 * Holds one full article: its id, category, title and picture, author, keywords, tags, source,
 * HTML content, counts, publish time, the stocks it names and its share data. mStockList holds
 * NewsStock rows and mStockSize is a separate int, and nothing here keeps the two in step. Fields
 * are filled only through setters, and each getter returns the stored value or reference.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 * An article.
 */
public class NewsDetail {
    private long mId;
    /**
     * mCatCode is an int here, while News keeps its category code as a String, so moving a code
     * between the two needs a conversion.
     */
    private int mCatCode;
    private String mCatCodeDesc;
    private String mTitle;
    private String mTitlePic;
    private String mAuthor;
    private String mKeywords;
    private String mTags;
    private String mSource;
    private String mSourceUrl;
    /**
     * Stored as raw text; nothing here parses or alters the HTML.
     */
    private String mContent;    // HTML
    /**
     * The four counts are ints that read 0 until set.
     */
    private int mClickCount;
    private int mSaveCount;
    private int mAgreeCount;
    private int mReplyCount;
    /**
     * Kept as a String and not parsed into a date here.
     */
    private String mGmtPublish;
    /**
     * Set independently of mStockList, so it can differ from mStockList.size(). For example, a
     * stock size of 3 with a list of 2 passes through unchanged.
     */
    private int mStockSize;
    /**
     * Null until setStockList runs. The setter stores the given list itself, not a copy, so later
     * changes to that list show through getStockList.
     */
    private List<NewsStock> mStockList;
    /**
     * Read with isSave and written with setIsSave.
     */
    private boolean mSave;
    /**
     * The three share fields are plain Strings, null until set.
     */
    private String mShareDesc;
    private String mSharePic;
    private String mShareLink;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getCatCode() {
        return mCatCode;
    }

    public void setCatCode(int catCode) {
        mCatCode = catCode;
    }

    public String getCatCodeDesc() {
        return mCatCodeDesc;
    }

    public void setCatCodeDesc(String catCodeDesc) {
        mCatCodeDesc = catCodeDesc;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitlePic() {
        return mTitlePic;
    }

    public void setTitlePic(String titlePic) {
        mTitlePic = titlePic;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public void setClickCount(int clickCount) {
        mClickCount = clickCount;
    }

    public int getSaveCount() {
        return mSaveCount;
    }

    public void setSaveCount(int saveCount) {
        mSaveCount = saveCount;
    }

    public int getAgreeCount() {
        return mAgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        mAgreeCount = agreeCount;
    }

    public int getReplyCount() {
        return mReplyCount;
    }

    public void setReplyCount(int replyCount) {
        mReplyCount = replyCount;
    }

    public String getGmtPublish() {
        return mGmtPublish;
    }

    public void setGmtPublish(String gmtPublish) {
        mGmtPublish = gmtPublish;
    }

    public int getStockSize() {
        return mStockSize;
    }

    public void setStockSize(int stockSize) {
        mStockSize = stockSize;
    }

    public List<NewsStock> getStockList() {
        return mStockList;
    }

    public void setStockList(List<NewsStock> stockList) {
        mStockList = stockList;
    }

    public boolean isSave() {
        return mSave;
    }

    public void setIsSave(boolean save) {
        mSave = save;
    }

    public String getShareDesc() {
        return mShareDesc;
    }

    public void setShareDesc(String shareDesc) {
        mShareDesc = shareDesc;
    }

    public String getSharePic() {
        return mSharePic;
    }

    public void setSharePic(String sharePic) {
        mSharePic = sharePic;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public void setShareLink(String shareLink) {
        mShareLink = shareLink;
    }
}
