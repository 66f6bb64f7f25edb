/*
 * String tags naming what kind of item a news entry points to: article, question, answer, comment
 * or member.
 */
package com.galnodex.android.stock.module.constant;

public class NewsTargetType {
    public static final String ARTICLE = "article";//股民圈文章贴
    public static final String QUESTION = "question";//提问及评论
    public static final String ANSWER = "answer";//答案及回复
    public static final String COMMENT = "comment";//文章评论
    public static final String MEMBER = "member";//个人
}
