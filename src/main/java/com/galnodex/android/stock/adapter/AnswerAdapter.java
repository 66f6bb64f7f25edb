/*
 * Adapts a caller-owned list of answers to item_answer rows and reuses recycled rows through a
 * ViewHolder stored in each row's tag. The list is held by reference, so the owner changes it and
 * then notifies the adapter. getView fills every text field and requests the avatar on each call.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Answer list (my answers, a member's answers, collected answers): the question, the answerer,
 * the start of the answer and its counts. Row taps are handled by the list's owner.
 */
public class AnswerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The same list object the caller passed in, with no copy made, so the owner's additions show
     * up after a notify call.
     */
    private ArrayList<Answer> mAnswerList;

    public AnswerAdapter(Context context, ArrayList<Answer> answerList) {
        mContext = context;
        mAnswerList = answerList;
    }

    @Override
    public int getCount() {
        return mAnswerList.size();
    }

    @Override
    public Answer getItem(int position) {
        return mAnswerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched with findViewById. A recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Answer answer = getItem(position);
        // The title and user name may contain HTML markup and are rendered through Html.fromHtml,
        // while the time is shown as plain text.
        viewHolder.txtQuestionTitle.setText(Html.fromHtml(answer.getQuestionTitle()));
        ImageUtils.displayImage(viewHolder.imgAnswerAvatar, answer.getHeadshow());
        viewHolder.txtAnswerUser.setText(Html.fromHtml(answer.getAnswerUser()));
        viewHolder.txtAnswerTime.setText(answer.getAnswerTime());
        // The content arrives as escaped HTML, so it is decoded twice, as in QuestionHomeAdapter.
        viewHolder.txtAnswerContent.setText(Html.fromHtml(Html.fromHtml(answer.getContent()).toString()));
        // Both counts are formatted into string resources, so the wording and where the number
        // goes come from the resource.
        viewHolder.txtAgreeCount.setText(mContext.getString(R.string.answer_agree_count, answer.getAgreeCount()));
        viewHolder.txtReplyCount.setText(mContext.getString(R.string.answer_reply_count, answer.getReplyCount()));

        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        TextView txtQuestionTitle;
        CircleImageView imgAnswerAvatar;
        TextView txtAnswerUser;
        TextView txtAnswerTime;
        TextView txtAnswerContent;
        TextView txtAgreeCount;
        TextView txtReplyCount;

        public ViewHolder(View convertView) {
            txtQuestionTitle = (TextView) convertView.findViewById(R.id.txt_question_title);
            imgAnswerAvatar = (CircleImageView) convertView.findViewById(R.id.img_answer_avatar);
            txtAnswerUser = (TextView) convertView.findViewById(R.id.txt_answer_user);
            txtAnswerTime = (TextView) convertView.findViewById(R.id.txt_answer_time);
            txtAnswerContent = (TextView) convertView.findViewById(R.id.txt_answer_content);
            txtAgreeCount = (TextView) convertView.findViewById(R.id.txt_agree_count);
            txtReplyCount = (TextView) convertView.findViewById(R.id.txt_reply_count);
        }
    }
}
