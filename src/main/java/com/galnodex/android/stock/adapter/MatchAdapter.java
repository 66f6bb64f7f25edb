/*
 * Fills layout_match_item rows from a list of Match objects: the name, a date range built from
 * trimmed date strings, a joined icon when the user has applied, a step icon from MatchStep and
 * the first prize as a money string. getItem returns the position rather than the Match.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Match;
import com.galnodex.android.stock.module.constant.MatchStep;

import java.util.List;

public class MatchAdapter extends BaseAdapter {

    private Context mContext;
    private List<Match> mMatchList;

    public MatchAdapter(Context context, List<Match> matchList){
        mContext = context;
        mMatchList = matchList;
    }

    @Override
    public int getCount() {
        return mMatchList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_match_item, parent, false);
        }
        Match match = mMatchList.get(position);

        ImageView imgMatchStatus = (ImageView)convertView.findViewById(R.id.img_match_status);
        TextView txtName = (TextView)convertView.findViewById(R.id.txt_name);
        TextView txtTime = (TextView)convertView.findViewById(R.id.txt_time);
        ImageView imgJoinStatus = (ImageView)convertView.findViewById(R.id.img_join_status);
        TextView txtFirstPrize = (TextView)convertView.findViewById(R.id.txt_first_prize);

        // The first five characters of the apply-start string are dropped, and the end string is
        // trimmed the same way only when it is longer than four characters, so a short value such
        // as "--" passes through whole.
        String startTime = match.getGmtApplyStart().substring(5);
        String overTime = match.getGmtMatchOver();
        if(overTime.length() > 4){
            overTime = match.getGmtMatchOver().substring(5);
        }
        match.getStatusDesc();

        txtName.setText(match.getName());
        // Matches without an end date use date_no_over with the start alone, and the others use
        // date_between with both start and end.
        if(match.getNoOverDate()) {
            txtTime.setText(mContext.getString(R.string.date_no_over, startTime));
        }else{
            txtTime.setText(mContext.getString(R.string.date_between, startTime, overTime));
        }

        // The drawable is cleared for matches not applied to, since a recycled row may still show
        // the joined icon.
        if(match.isApply()){
            imgJoinStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_match_joined));
        }else{
            imgJoinStatus.setImageDrawable(null);
        }

        // The status icon resource is looked up by MatchStep.getResIconByValue from the match's
        // current step.
        imgMatchStatus.setImageResource(MatchStep.getResIconByValue(match.getCurrentStep()));
        txtFirstPrize.setText(mContext.getString(R.string.money_number, match.getFirstPrize()));

        // With the row itself not clickable, taps reach the ListView's own item click handling.
        convertView.setClickable(false);
        return convertView;
    }
}
