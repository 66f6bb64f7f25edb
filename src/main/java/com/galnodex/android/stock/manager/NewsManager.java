/*
 * Sends requests to fixed "/social/..." paths through the application's shared HttpManager and
 * hands the results to callbacks the caller supplies. onInit must run first, because it is the
 * only place the HttpManager field is set and every request method uses that field. Each parsing
 * method sends the caller's parameter map to its path, and on a successful response it turns the
 * body into a JSONObject and passes it to a builder. The built model then reaches a listener
 * together with the response. A failed response yields null in place of the model, and a parse
 * failure swaps the response for a generic parse-error one. The four response-only methods parse
 * nothing and forward whatever HttpManager delivers.
 */
package com.galnodex.android.stock.manager;

import android.util.Log;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.AnswerList;
import com.galnodex.android.stock.module.api.CommentList;
import com.galnodex.android.stock.module.api.InfoList;
import com.galnodex.android.stock.module.api.MessageList;
import com.galnodex.android.stock.module.api.News;
import com.galnodex.android.stock.module.api.NewsDetail;
import com.galnodex.android.stock.module.api.NewsList;
import com.galnodex.android.stock.module.api.OwnedZanList;
import com.galnodex.android.stock.module.api.QuestionList;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.SpaceInfo;
import com.galnodex.android.stock.module.builder.AnswerBuilder;
import com.galnodex.android.stock.module.builder.AnswerListBuilder;
import com.galnodex.android.stock.module.builder.CommentListBuilder;
import com.galnodex.android.stock.module.builder.InfoListBuilder;
import com.galnodex.android.stock.module.builder.MessageListBuilder;
import com.galnodex.android.stock.module.builder.NewsBuilder;
import com.galnodex.android.stock.module.builder.NewsDetailBuilder;
import com.galnodex.android.stock.module.builder.NewsListBuilder;
import com.galnodex.android.stock.module.builder.OwnedZanListBuilder;
import com.galnodex.android.stock.module.builder.QuestionListBuilder;
import com.galnodex.android.stock.module.builder.SpaceInfoBuilder;
import com.galnodex.android.stock.module.constant.HttpMethod;
import com.galnodex.android.stock.util.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two IManager hooks are its only lifecycle. Apart from the HttpManager reference it keeps no
 * state, so concurrent requests share nothing else in this class.
 */
public class NewsManager implements IManager {

    /**
     * Null until onInit runs. Any request method called before that throws NullPointerException
     * when it dereferences this field.
     */
    private HttpManager mHttpManager;

    /**
     * Reads the HttpManager from the application object. Calling it again just re-reads the same
     * getter and overwrites the field.
     */
    @Override
    public void onInit() {
        mHttpManager = GalnoDexApplication.getHttpManager();
    }

    /**
     * Does nothing. The HttpManager reference is kept and no pending request is cancelled here, so
     * whether callbacks still arrive after exit is up to HttpManager.
     */
    @Override
    public void onExit() {
    }

