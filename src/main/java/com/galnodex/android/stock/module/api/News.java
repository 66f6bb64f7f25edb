/*
 * Carries one feed item whose fields cover both kinds. Article fields include title, category and
 * counts; question fields include the question id, content and the top answer's author, text and
 * counts. mInfoType tells which group applies, but the class never checks it, so every getter
 * returns whatever was set, or null, 0 or false by default. The three boolean flags use isX
 * getters with setIsX setters, unlike the plain setters elsewhere.
 */
package com.galnodex.android.stock.module.api;

/**
 * A feed item: an article or a question (with its top answer), by infoType.
 */
public class News {
    /**
     * These are Strings, so compare them with equals, not ==.
     */
    private String mInfoType;    // "article" or "question"
    private String mTitle;
    private String mKeywords;
    private String mTags;
    /**
     * The counts are ints that read 0 until set, so a 0 cannot tell an unset count from a real
     * zero.
     */
    private int mClickCount;
    /**
     * Article and question ids are separate long fields, each 0 until set.
     */
    private long mArticleId;
    private String mCatCode;
    private String mCatCodeDesc;
    private String mTitlePic;
    private String mAuthor;
    private String mSource;
    private String mSourceUrl;
    private int mSaveCount;
    private int mAgreeCount;
    private int mReplyCount;
    private String mGmtPublish;
    /**
     * Read with isSave and written with setIsSave.
     */
    private boolean mSave;
    private long mQuestionId;
    /**
     * mMemberId is a String while mAnswerMemberId is a long, so comparing the two needs a
     * conversion.
     */
    private String mMemberId;
    private String mContent;
    private int mAnswerCount;
    private int mFollowCount;
    /**
     * The long defaults to 0, so -1 appears only after setAnswerId(-1). Check for -1 before
     * reading the other answer fields.
     */
    private long mAnswerId;    // -1 when the question has no answer
    private long mAnswerMemberId;
    /**
     * Spelled Headshow here, while Info uses HeadShow; the accessors in each class follow that
     * class's spelling.
     */
    private String mHeadshow;
    private String mAnswerContent;
    /**
     * The answer agree value is a String, while the item's mAgreeCount is an int.
     */
    private String mAnswerAgree;
    private int mAnswerReply;
    /**
     * Times such as mGmtPublish, mAnswerTime and mGmtCreate are kept as Strings and are not parsed
     * here.
     */
    private String mAnswerTime;
    private String mGmtCreate;
    /**
     * Like mSave, these two flags are accessed through isZan/setIsZan and isFollow/setIsFollow.
     */
    private boolean mZan;
    private boolean mFollow;

    public String getInfoType() {
        return mInfoType;
    }

    public void setInfoType(String infoType) {
        mInfoType = infoType;
    }

    /**
     * Title and the other text fields read null until set.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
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

    public int getClickCount() {
        return mClickCount;
    }

    public void setClickCount(int clickCount) {
        mClickCount = clickCount;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public void setArticleId(long articleId) {
        mArticleId = articleId;
    }

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        mCatCode = catCode;
    }

    public String getCatCodeDesc() {
        return mCatCodeDesc;
    }

    public void setCatCodeDesc(String catCodeDesc) {
        mCatCodeDesc = catCodeDesc;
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

    public boolean isSave() {
        return mSave;
    }

    public void setIsSave(boolean save) {
        mSave = save;
    }

    public long getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(long questionId) {
        mQuestionId = questionId;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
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

    public long getAnswerId() {
        return mAnswerId;
    }

    public void setAnswerId(long answerId) {
        mAnswerId = answerId;
    }

    public long getAnswerMemberId() {
        return mAnswerMemberId;
    }

    public void setAnswerMemberId(long answerMemberId) {
        mAnswerMemberId = answerMemberId;
    }

    public String getHeadshow() {
        return mHeadshow;
    }

    public void setHeadshow(String headshow) {
        mHeadshow = headshow;
    }

    public String getAnswerContent() {
        return mAnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        mAnswerContent = answerContent;
    }

    public String getAnswerAgree() {
        return mAnswerAgree;
    }

    public void setAnswerAgree(String answerAgree) {
        mAnswerAgree = answerAgree;
    }

    public int getAnswerReply() {
        return mAnswerReply;
    }

    public void setAnswerReply(int answerReply) {
        mAnswerReply = answerReply;
    }

    public String getAnswerTime() {
        return mAnswerTime;
    }

    public void setAnswerTime(String answerTime) {
        mAnswerTime = answerTime;
    }

    public String getGmtCreate() {
        return mGmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        mGmtCreate = gmtCreate;
    }

    public boolean isZan() {
        return mZan;
    }

    public void setIsZan(boolean zan) {
        mZan = zan;
    }

    public boolean isFollow() {
        return mFollow;
    }

    /**
     * Each setter overwrites the field with no check, so flipping a flag means reading it first,
     * for example setIsFollow(!isFollow()).
     */
    public void setIsFollow(boolean follow) {
        mFollow = follow;
    }
}
