/*
 * Lists answers on the home screen, showing avatar, author, comment count, like count and content.
 * Taps open the comments, toggle a like, or open the author's space. Comment and like taps first
 * check login and send logged-out users to the login screen. A like tap sends an agree or
 * cancelAgree request through NewsManager. Only when that response succeeds does checkZan flip the
 * answer's liked flag and count, and it repaints the tapped view if that view still shows the
 * answer. The comment and like views carry their row's position as a tag, which the handlers use
 * to look the answer up.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.CommentsActivity;
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页答案列表adapter
 *
 */
public class QuestionHomeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Answer> mAnswerList;

    public QuestionHomeAdapter(Context context, List<Answer> questionHomeList) {
        mContext = context;
        mAnswerList = questionHomeList;
    }

    @Override
    public int getCount() {
        return mAnswerList.size();
    }

    @Override
    public Answer getItem(int position) {
        // Returns the live list element. An out-of-range position throws from List.get.
        return mAnswerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The ViewHolder is built once per inflated row and stored as its tag, so recycled
            // rows skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_answer, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Answer item = getItem(position);
        //头像
        ImageUtils.displayImage(viewHolder.imgAnswerAvatar, item.getHeadshow());
        //名字
        viewHolder.txtAnswerUser.setText(Html.fromHtml(item.getAnswerUser()));
        //评论数
        viewHolder.txtAnswerComments.setText("" + item.getReplyCount());
        // The tag is refreshed on every bind, so the click handler sees the position the row
        // currently shows.
        viewHolder.txtAnswerComments.setTag(Integer.valueOf(position));
        viewHolder.txtAnswerComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GalnoDexApplication.getConfigManager().isLogined()) {
                    toLogin();
                } else {
                    toCommentList((Integer) v.getTag());
                }
            }
        });
        //点赞数
        viewHolder.txtAnswerZans.setText("" + item.getAgreeCount());
        //喜欢
        viewHolder.txtAnswerZans.setTextColor(item.isZan() ?
                mContext.getResources().getColor(R.color.main_red) :
                mContext.getResources().getColor(R.color.gray));
        // The selected state and the text color both follow isZan: red when liked, gray otherwise.
        // checkZan flips both together.
        viewHolder.txtAnswerZans.setSelected(item.isZan());
        viewHolder.txtAnswerZans.setTag(Integer.valueOf(position));
        viewHolder.txtAnswerZans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!GalnoDexApplication.getConfigManager().isLogined()) {
                    toLogin();
                } else {
                    // Nothing changes locally here. The count and color update only once the
                    // server reply reports success.
                    setAction((TextView) v,
                            (Integer) v.getTag()//用于标示操作的是第几条数据
                    );
                }
            }
        });
        //描述
        viewHolder.txtAnswerContent.setText(Html.fromHtml(Html.fromHtml(item.getContent()).toString()));
        //回复人头像打开可以进到他自己的问答中
        final long memberId = item.getMemberId();
        // Compares the logged-in member id with the author's id written in decimal. On a match,
        // MainActivity opens on its own-space tab, with CLEAR_TOP and SINGLE_TOP so that an
        // existing MainActivity is brought back instead of stacking a new one. Otherwise,
        // including when nobody is logged in, the author's zone opens with memberId.
        viewHolder.imgAnswerAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String loginMemberId = GalnoDexApplication.getConfigManager().getMemberId();
                if (!TextUtils.isEmpty(loginMemberId) && TextUtils.equals(loginMemberId, Long.toString(memberId))) {
                    // 跳转到个人问答
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("index", MainActivity.TAB_MYSPACE);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, HisZoneActivity.class);
                    intent.putExtra("memberId", memberId);
                    mContext.startActivity(intent);
                }
            }
        });


        return convertView;
    }


    /**
     * 切换点赞状态并更新点赞数
     */
    private void checkZan(TextView textView, Answer answer) {
        // A null view skips everything, including the model update at the end.
        if (textView != null) {
            boolean isZan = answer.isZan();
            String agree = "";
            String text = answer.getAgreeCount();
            // The count is read from the answer, which bind shows as "" + agreeCount. Text that is
            // not an integer throws NumberFormatException.
            int cnt = Integer.parseInt(text);
            // Liked means this tap cancelled the like, so "12" becomes "11"; otherwise "12"
            // becomes "13". isZan keeps the pre-toggle state through the rest of the method.
            if (isZan) {
                cnt--;
                agree = "" + cnt;
            } else {
                cnt++;
                agree = "" + cnt;
            }
            // The row may have been recycled for another answer since the tap: its view is only
            // changed while it still shows this answer.
            if (mAnswerList.indexOf(answer) == (Integer) textView.getTag()) {
                textView.setText(agree);
                // The colors use the old flag inverted. An answer that was liked turns gray and
                // unselected; one that was not turns red and selected.
                textView.setTextColor(isZan ?
                        mContext.getResources().getColor(R.color.gray) :
                        mContext.getResources().getColor(R.color.main_red));
                textView.setSelected(!isZan);
            }
            // The flag and count are updated on the model too, so rebinding keeps them.
            answer.setIsZan(!isZan);
            answer.setAgreeCount(agree);
        }
    }

    /**
     * 跳转到评论列表界面
     */
    private void toCommentList(int index) {
        Intent intent = new Intent(mContext, CommentsActivity.class);
        // index is the row position read from the view's tag. The answer's id and ANSWER_COMMENT
        // are passed as targetId and commentType.
        intent.putExtra("targetId", getItem(index).getAnswerId());
        intent.putExtra("commentType", CommentsActivity.ANSWER_COMMENT);
        mContext.startActivity(intent);
    }

    /**
     * 打开登录界面
     */
    private void toLogin() {
        Intent intent = new Intent(mContext, LoginInadvanceActivity.class);
        // Passes SRC_NORMAL with no srcId, unlike the product flows that also pass a product id.
        intent.putExtra("srcType", SrcType.SRC_NORMAL);
        mContext.startActivity(intent);
    }

    private class ViewHolder {
        CircleImageView imgAnswerAvatar;    //头像
        TextView txtAnswerUser;//名字
        TextView txtAnswerComments;//评论数
        TextView txtAnswerZans;//点赞
        TextView txtAnswerContent;//问答内容

        public ViewHolder(View convertView) {
            imgAnswerAvatar = (CircleImageView) convertView.findViewById(R.id.img_answer_avatar);
            txtAnswerUser = (TextView) convertView.findViewById(R.id.txt_answer_user);
            txtAnswerComments = (TextView) convertView.findViewById(R.id.txt_answer_comments);
            txtAnswerZans = (TextView) convertView.findViewById(R.id.txt_answer_zans);
            txtAnswerContent = (TextView) convertView.findViewById(R.id.txt_answer_content);
        }

    }

    /**
     * 点赞 or 取消点赞: each request gets its own listener, holding the tapped view and answer.
     */
    private NewsManager.OnSetFollowActionFinishedListener followActionListener(final TextView view, final Answer answer) {
        return new NewsManager.OnSetFollowActionFinishedListener() {
            @Override
            public void onSetFollowActionFinished(Response response) {
                // On failure the server's message is shown as a toast, and neither the answer nor
                // the view changes.
                if (response.isSuccess()) {
                    checkZan(view, answer);
                } else {
                    AppUtils.showToast(mContext, response.getMessage());
                }
            }
        };
    }

    private void setAction(TextView view, int targetPostion ) {
        Map<String, Object> datas = new HashMap<String, Object>();
        // The action follows the answer's current flag: a liked answer sends cancelAgree,
        // otherwise agree. The same Answer object goes to the listener, so the later toggle
        // applies to that answer even if its index changes meanwhile.
        datas.put("action", getItem(targetPostion).isZan()?"cancelAgree":"agree");
        datas.put("targetId", getItem(targetPostion).getAnswerId());
        datas.put("targetType", "answer");
        GalnoDexApplication.getNewsManager().setFollowAction(datas, followActionListener(view, getItem(targetPostion)));

    }


}