    /**
     * Passes "infoList" as the builder's second argument. getQuestionList and getFollowNewsList
     * reuse NewsListBuilder with "questionList" and "articleList", so three endpoints yield the
     * same NewsList type and differ only in path and key.
     */
    public void getIndexNewsList(Map<String, Object> datas, final OnGetIndexNewsListFinishedListener listener) {
        mHttpManager.sendRequest("/social/index.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                // The JSONObject constructor and the builder both sit inside this try. A
                // JSONException from either lands in the catch before the listener has been
                // called, so the listener runs once per response on each path. Runtime exceptions
                // other than JSONException are not caught and propagate to HttpManager.
                try {
                    // isSuccess is checked before the body is touched. An unsuccessful response's
                    // body is therefore never parsed, even when it holds JSON.
                    if (response.isSuccess()) {
                        NewsList newsList = NewsListBuilder.build(new JSONObject(response.getBody()), "infoList");
                        listener.onGetIndexNewsListFinished(response, newsList);
                    } else {
                        // The server's response goes through unchanged with a null model, so the
                        // caller can still read its error details.
                        listener.onGetIndexNewsListFinished(response, null);
                    }
                } catch (JSONException e) {
                    // Reassigning the parameter discards the server's response, and the listener
                    // sees only the generic error built from the parse-error string resource.
                    // Example: a successful reply whose body starts with '[' makes the JSONObject
                    // constructor throw, and the caller gets this error response and null.
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetIndexNewsListFinished(response, null);
                }
            }
        });
    }

    /**
     * Same success, failure and parse-error handling as getIndexNewsList. Here the whole top-level
     * object goes to NewsDetailBuilder with no key argument.
     */
    public void getNewsDetail(Map<String, Object> datas, final OnGetNewsDetailFinishedListener listener) {
        mHttpManager.sendRequest("/social/article.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        NewsDetail newsDetail = NewsDetailBuilder.build(jsonObject);
                        listener.onGetNewsDetailFinished(response, newsDetail);
                    } else {
                        listener.onGetNewsDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetNewsDetailFinished(response, null);
                }
            }
        });
    }

    /**
     * Shares CommentListBuilder and the listener type with getAnswerCommentList, and only the path
     * differs. A single listener used for both requests cannot tell from the callback which one
     * answered.
     */
    public void getNewsCommentList(Map<String, Object> datas, final OnGetCommentListFinishedListener listener) {
        mHttpManager.sendRequest("/social/article/comment_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        CommentList commentList = CommentListBuilder.build(jsonObject);
                        listener.onGetCommentListFinished(response, commentList);
                    } else {
                        listener.onGetCommentListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetCommentListFinished(response, null);
                }
            }
        });
    }

    /**
     * Same handling as getNewsCommentList, against the answer comment path.
     */
    public void getAnswerCommentList(Map<String, Object> datas, final OnGetCommentListFinishedListener listener) {
        mHttpManager.sendRequest("/social/answer/comment_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        CommentList commentList = CommentListBuilder.build(jsonObject);
                        listener.onGetCommentListFinished(response, commentList);
                    } else {
                        listener.onGetCommentListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetCommentListFinished(response, null);
                }
            }
        });
    }

    /**
     * Produces a NewsList, not a QuestionList. The body goes through NewsListBuilder with the
     * "questionList" key, while getFollowQuestionList and getMyQuestionList use
     * QuestionListBuilder instead.
     */
    public void getQuestionList(Map<String, Object> datas, final OnGetQuestionListFinishedListener listener) {
        mHttpManager.sendRequest("/social/question/list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        NewsList newsList = NewsListBuilder.build(new JSONObject(response.getBody()), "questionList");
                        listener.onGetQuestionListFinished(response, newsList);
                    } else {
                        listener.onGetQuestionListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetQuestionListFinished(response, null);
                }
            }
        });
    }

    /**
     * Parses the whole object with QuestionListBuilder, the same builder getMyQuestionList uses,
     * but reports through its own listener type.
     */
    public void getFollowQuestionList(Map<String, Object> datas, final OnGetFollowQuestionListFinishedListener listener){
        mHttpManager.sendRequest("/social/question/follow.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        QuestionList questionList = QuestionListBuilder.build(jsonObject);
                        listener.onGetFollowQuestionListFinished(response, questionList);
                    } else {
                        listener.onGetFollowQuestionListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetFollowQuestionListFinished(response, null);
                }
            }
        });
    }

    /**
     * Uses NewsListBuilder with the "articleList" key, giving the same NewsList type that
     * getIndexNewsList and getQuestionList deliver.
     */
    public void getFollowNewsList(Map<String, Object> datas, final OnGetFollowNewsListFinishedListener listener){
        mHttpManager.sendRequest("/social/article/follow.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {
            
            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        NewsList newsList = NewsListBuilder.build(new JSONObject(response.getBody()),"articleList");
                        listener.onGetFollowNewsListFinished(response, newsList);
                    } else {
                        listener.onGetFollowNewsListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetFollowNewsListFinished(response, null);
                }
            }
        });
    }

    /**
     * Builds one News with NewsBuilder and the "questionList" key, which is the same key
     * getQuestionList passes to NewsListBuilder. A parse error from either step still ends in the
     * generic error response.
     */
    public void getQuestionDetail(Map<String, Object> datas, final OnGetQuestionDetailFinishedListener listener) {
        mHttpManager.sendRequest("/social/question.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        News news = NewsBuilder.build(new JSONObject(response.getBody()),"questionList");
                        listener.onGetQuestionDetailFinished(response, news);
                    } else {
                        listener.onGetQuestionDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetQuestionDetailFinished(response, null);
                }
            }
        });
    }

    /**
     * First of three methods, with getFollowAnswerList and getMyAnswerList, that parse with
     * AnswerListBuilder and report through OnGetAnswerListFinishedListener. The three differ only
     * in path.
     */
    public void getAnswerList(Map<String, Object> datas, final OnGetAnswerListFinishedListener listener) {
        mHttpManager.sendRequest("/social/answer/list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        AnswerList answerList = AnswerListBuilder.build(jsonObject);
                        listener.onGetAnswerListFinished(response, answerList);
                    } else {
                        listener.onGetAnswerListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAnswerListFinished(response, null);
                }
            }
        });
    }

    /**
     * Same as getAnswerList except for the save_list path. It reports through the same callback,
     * so callers must track which request they made.
     */
    public void getFollowAnswerList( Map<String, Object> datas, final OnGetAnswerListFinishedListener listener){
        mHttpManager.sendRequest("/social/answer/save_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        AnswerList answerList = AnswerListBuilder.build(jsonObject);
                        listener.onGetAnswerListFinished(response, answerList);
                    } else {
                        listener.onGetAnswerListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAnswerListFinished(response, null);
                }
            }
        });
    }

    /**
     * Same as getAnswerList except for the my_list path.
     */
    public void getMyAnswerList(Map<String, Object> datas, final OnGetAnswerListFinishedListener listener){
        mHttpManager.sendRequest("/social/answer/my_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        AnswerList answerList = AnswerListBuilder.build(jsonObject);
                        listener.onGetAnswerListFinished(response, answerList);
                    } else {
                        listener.onGetAnswerListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAnswerListFinished(response, null);
                }
            }
        });
    }

    /**
     * Builds a single Answer from the whole top-level object. The answer is null on failure or
     * parse error.
     */
    public void getAnswerDetail(Map<String, Object> datas, final OnGetAnswerDetailFinishedListener listener) {
        mHttpManager.sendRequest("/social/answer.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Answer answer = AnswerBuilder.build(jsonObject);
                        listener.onGetAnswerDetailFinished(response, answer);
                    } else {
                        listener.onGetAnswerDetailFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetAnswerDetailFinished(response, null);
                }
            }
        });
    }

    /**
     * The only method here that uses InfoListBuilder. Its parsed list goes to
     * onGetMyFansListFinished.
     */
    public void getMyFansList(Map<String, Object> datas, final OnGetMyFansListFinishedListener listener) {
        mHttpManager.sendRequest("/social/member/follow.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        InfoList infoList = InfoListBuilder.build(jsonObject);
                        listener.onGetMyFansListFinished(response, infoList);
                    } else {
                        listener.onGetMyFansListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyFansListFinished(response, null);
                }
            }
        });
    }

    public void getMyOwnedZanList(Map<String, Object> datas, final OnGetMyOwnedZanListFinishedListener listener) {
        mHttpManager.sendRequest("/social/my_agree_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // Re-serializes the parsed object and writes it to the debug log under the
                        // "NewsManager" tag before building. The full content of every successful
                        // reply from this path therefore reaches the device log. No other method
                        // in this class logs.
                        Log.d("NewsManager",jsonObject.toString());
                        OwnedZanList ownedZanList = OwnedZanListBuilder.build(jsonObject);
                        listener.onGetMyOwnedZanListFinished(response, ownedZanList);
                    } else {
                        listener.onGetMyOwnedZanListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyOwnedZanListFinished(response, null);
                }
            }
        });
    }

    /**
     * Builds a MessageList from the whole top-level object, with the same three-way handling as
     * the other parsing methods.
     */
    public void getMyMessageList(Map<String, Object> datas, final OnGetMyMessageListFinishedListener listener) {
        mHttpManager.sendRequest("/social/message/list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        MessageList messageList = MessageListBuilder.build(jsonObject);
                        listener.onGetMyMessageListFinished(response, messageList);
                    } else {
                        listener.onGetMyMessageListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyMessageListFinished(response, null);
                }
            }
        });
    }

    /**
     * Shares QuestionListBuilder with getFollowQuestionList. Only the path and the listener type
     * differ.
     */
    public void getMyQuestionList(Map<String, Object> datas, final OnGetMyQuestionListFinishedListener listener) {
        mHttpManager.sendRequest("/social/question/my_list.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        QuestionList questionList = QuestionListBuilder.build(jsonObject);
                        listener.onGetMyQuestionListFinished(response, questionList);
                    } else {
                        listener.onGetMyQuestionListFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetMyQuestionListFinished(response, null);
                }
            }
        });
    }

    /**
     * Write call. It passes HttpMethod.POST as the third argument, where the fetch calls pass
     * HttpMethod.GET. No body is parsed, and the response goes to the listener as it is, success
     * or not. No JSONException path exists here, so the listener always receives the server's own
     * response.
     */
    public void saveComment(Map<String, Object> datas, final OnSaveCommentFinishedListener listener) {
        mHttpManager.sendRequest("/social/comment/add.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                listener.onSaveCommentFinished(response);
            }
        });
    }

    /**
     * Passes HttpMethod.GET as the third argument, like the fetch calls, but parses nothing. The
     * response reaches the listener unchecked.
     */
    public void setFollowAction(Map<String, Object> datas, final OnSetFollowActionFinishedListener listener) {
        // The path is fixed, so everything that distinguishes one follow call from another must
        // travel in datas.
        mHttpManager.sendRequest("/social/follow.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                listener.onSetFollowActionFinished(response);
            }
        });
    }

    /**
     * Passes HttpMethod.POST as the third argument, like saveComment. The response reaches the
     * listener unchecked.
     */
    public void publishAnswer(Map<String, Object> datas, final OnPublishAnswerFinishedListener listener) {
        mHttpManager.sendRequest("/social/answer/add.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                listener.onPublishAnswerFinished(response);
            }
        });
    }

    /**
     * Passes HttpMethod.POST as the third argument, like saveComment. The response reaches the
     * listener unchecked.
     */
    public void publishQuestion(Map<String, Object> datas, final OnPublishQuestionFinishedListener listener) {
        mHttpManager.sendRequest("/social/question/add.json", datas, HttpMethod.POST, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                listener.onPublishQuestionFinished(response);
            }
        });
    }

    /**
     * Builds a SpaceInfo from the whole top-level object. A failed or unparsable reply reaches the
     * listener with a null SpaceInfo.
     */
    public void getSpaceInfo(Map<String, Object> datas, final OnGetSpaceInfoFinishedListener listener){
        mHttpManager.sendRequest("/social/space.json", datas, HttpMethod.GET, new HttpManager.OnRequestFinishedListener() {

            @Override
            public void onRequestFinished(Response response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        SpaceInfo spaceInfo = SpaceInfoBuilder.build(jsonObject);
                        listener.onGetSpaceInfoFinished(response, spaceInfo);
                    } else {
                        listener.onGetSpaceInfoFinished(response, null);
                    }
                } catch (JSONException e) {
                    response = AppUtils.obtainErrorResponse(R.string.json_parse_error);
                    listener.onGetSpaceInfoFinished(response, null);
                }
            }
        });
    }

    /**
     * newsList is null whenever the response was unsuccessful or the body failed to parse. In the
     * parse case the response is the generic error, not the server's.
     */
    public interface OnGetIndexNewsListFinishedListener {

        void onGetIndexNewsListFinished(Response response, NewsList newsList);
    }

    /**
     * newsDetail is null on failure or parse error. Otherwise it is whatever NewsDetailBuilder
     * returned.
     */
    public interface OnGetNewsDetailFinishedListener {

        void onGetNewsDetailFinished(Response response, NewsDetail newsDetail);
    }

    /**
     * Serves both comment-list methods, and nothing in the callback shows which request it
     * answers.
     */
    public interface OnGetCommentListFinishedListener {

        void onGetCommentListFinished(Response response, CommentList commentList);
    }

    /**
     * Receives the response exactly as HttpManager delivered it. No model is built, so success
     * must be read from the response itself.
     */
    public interface OnSetFollowActionFinishedListener {

        void onSetFollowActionFinished(Response response);
    }

    /**
     * Response-only callback, called for success and failure alike.
     */
    public interface OnSaveCommentFinishedListener {

        void onSaveCommentFinished(Response response);
    }

    /**
     * Response-only callback, so checking isSuccess is left to the implementer.
     */
    public interface OnPublishQuestionFinishedListener {

        void onPublishQuestionFinished(Response response);
    }

    /**
     * Response-only callback, like the other publish listener.
     */
    public interface OnPublishAnswerFinishedListener {

        void onPublishAnswerFinished(Response response);
    }

    /**
     * The question detail arrives as a News, which is null on failure or parse error.
     */
    public interface OnGetQuestionDetailFinishedListener {
        void onGetQuestionDetailFinished(Response response, News news);
    }

    /**
     * Carries a NewsList, unlike the follow and my-question listeners, which carry QuestionList.
     */
    public interface OnGetQuestionListFinishedListener {
        void onGetQuestionListFinished(Response response, NewsList newsList);
    }

    /**
     * Shared by getAnswerList, getFollowAnswerList and getMyAnswerList. answerList is null on
     * failure or parse error.
     */
    public interface OnGetAnswerListFinishedListener {
        void onGetAnswerListFinished(Response response, AnswerList answerList);
    }

    /**
     * The response is the generic parse-error one whenever the body could not be parsed.
     */
    public interface OnGetAnswerDetailFinishedListener {
        void onGetAnswerDetailFinished(Response response, Answer answer);
    }

    /**
     * infoList comes from InfoListBuilder, and it is null on failure or parse error.
     */
    public interface OnGetMyFansListFinishedListener {
        void onGetMyFansListFinished(Response response, InfoList infoList);
    }

    /**
     * ownedZanList is null on failure or parse error. The body has already been logged before the
     * builder runs.
     */
    public interface OnGetMyOwnedZanListFinishedListener {
        void onGetMyOwnedZanListFinished(Response response, OwnedZanList ownedZanList);
    }

    /**
     * messageList is null on failure or parse error.
     */
    public interface OnGetMyMessageListFinishedListener {
        void onGetMyMessageListFinished(Response response, MessageList messageList);
    }

    /**
     * Carries a QuestionList built the same way as in the follow-question callback.
     */
    public interface OnGetMyQuestionListFinishedListener {
        void onGetMyQuestionListFinished(Response response,QuestionList questionList);
    }

    /**
     * Carries the NewsList built with the "articleList" key.
     */
    public interface OnGetFollowNewsListFinishedListener{
        void onGetFollowNewsListFinished(Response response,NewsList newsList);
    }

    /**
     * spaceInfo is null on failure or parse error.
     */
    public interface OnGetSpaceInfoFinishedListener{
        void onGetSpaceInfoFinished(Response response, SpaceInfo spaceInfo);
    }

    /**
     * Carries a QuestionList, whereas getQuestionList's callback receives a NewsList.
     */
    public interface OnGetFollowQuestionListFinishedListener{
        void onGetFollowQuestionListFinished(Response response, QuestionList questionList);
    }

}
