/*
 * Shows one news article identified by the "id" extra, and lets the user share it, save it and
 * comment on it. Each onResume calls getNewsDetail, which shows the loading dialog and asks
 * NewsManager for the article. The reply fills the text views, the WebView, the related-stock rows
 * and the collect icon, then hides the dialog. Share taps go through ShareSDK, and its callbacks
 * are posted to mHandler to show toasts. The comment box swaps the bottom bar between the operate
 * icons and the send button, and a text watcher rolls back any input that contains emoji.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.NewsDetail;
import com.galnodex.android.stock.module.api.NewsStock;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.util.EmojiFilter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {

    /**
     * Article id from the launching intent, or 0 when the extra is missing. It is sent as "id" for
     * the detail request and as "targetId" for comment and follow requests.
     */
    private long mId;
    /**
     * Set only by a successful detail load. The share, collect, comment-count and back handlers
     * all read it, so they rely on a load having finished first.
     */
    private NewsDetail mNewsDetail;

    private TextView mTxtNewsTitle;
    private TextView mTxtNewsSource;
    private TextView mTxtNewsTime;
    private TextView mTxtStockAmount;
    private WebView mWebNewsContent;

    private ImageView mImgWeixin;
    private ImageView mImgFriend;
    private ImageView mImgWeibo;

    private LinearLayout mLayoutNewsStock;
    private LinearLayout mLayoutNewsStockDetail;

    private EditText mEditComment;
    private TextView mTxtSendComment;

    private LinearLayout mLayoutNewsOperate;
    private ImageView mImgShare;
    private ImageView mImgCollect;
    private TextView mTxtCommentNum;

    private Dialog mProgressDialog;
    /**
     * The saved state as of the last detail load. The back button compares it with the current
     * state to decide whether to report a change.
     */
    private boolean mInitCollected;

    /**
     * Message codes posted from the share callbacks to mHandler. Cancel is posted but shows
     * nothing.
     */
    private static final int SHARE_COMPLETE = 1;
    private static final int SHARE_ERROR = 2;
    private static final int SHARE_CANCEL = 3;

    /**
     * Set just before the watcher restores the old text itself, so the watcher callbacks fired by
     * that restore are skipped rather than treated as user input.
     */
    private boolean mCommentResetText;
    /**
     * Cursor end and full text captured before each user edit, and the length growth that edit
     * caused. onTextChanged uses them to find the inserted slice.
     */
    private int mCommentCursorPos;
    private String mCommentTmp;
    private int mCount;

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // RESULT_OK goes back only when the collect state differs from its value at load time.
            // Toggling twice, or not at all, finishes with the default result.
            if(mNewsDetail.isSave() != mInitCollected) {
                NewsDetailActivity.this.setResult(RESULT_OK);
            }
            NewsDetailActivity.this.finish();
        }
    };

    private NewsManager.OnGetNewsDetailFinishedListener mOnGetNewsDetailFinishedListener
            = new NewsManager.OnGetNewsDetailFinishedListener() {
        @Override
        public void onGetNewsDetailFinished(Response response, NewsDetail data) {
            if (response.isSuccess()) {
                // Stored before the views are filled so that later clicks act on this reply's
                // data.
                mNewsDetail = data;
                mTxtNewsTitle.setText(Html.fromHtml(data.getTitle()));
                mTxtNewsSource.setText(Html.fromHtml(data.getSource()));
                mTxtNewsTime.setText(data.getGmtPublish());
                // The content goes through Html.fromHtml and then toString before it reaches the
                // WebView as text/html with a null base URL. Entity-escaped markup therefore
                // arrives as real markup.
                mWebNewsContent.loadDataWithBaseURL(null, Html.fromHtml(data.getContent()).toString(), "text/html", "UTF-8", null);
                mTxtCommentNum.setText(data.getReplyCount() + "");

                mTxtStockAmount.setText(getString(R.string.news_stock_num, data.getStockSize()));
                List<NewsStock> newsStockList = data.getStockList();
                // Rows are rebuilt on every load. onResume reloads each time, so without
                // removeAllViews returning to this screen would stack duplicate rows.
                LayoutInflater inflater = getLayoutInflater();
                //remove all view first, then add
                mLayoutNewsStockDetail.removeAllViews();

                //if the stock num is 0, hide it, else show
                if (data.getStockSize() == 0) {
                    mLayoutNewsStock.setVisibility(View.GONE);
                } else {
                    mLayoutNewsStock.setVisibility(View.VISIBLE);
                }

                // Visibility above follows getStockSize, while the rows built here follow the
                // list's own size. The two counts are read separately.
                for (int i = 0; i < newsStockList.size(); i++) {
                    View view = inflater.inflate(R.layout.layout_news_stock_item, null);
                    NewsStock newsStock = newsStockList.get(i);
                    final String stockCode = newsStock.getStockCode();
                    TextView txtStockName = (TextView) view.findViewById(R.id.txt_stock_name);
                    TextView txtStockCode = (TextView) view.findViewById(R.id.txt_stock_code);
                    TextView txtLastPrice = (TextView) view.findViewById(R.id.txt_last_price);
                    TextView txtAmpPercent = (TextView) view.findViewById(R.id.txt_amp_percent);

                    txtStockName.setText(newsStock.getStockName());
                    txtStockCode.setText(stockCode);
                    txtLastPrice.setText(newsStock.getPrice());
                    double ampPercent = newsStock.getAmpPercent();
                    // The sign decides colour and prefix. For example, 1.5 is above zero, so it
                    // gets main_red and a leading "+". A value of -0.8 is green and keeps its own
                    // minus sign. Exactly 0 falls to the else branch: red, no sign.
                    if (DataUtils.compareDouble(ampPercent, 0) == -1) {
                        txtAmpPercent.setBackgroundColor(getResources().getColor(R.color.green));
                        txtAmpPercent.setText(DataUtils.convertTwoDecimal(newsStock.getAmpPercent()) + NewsDetailActivity.this.getString(R.string.percent_unit));
                    } else if (DataUtils.compareDouble(ampPercent, 0) == 1) {
                        txtAmpPercent.setBackgroundColor(getResources().getColor(R.color.main_red));
                        txtAmpPercent.setText("+" + DataUtils.convertTwoDecimal(newsStock.getAmpPercent()) + NewsDetailActivity.this.getString(R.string.percent_unit));
                    } else {
                        txtAmpPercent.setBackgroundColor(getResources().getColor(R.color.main_red));
                        txtAmpPercent.setText(DataUtils.convertTwoDecimal(newsStock.getAmpPercent()) + NewsDetailActivity.this.getString(R.string.percent_unit));
                    }

                    // stockCode is final so that each row's click opens StockDetailActivity for
                    // its own stock.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewsDetailActivity.this, StockDetailActivity.class);
                            intent.putExtra("stockCode", stockCode);
                            startActivity(intent);
                        }
                    });
                    mLayoutNewsStockDetail.addView(view);
                }

                //init collect state
                mInitCollected = data.isSave();
                // The baseline is reset on every load, including reloads in onResume, so the
                // back-button comparison only counts toggles made since the latest load.
                mImgCollect.setImageResource(data.isSave() ? R.drawable.icon_collect_select : R.drawable.icon_collect);
            } else {
                // On failure the error is reported and the activity finishes. The dialog is still
                // hidden below on both paths.
                AppUtils.handleErrorResponse(NewsDetailActivity.this, response);
                NewsDetailActivity.this.finish();
            }
            mProgressDialog.hide();
        }
    };

    private View.OnClickListener mImgWeixinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wechat.ShareParams sp = new Wechat.ShareParams();
            // Each share tap builds its params from the loaded detail, as a webpage share with
            // title, description, picture and link.
            sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
            sp.setTitle(Html.fromHtml(mNewsDetail.getTitle()).toString());
            sp.setText(Html.fromHtml(mNewsDetail.getShareDesc()).toString());
            sp.setImageUrl(mNewsDetail.getSharePic());
            sp.setUrl(mNewsDetail.getShareLink());

            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);

            // paListener is attached before share so that completion, error and cancel reach
            // mHandler.
            wechat.setPlatformActionListener(paListener);
            wechat.share(sp);
        }
    };

    private View.OnClickListener mImgFriendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
            sp.setTitle(Html.fromHtml(mNewsDetail.getTitle()).toString());
            sp.setText(Html.fromHtml(mNewsDetail.getShareDesc()).toString());
            sp.setImageUrl(mNewsDetail.getSharePic());
            sp.setUrl(mNewsDetail.getShareLink());

            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);

            wechatMoments.setPlatformActionListener(paListener);
            wechatMoments.share(sp);
        }
    };

    private View.OnClickListener mImgWeiboOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
            sp.setTitle(Html.fromHtml(mNewsDetail.getTitle()).toString());
            sp.setImageUrl(mNewsDetail.getSharePic());
            // For Sina Weibo the URL field is cleared and the link is appended to the text after a
            // space, so the link travels inside the post body.
            sp.setUrl(null);
            sp.setText(Html.fromHtml(mNewsDetail.getShareDesc()).toString() + " " + mNewsDetail.getShareLink());

            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);

            weibo.setPlatformActionListener(paListener);
            weibo.share(sp);
        }
    };

    /**
     * Each callback only posts a message code. The toast work happens in mHandler's handleMessage.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = SHARE_COMPLETE;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            //no error toast for Sina Weibo
            if (!TextUtils.equals("SinaWeibo", platform.getName())) {
                Message msg = new Message();
                msg.what = SHARE_ERROR;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.what = SHARE_CANCEL;
            mHandler.sendMessage(msg);
        }
    };


    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's looper, and the toasts run there whatever thread the share callbacks arrive on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_COMPLETE:
                    AppUtils.showToast(NewsDetailActivity.this, getString(R.string.share_completed));
                    break;
                case SHARE_ERROR:
                    AppUtils.showToast(NewsDetailActivity.this, getString(R.string.share_error));
                    break;
                case SHARE_CANCEL:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Focus shows the send button. Losing focus brings back the operate icons only when the box is
     * empty, so a draft keeps the send button visible.
     */
    private View.OnFocusChangeListener mEditCommentOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setNewsOperateVisible(false);
            } else {
                if (TextUtils.isEmpty(mEditComment.getText().toString())) {
                    setNewsOperateVisible(true);
                } else {
                    setNewsOperateVisible(false);
                }
            }
        }
    };

    /**
     * Emoji blocking works by diffing lengths. beforeTextChanged saves the text and cursor, and
     * onTextChanged compares the new length with the saved one to find what was inserted.
     */
    private TextWatcher mEditCommentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(!mCommentResetText) {
                //backup the cursor position
                mCommentCursorPos = mEditComment.getSelectionEnd();
                //remain the old str content
                mCommentTmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //check the newly inserted characters
            if(!mCommentResetText) {
                // Positive only for insertions. Deletions and same-length replacements give zero
                // or less and are not checked.
                mCount = s.toString().length() - mCommentTmp.length();
                if(mCount > 0){
                    // The inserted slice is assumed to start at the saved cursor. For example,
                    // with "ab" and the cursor at 2, typing one emoji (two UTF-16 chars) gives
                    // mCount 2, and the check reads s.subSequence(2, 4).
                    CharSequence input = s.subSequence(mCommentCursorPos, mCommentCursorPos + mCount);
                    if (!EmojiFilter.containsNoEmoji(input.toString())) {
                        // setText below fires the watcher again synchronously. With this flag set,
                        // beforeTextChanged keeps the saved values and onTextChanged clears the
                        // flag instead of checking, which prevents a loop.
                        mCommentResetText = true;
                        //text replace the old str
                        mEditComment.setText(mCommentTmp);
                        mEditComment.invalidate();
                        //set cursor
                        mEditComment.setSelection(mCommentCursorPos);
                        AppUtils.showToast(NewsDetailActivity.this, getString(R.string.no_xpression_input));
                    }
                }
            } else {
                mCommentResetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Opens the library's share panel with the same content as the single-platform buttons. This
     * path has no paListener, so no toasts are shown from here.
     */
    private View.OnClickListener mImgShareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.removeCookieOnAuthorize(true);
            OnekeyShare onekeyShare = new OnekeyShare();
            onekeyShare.setTitle(Html.fromHtml(mNewsDetail.getTitle()).toString());
            onekeyShare.setText(Html.fromHtml(mNewsDetail.getShareDesc()).toString());
            onekeyShare.setUrl(mNewsDetail.getShareLink());
            onekeyShare.setImageUrl(mNewsDetail.getSharePic());
            onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Only the Sina Weibo target is customised, the same way as
                    // mImgWeiboOnClickListener: no URL, with the link appended to the text.
                    if ("SinaWeibo".equals(platform.getName())) {
                        paramsToShare.setUrl(null);
                        paramsToShare.setText(Html.fromHtml(mNewsDetail.getShareDesc()).toString()
                                + " " + mNewsDetail.getShareLink());
                    }
                }
            });

            // 启动分享GUI
            onekeyShare.show(NewsDetailActivity.this);
        }
    };

    private View.OnClickListener mTxtSendCommentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = mEditComment.getText().toString();
            // Empty text shows a prompt. Text typed before logging in is not sent; the login
            // screen opens instead and the draft stays in the box.
            if(TextUtils.isEmpty(content)) {
                AppUtils.showToast(NewsDetailActivity.this, getString(R.string.please_input_comment));
            } else {
                if(!GalnoDexApplication.getConfigManager().isLogined()) {
                    Intent intent = new Intent(NewsDetailActivity.this, LoginInadvanceActivity.class);
                    startActivity(intent);
                } else {
                    //disable sending until the request has finished
                    mTxtSendComment.setClickable(false);
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("targetId", mId);
                    datas.put("commentType", CommentsActivity.NEWS_COMMENT);
                    datas.put("content", content);
                    // Sent with the type constant CommentsActivity.NEWS_COMMENT. The reply goes to
                    // mOnSaveCommentFinishedListener, which re-enables the button.
                    GalnoDexApplication.getNewsManager().saveComment(datas, mOnSaveCommentFinishedListener);
                }
            }
        }
    };

    private NewsManager.OnSaveCommentFinishedListener mOnSaveCommentFinishedListener = new NewsManager.OnSaveCommentFinishedListener() {
        @Override
        public void onSaveCommentFinished(Response response) {
            // Re-enabled before checking success, so a failed send can be retried.
            mTxtSendComment.setClickable(true);
            if(response.isSuccess()) {
                AppUtils.showToast(NewsDetailActivity.this, response.getMessage());

                // Clearing focus alone would leave the bar state to the focus listener. Setting
                // both views directly makes the operate icons show after a successful send.
                mEditComment.setText("");
                mEditComment.clearFocus();
                mLayoutNewsOperate.setVisibility(View.VISIBLE);
                mTxtSendComment.setVisibility(View.GONE);

                //send successfully, then jump to the comments activity
                Intent intent = new Intent(NewsDetailActivity.this, CommentsActivity.class);
                // Uses the id from the loaded detail rather than mId.
                intent.putExtra("targetId", mNewsDetail.getId());
                intent.putExtra("commentType", CommentsActivity.NEWS_COMMENT);
                startActivity(intent);
            } else {
                AppUtils.handleErrorResponse(NewsDetailActivity.this, response);
            }
        }
    };

    private View.OnClickListener mImgCollectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!GalnoDexApplication.getConfigManager().isLogined()) {
                Intent intent = new Intent(NewsDetailActivity.this, LoginInadvanceActivity.class);
                startActivity(intent);
            } else {
                Map<String, Object> datas = new HashMap<>();
                // The action follows the current local state: a saved article is unfollowed,
                // otherwise followed. The local flag flips only after the server reports success.
                datas.put("action", mNewsDetail.isSave()? "cancelFollow" : "follow");
                datas.put("targetType", "article");
                datas.put("targetId", mId);
                GalnoDexApplication.getNewsManager().setFollowAction(datas, mOnSetFollowActionFinishedListener);
            }
        }
    };

    private NewsManager.OnSetFollowActionFinishedListener mOnSetFollowActionFinishedListener = new NewsManager.OnSetFollowActionFinishedListener() {
        @Override
        public void onSetFollowActionFinished(Response response) {
            if(response.isSuccess()) {
                // Flipped on success only, which keeps the icon and the back-button comparison in
                // step with the server.
                mNewsDetail.setIsSave(!mNewsDetail.isSave());
                //change the image
                mImgCollect.setImageResource(mNewsDetail.isSave()?  R.drawable.icon_collect_select : R.drawable.icon_collect);
            } else {
                AppUtils.handleErrorResponse(NewsDetailActivity.this, response);
            }
        }
    };

    private View.OnClickListener mTxtCommentNumOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NewsDetailActivity.this, CommentsActivity.class);
            intent.putExtra("targetId", mNewsDetail.getId());
            intent.putExtra("commentType", CommentsActivity.NEWS_COMMENT);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Intent intent = getIntent();
        // Read once in onCreate. Every later request reuses this value.
        mId = intent.getLongExtra("id", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtNewsTitle = (TextView) findViewById(R.id.txt_news_title);
        // Bolds the title by setting fake bold on its own paint, not through a typeface.
        TextPaint tp = mTxtNewsTitle.getPaint();
        tp.setFakeBoldText(true);

        mTxtNewsSource = (TextView) findViewById(R.id.txt_news_source);
        mTxtNewsTime = (TextView) findViewById(R.id.txt_news_time);
        mTxtStockAmount = (TextView) findViewById(R.id.txt_stock_amount);
        mWebNewsContent = (WebView) findViewById(R.id.web_news_content);

        WebSettings webSettings = mWebNewsContent.getSettings();
        // Single-column layout makes the WebView fit the article into the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mImgWeixin = (ImageView) findViewById(R.id.img_weixin);
        mImgWeixin.setOnClickListener(mImgWeixinOnClickListener);

        mImgFriend = (ImageView) findViewById(R.id.img_friend);
        mImgFriend.setOnClickListener(mImgFriendOnClickListener);

        mImgWeibo = (ImageView) findViewById(R.id.img_weibo);
        mImgWeibo.setOnClickListener(mImgWeiboOnClickListener);

        mLayoutNewsStock = (LinearLayout) findViewById(R.id.layout_news_stock);
        mLayoutNewsStockDetail = (LinearLayout) findViewById(R.id.layout_news_stock_detail);

        mEditComment = (EditText) findViewById(R.id.edit_comment);
        mEditComment.setOnFocusChangeListener(mEditCommentOnFocusChangeListener);
        mEditComment.addTextChangedListener(mEditCommentTextWatcher);

        mTxtSendComment = (TextView) findViewById(R.id.txt_send_comment);
        mTxtSendComment.setOnClickListener(mTxtSendCommentOnClickListener);

        mLayoutNewsOperate = (LinearLayout) findViewById(R.id.layout_news_operate);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgShare.setOnClickListener(mImgShareOnClickListener);
        mImgCollect = (ImageView) findViewById(R.id.img_collect);
        mImgCollect.setOnClickListener(mImgCollectOnClickListener);
        mTxtCommentNum = (TextView) findViewById(R.id.txt_comment_num);
        mTxtCommentNum.setOnClickListener(mTxtCommentNumOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // ShareSDK is initialised here, before any share button can be tapped.
        ShareSDK.initSDK(this);

        //set the status bar color transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onResume() {
        // Reloading here refreshes the article, comment count and saved state after returning from
        // the login, comments or stock screens.
        getNewsDetail();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing the loading dialog here avoids leaking its window when the activity is
        // destroyed.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        List<View> viewList = new ArrayList<>();
        viewList.add(mEditComment);
        viewList.add(mTxtSendComment);
        AppUtils.checkNeedHideSoftInput(this, (int) ev.getX(), (int)ev.getY(), viewList);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the loading dialog before the request. The detail listener hides it on both success
     * and failure.
     */
    private void getNewsDetail() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("id", mId);

        mProgressDialog.show();
        GalnoDexApplication.getNewsManager().getNewsDetail(datas, mOnGetNewsDetailFinishedListener);
    }

    /**
     * Toggles between the two bottom-bar states: operate icons visible with the send button gone,
     * or the reverse.
     */
    private void setNewsOperateVisible(boolean visible) {
        if(visible) {
            mTxtSendComment.setVisibility(View.GONE);
            mLayoutNewsOperate.setVisibility(View.VISIBLE);
        } else {
            mLayoutNewsOperate.setVisibility(View.GONE);
            mTxtSendComment.setVisibility(View.VISIBLE);
        }
    }
}
