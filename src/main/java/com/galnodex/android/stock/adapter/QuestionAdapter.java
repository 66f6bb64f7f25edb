/*
 * Lists questions, one row each, showing the title parsed as HTML and the follow and answer counts
 * filled into string resources.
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
import com.galnodex.android.stock.module.api.Question;

import java.util.ArrayList;

/**
 * 问答列表adapter
 *
 */
public class QuestionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Question> mQuestionList;

    public QuestionAdapter(Context context, ArrayList<Question> questionList) {
        mContext = context;
        mQuestionList = questionList;
    }

    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a Question, so code wanting the data reads the
        // list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but the three child views are looked up again on every bind. All
        // three texts are reset each time, so a reused row shows no stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_question_item, parent, false);
        }
        Question q = mQuestionList.get(position);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
        TextView txtQuestionFollowCount = (TextView) convertView.findViewById(R.id.txt_question_follow_count);
        TextView txtAnswerCount = (TextView) convertView.findViewById(R.id.txt_answer_count);
        txtTitle.setText(Html.fromHtml(q.getTitle()));
        txtQuestionFollowCount.setText(mContext.getString(R.string.follow_num, q.getFollowCount()));
        txtAnswerCount.setText(mContext.getString(R.string.title_question_count, q.getAnswerCount()));
        return convertView;
    }
}
