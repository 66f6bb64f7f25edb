/*
 * Binds a list of ArticleComment objects to item_comment rows and caches each row's child views in
 * a ViewHolder stored as the row's tag. Tapping a like count sends a logged-out user to the login
 * screen. For a logged-in user, setZan posts an agree or cancelAgree request through NewsManager
 * with a listener from zanListener, and on success checkZan flips the comment's liked flag and
 * count and redraws the view if it still shows that comment. Tapping an avatar opens the user's
 * own space tab in MainActivity when the comment is theirs, and HisZoneActivity for that member
 * otherwise.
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
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.ArticleComment;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter keeps the list reference passed in, and getCount, getItem and checkZan's indexOf
     * all read it, so positions and the tags set in getView point into this same list.
     */
    private List<ArticleComment> mCommentlList;
    private int mCommentType;

    /**
     * Each setZan call gets its own listener, which applies its result to the tapped view and
     * comment.
     */
    private NewsManager.OnSetFollowActionFinishedListener zanListener(final TextView zanView, final ArticleComment comment) {
        return new NewsManager.OnSetFollowActionFinishedListener() {
            @Override
            public void onSetFollowActionFinished(Response response) {
                if(response.isSuccess()) {
                    checkZan(zanView, comment);
                }else {
                    // On failure the comment and its view stay unchanged, and only the response
                    // message is shown as a toast.
                    AppUtils.showToast(mContext, response.getMessage());
                }
            }
        };
    }

    public CommentAdapter(Context context, List<ArticleComment> commentlList, int commentType){
        mContext = context;
        mCommentlList = commentlList;
        mCommentType = commentType;
    }

    @Override
    public int getCount() {
        return mCommentlList.size();
    }

    @Override
    public ArticleComment getItem(int position) {
        return mCommentlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(null == convertView){
            // A row is inflated only when there is no view to reuse; storing its ViewHolder as the
            // tag lets a recycled row skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final ArticleComment comment = getItem(position);
        // Show flag 1 labels the comment hottest and 2 labels it newest; any other value hides the
        // label, which must be done here because a recycled row may still show one.
        if(1 == comment.getShowFlag()) {
            viewHolder.txtCommentTag.setVisibility(View.VISIBLE);
            viewHolder.txtCommentTag.setText(mContext.getString(R.string.hottest_comment));
        }else if(2 == comment.getShowFlag()){
            viewHolder.txtCommentTag.setVisibility(View.VISIBLE);
            viewHolder.txtCommentTag.setText(mContext.getString(R.string.newest_comment));
        }else{
            viewHolder.txtCommentTag.setVisibility(View.GONE);
        }
        ImageUtils.displayImage(viewHolder.imgCommentAvatar, comment.getHeadshow());
        viewHolder.txtCommentUser.setText(Html.fromHtml(comment.getMemberUsername()));
        viewHolder.txtCommentTime.setText(comment.getGmtCreate());
        viewHolder.txtCommentContent.setText(Html.fromHtml(comment.getContent()));
        viewHolder.txtCommentZans.setText(comment.getAgreeCount() + "");

        // The click listener reads this position tag back to pick the comment, and checkZan reads
        // it to check that the row still shows that comment.
        viewHolder.txtCommentZans.setTag(position);
        viewHolder.txtCommentZans.setSelected(comment.isZaned());
        // Selection and color both follow the liked flag, main_red when liked and gray otherwise,
        // which matches what checkZan sets after a toggle.
        viewHolder.txtCommentZans.setTextColor(comment.isZaned() ? mContext.getResources().getColor(R.color.main_red) : mContext.getResources().getColor(R.color.gray));
        viewHolder.txtCommentZans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!GalnoDexApplication.getConfigManager().isLogined()) {//未登陆，不能点赞
                    toLogin();
                }else{//已登陆，点赞
                    setZan((TextView)v, (Integer)v.getTag());
                }
            }
        });
        // The id is copied into a final local so the avatar listener, created anew on each bind,
        // opens the profile of the comment shown at bind time.
        final long memberId = comment.getMemberId();
        viewHolder.imgCommentAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginMemberId = GalnoDexApplication.getConfigManager().getMemberId();
                // An empty logged-in id never matches, so a logged-out user always goes to
                // HisZoneActivity; for example, login id "42" and comment member 42 compare equal
                // as strings and open the own-space tab.
                if(!TextUtils.isEmpty(loginMemberId) && TextUtils.equals(loginMemberId, Long.toString(memberId))){
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                    // MainActivity and hands that instance the intent instead of starting a second
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("index", MainActivity.TAB_MYSPACE);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, HisZoneActivity.class);
                    intent.putExtra("memberId", memberId);
                    mContext.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    public class ViewHolder{

        TextView txtCommentTag;
        CircleImageView imgCommentAvatar;
        TextView txtCommentUser;
        TextView txtCommentTime;
        TextView txtCommentZans;
        TextView txtCommentContent;

        public ViewHolder(View convertView) {
            this.txtCommentTag = (TextView)convertView.findViewById(R.id.txt_comment_tag);
            this.imgCommentAvatar = (CircleImageView)convertView.findViewById(R.id.img_comment_avatar);
            this.txtCommentUser = (TextView)convertView.findViewById(R.id.txt_comment_user);
            this.txtCommentTime = (TextView)convertView.findViewById(R.id.txt_comment_time);
            this.txtCommentZans = (TextView)convertView.findViewById(R.id.txt_comment_zans);
            this.txtCommentContent = (TextView)convertView.findViewById(R.id.txt_comment_content);
        }
    }

    //未登录跳转到登录页面
    private void toLogin(){
        Intent intent = new Intent(mContext, LoginInadvanceActivity.class);
        intent.putExtra("srcType", SrcType.SRC_NORMAL);
        mContext.startActivity(intent);
    }

    //点赞
    private void checkZan(TextView tv, ArticleComment comment){
        // With a null view nothing changes, neither the view nor the comment's liked flag and
        // count.
        if(tv != null) {
            boolean isZan = comment.isZaned();
            // The count is read from the comment, which getView shows. For example, a liked item
            // with 12 becomes 11, gray, unselected and unliked.
            int zans = comment.getAgreeCount();
            String zanCount = "";
            if (isZan) {
                zans--;
                zanCount = zans + "";
            } else {
                zans++;
                zanCount = zans + "";
            }
            // The row may have been recycled for another comment since the tap: its view is only
            // changed while it still shows this comment.
            if (mCommentlList.indexOf(comment) == (Integer) tv.getTag()) {
                tv.setText(zanCount);
                tv.setTextColor(isZan ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.main_red));
                tv.setSelected(isZan ? false : true);
            }
            // The model is updated even when the row was recycled, so the next getView for this
            // comment shows the new flag and count.
            comment.setZaned(isZan ? false : true);
            comment.setAgreeCount(zans);
        }
    }

    private void setZan(TextView zanView, int position){
        Map<String, Object> datas = new HashMap<String, Object>();
        // The action follows the liked flag at tap time: a liked comment sends cancelAgree and an
        // unliked one sends agree, and the flag is flipped only later, after a successful
        // response.
        datas.put("action", getItem(position).isZaned() ? "cancelAgree" : "agree");
        datas.put("targetId", getItem(position).getId());
        datas.put("targetType", "comment");
        // The listener gets the tapped view and the comment object rather than the position, so
        // checkZan looks up the comment's current index when the response arrives.
        GalnoDexApplication.getNewsManager().setFollowAction(datas, zanListener(zanView, getItem(position)));
    }
}
