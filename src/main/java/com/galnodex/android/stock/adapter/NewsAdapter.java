/*
 * Mixes two kinds of row in one list, news and question, chosen per entry by its info type.
 * getItemViewType and getViewTypeCount tell the list there are two layouts, so a recycled row
 * passed to getView always came from the same branch, and each branch can cast the tag to its own
 * holder. News rows show a title, then either a summary or a picture, then source, time and reply
 * count. Question rows show either an unanswered layout with a follow count, or an answered layout
 * where the avatar and the answer text open other screens.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.AnswerDetailActivity;
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.News;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    /**
     * These values are what getItemViewType returns. ListView indexes its recycle pools by them,
     * so they must stay between 0 and VIEW_TYPE_COUNT minus 1.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_QUESTION = 1;

    /**
     * This must equal the number of distinct values getItemViewType can return, here two.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    private Context mContext;
    /**
     * The inflater is created once in the constructor and reused for every row.
     */
    private final LayoutInflater mInflater;
    private ArrayList<News> mNewsList;

    public NewsAdapter(Context context, ArrayList<News> newsList) {
        this.mContext = context;
        this.mNewsList = newsList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type starts as TYPE_NEWS, so any info type other than exactly "question" is shown as
        // news. The comparison is case-sensitive, so "Question" would also be treated as news.
        int type = TYPE_NEWS;
        News questionNews = getItem(position);
        if (questionNews.getInfoType().equals("question")) {
            type = TYPE_QUESTION;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public News getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both holders start null, and only the one matching this position's type is assigned and
        // used.
        NewsViewHolder newsHolder = null;
        QuestionViewHolder questionHolder = null;

        int type = getItemViewType(position);

        switch (type) {
            case TYPE_NEWS:
                // Since view types are reported to the list, a convertView reaching this case was
                // inflated here, so its tag is a NewsViewHolder.
                if (null == convertView) {
                    convertView = mInflater.inflate(R.layout.item_news, null);
                    newsHolder = new NewsViewHolder(convertView);
                    convertView.setTag(newsHolder);
                } else {
                    newsHolder = (NewsViewHolder) convertView.getTag();
                }

                News news = getItem(position);
                newsHolder.txtNewsTitle.setText(Html.fromHtml(news.getTitle()));
                // With no title picture, the content text is shown (or hidden when empty) and the
                // image is hidden. With a picture, the content is hidden and the image is shown,
                // so at most one of the two is visible.
                if (TextUtils.isEmpty(news.getTitlePic())) {
                    if (TextUtils.isEmpty(news.getContent())) {
                        newsHolder.txtNewsContent.setVisibility(View.GONE);
                    } else {
                        newsHolder.txtNewsContent.setText(news.getContent());
                        newsHolder.txtNewsContent.setVisibility(View.VISIBLE);
                    }
                    newsHolder.imgNewsImg.setVisibility(View.GONE);
                } else {
                    final String titlePic = news.getTitlePic();
                    // The URL stored as the tag records which picture this view should show now.
                    // onLoadingComplete sets the bitmap only while the tag still equals that URL.
                    // This stops a slow load started for an earlier item from overwriting a
                    // recycled row that now shows another picture.
                    newsHolder.imgNewsImg.setTag(titlePic);
                    ImageUtils.displayImage(newsHolder.imgNewsImg, titlePic, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (null != view.getTag() && view.getTag().equals(titlePic)) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                    newsHolder.txtNewsContent.setVisibility(View.GONE);
                    newsHolder.imgNewsImg.setVisibility(View.VISIBLE);
                }
                newsHolder.txtNewsSource.setText(Html.fromHtml(news.getSource()));
                newsHolder.txtNewsTime.setText(news.getGmtPublish());
                // Appending "" turns the count into a String, so setText does not read the number
                // as a resource id.
                newsHolder.txtNewsCommentNum.setText(news.getReplyCount() + "");
                break;

            case TYPE_QUESTION:
                if (null == convertView) {
                    convertView = mInflater.inflate(R.layout.item_question, null);
                    questionHolder = new QuestionViewHolder(convertView);
                    convertView.setTag(questionHolder);
                } else {
                    questionHolder = (QuestionViewHolder) convertView.getTag();
                }

                News question = getItem(position);
                // Both ids are final locals so the click listeners below can capture this item's
                // values.
                final long memberId = question.getAnswerMemberId();
                final long answerId = question.getAnswerId();

                // An answer id of -1 marks a question with no answer. It shows the empty-title
                // layout with the title and follow count, and hides the answer parts. Any other id
                // shows the answered layout.
                if (-1 == answerId) {
                    questionHolder.layoutTitle.setVisibility(View.GONE);
                    questionHolder.layoutNewsContent.setVisibility(View.GONE);
                    questionHolder.layoutTitleEmpty.setVisibility(View.VISIBLE);
                    questionHolder.txtNewsTitleEmpty.setText(Html.fromHtml(question.getTitle()));
                    // The follow count is inserted into the follow_num format resource.
                    questionHolder.txtFollowNum.setText(mContext.getString(R.string.follow_num,
                            question.getFollowCount()));
                } else {
                    questionHolder.layoutTitle.setVisibility(View.VISIBLE);
                    questionHolder.layoutNewsContent.setVisibility(View.VISIBLE);
                    questionHolder.layoutTitleEmpty.setVisibility(View.GONE);
                    questionHolder.txtNewsTitle.setText(Html.fromHtml(question.getTitle()));
                    // The answer is decoded three times, each pass turning one level of escaping
                    // into markup. For example, "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;", then
                    // "<b>", then bold. toString drops spans from earlier passes, so only the last
                    // pass's styling survives.
                    Spanned spanFirst = Html.fromHtml(question.getAnswerContent());
                    CharSequence spanSecond = Html.fromHtml(spanFirst.toString());
                    CharSequence spanThird = Html.fromHtml(spanSecond.toString());
                    questionHolder.txtNewsContent.setText(spanThird);
                    // The answerer's avatar is loaded without a listener or tag check, unlike the
                    // news picture above.
                    ImageUtils.displayImage(questionHolder.imgAnswerAvatar, question.getHeadshow());
                    questionHolder.txtZanNum.setText(mContext.getString(R.string.zan_num,
                            question.getAnswerAgree()));

                    // The avatar click uses the same routing as elsewhere in these adapters.
                    // Another member, or nobody signed in, opens HisZoneActivity with memberId.
                    // The signed-in member's own answer brings MainActivity forward on TAB_MYSPACE
                    // via CLEAR_TOP and SINGLE_TOP.
                    questionHolder.imgAnswerAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String loginMemberId = GalnoDexApplication.getConfigManager().getMemberId();
                            if (TextUtils.isEmpty(loginMemberId) ||
                                    !TextUtils.equals(loginMemberId, Long.toString(memberId))) {
                                Intent intent = new Intent(mContext, HisZoneActivity.class);
                                intent.putExtra("memberId", memberId);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("index", MainActivity.TAB_MYSPACE);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    // Tapping the answer text opens AnswerDetailActivity with the answer id as a
                    // long extra. The listener is set again on each bind, so a recycled row opens
                    // its current answer.
                    questionHolder.txtNewsContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                            intent.putExtra("answerId", answerId);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }

        return convertView;
    }

    /**
     * This holder caches the news row's views, found once when the row is inflated.
     */
    private class NewsViewHolder {
        TextView txtNewsTitle;
        ImageView imgNewsImg;
        TextView txtNewsContent;
        TextView txtNewsSource;
        TextView txtNewsTime;
        TextView txtNewsCommentNum;

        public NewsViewHolder(View convertView) {
            txtNewsTitle = (TextView) convertView.findViewById(R.id.txt_news_title);
            imgNewsImg = (ImageView) convertView.findViewById(R.id.img_news_img);
            txtNewsContent = (TextView) convertView.findViewById(R.id.txt_news_content);
            txtNewsSource = (TextView) convertView.findViewById(R.id.txt_news_source);
            txtNewsTime = (TextView) convertView.findViewById(R.id.txt_news_time);
            txtNewsCommentNum = (TextView) convertView.findViewById(R.id.txt_news_comment_num);
        }
    }

    /**
     * This holder caches both question layouts. The empty-title group is used when there is no
     * answer, and the title, answer, avatar and zan count group is used otherwise.
     */
    private class QuestionViewHolder {
        TextView txtNewsTitle;
        LinearLayout layoutTitle;
        LinearLayout layoutTitleEmpty;
        TextView txtNewsTitleEmpty;
        TextView txtToAnswer;
        TextView txtFollowNum;
        LinearLayout layoutNewsContent;
        CircleImageView imgAnswerAvatar;
        TextView txtNewsContent;
        TextView txtZanNum;

        public QuestionViewHolder(View convertView) {
            txtNewsTitle = (TextView) convertView.findViewById(R.id.txt_news_title);
            layoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
            layoutTitleEmpty = (LinearLayout) convertView.findViewById(R.id.layout_title_empty);
            txtToAnswer = (TextView) convertView.findViewById(R.id.txt_to_answer);
            txtNewsTitleEmpty = (TextView) convertView.findViewById(R.id.txt_news_title_empty);
            txtFollowNum = (TextView) convertView.findViewById(R.id.txt_follow_num);
            layoutNewsContent = (LinearLayout) convertView.findViewById(R.id.layout_news_content);
            imgAnswerAvatar = (CircleImageView) convertView.findViewById(R.id.img_answer_avatar);
            txtNewsContent = (TextView) convertView.findViewById(R.id.txt_news_content);
            txtZanNum = (TextView) convertView.findViewById(R.id.txt_zan_num);
        }
    }
}
