/*
 * Fills layout_financial_item rows from a list of Financial products, looking up every child view
 * on each bind and setting both sides of each visible/gone pair so recycled rows carry no state
 * over. The loan period text is split into a numeric part and a unit part for two views. The funds
 * amount switches format at a threshold, and an activity tag replaces a blank spacer when present.
 * getItem returns the position itself, not the Financial object.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Financial;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinancialAdapter extends BaseAdapter {

    private Context mContext;
    private List<Financial> mFinancialList;

    public FinancialAdapter(Context context, List<Financial> financialList){
        mContext = context;
        mFinancialList = financialList;
    }

    @Override
    public int getCount() {
        return mFinancialList.size();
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
            // The row is inflated against parent with attachToRoot false, so the layout's own
            // params apply and the ListView adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_financial_item, parent, false);
        }
        Financial financial = mFinancialList.get(position);
        TextView txtName = (TextView)convertView.findViewById(R.id.txt_name);
        ImageView iconNew = (ImageView)convertView.findViewById(R.id.icon_new);
        ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progress_bar);
        TextView txtPercent = (TextView)convertView.findViewById(R.id.txt_percent);
        TextView txtYearInterest = (TextView)convertView.findViewById(R.id.txt_year_interest);
        TextView txtLoanPeriod = (TextView)convertView.findViewById(R.id.txt_loan_period);
        TextView txtLoanPeriodUnit = (TextView)convertView.findViewById(R.id.txt_loan_period_unit);
        TextView txtFundsAmount = (TextView)convertView.findViewById(R.id.txt_funds_amount);
        TextView txtFundsAmountUnit = (TextView)convertView.findViewById(R.id.txt_funds_amount_unit);
        LinearLayout layoutBlank = (LinearLayout)convertView.findViewById(R.id.layout_blank);
        LinearLayout layoutActivityTag = (LinearLayout)convertView.findViewById(R.id.layout_activity_tag);
        TextView txtActivityTag = (TextView)convertView.findViewById(R.id.txt_activity_tag);
        View viewBlank = convertView.findViewById(R.id.view_blank);

        txtName.setText(financial.getName());
        // Newer-only products show the new icon in place of the blank view; the other branch
        // restores the blank, since a recycled row may have hidden it.
        if(financial.getIsOnlyNewer()){
            iconNew.setVisibility(View.VISIBLE);
            viewBlank.setVisibility(View.GONE);
        }else{
            iconNew.setVisibility(View.GONE);
            viewBlank.setVisibility(View.VISIBLE);
        }
        // The same hasPercent value drives both the bar and the text, which appends the
        // percent_unit string.
        progressBar.setProgress(financial.getHasPercent());
        txtPercent.setText(financial.getHasPercent() + mContext.getString(R.string.percent_unit));
        txtYearInterest.setText(financial.getYearInterest());

        String loanPeriodDesc = financial.getLoanPeriodDesc();

        // The pattern removes every digit and '^' character, so what remains is the unit, and the
        // period is the leading part of the original with the unit's length cut off; for example
        // "12months" gives unit "months" (6 chars) and period substring(0, 8 - 6) = "12".
        String regEx = "[0-9^]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(loanPeriodDesc);
        String loanPeriodUnit = m.replaceAll("");
        String loanPeriod = loanPeriodDesc.substring(0, loanPeriodDesc.length() - loanPeriodUnit.length());

        txtLoanPeriod.setText(loanPeriod);
        txtLoanPeriodUnit.setText(loanPeriodUnit);

        // Amounts of 100000000 or more go through DataUtils.convertMillion with the
        // million_money_unit label, and smaller ones through convertToYuan with money_unit.
        if(financial.getHasFundsAmount() >= 100000000){
            txtFundsAmount.setText(DataUtils.convertMillion(financial.getHasFundsAmount()));
            txtFundsAmountUnit.setText(mContext.getString(R.string.million_money_unit));
        }else{
            txtFundsAmount.setText(DataUtils.convertToYuan(financial.getHasFundsAmount()));
            txtFundsAmountUnit.setText(mContext.getString(R.string.money_unit));
        }
        // An empty or null tag shows the blank layout; otherwise the tag layout and its text take
        // its place.
        if(TextUtils.isEmpty(financial.getActivityTag())) {
            layoutBlank.setVisibility(View.VISIBLE);
            layoutActivityTag.setVisibility(View.GONE);
        }else{
            layoutBlank.setVisibility(View.GONE);
            layoutActivityTag.setVisibility(View.VISIBLE);
            txtActivityTag.setText(financial.getActivityTag());
        }

        return convertView;
    }
}
