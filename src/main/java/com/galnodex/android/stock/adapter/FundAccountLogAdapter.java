/*
 * Fills layout_fund_account_log_item rows from a list of AccountLog entries, showing time,
 * description and an amount colored by type, plus a post-balance column formatted by
 * DataUtils.convertCurrencyFormat. Each bind looks up the four text views again and rewrites all
 * of them, so a recycled row shows only the current entry. getItem returns the position rather
 * than the entry.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.AccountLog;
import com.galnodex.android.stock.module.constant.TransType;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class FundAccountLogAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountLog> mAccountLogList;

    public FundAccountLogAdapter(Context context, List<AccountLog> accountLogList){
        mContext = context;
        mAccountLogList = accountLogList;
    }

    @Override
    public int getCount() {
        return mAccountLogList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fund_account_log_item, parent, false);
        }
        TextView txtTime = (TextView) convertView.findViewById(R.id.txt_time);
        TextView txtType = (TextView) convertView.findViewById(R.id.txt_type);
        TextView txtAmount = (TextView) convertView.findViewById(R.id.txt_amount);
        TextView txtPost = (TextView) convertView.findViewById(R.id.txt_post);

        AccountLog accountLog = mAccountLogList.get(position);
        txtTime.setText(accountLog.getGmtCreate());
        txtType.setText(accountLog.getTransDesc());
        String transAmount = DataUtils.convertCurrencyFormat(mContext, accountLog.getTransAmount());

        // A "+" is added only when the amount is above zero and the type equals "in"; zero or
        // negative amounts and other types keep the formatter's output unchanged.
        boolean hasSign = accountLog.getTransAmount() > 0 && TextUtils.equals(accountLog.getTransType(), "in");
        if(hasSign) {
            transAmount = String.format("+%s", transAmount);
        }
        txtAmount.setText(transAmount);
        // The text color is the resource TransType.getResColorByValue returns for the raw type
        // string.
        txtAmount.setTextColor(mContext.getResources().getColor(TransType.getResColorByValue(accountLog.getTransType())));
        // The balance after this transaction, formatted by the same currency formatter as the
        // amount.
        txtPost.setText(DataUtils.convertCurrencyFormat(mContext, accountLog.getPostBalance()));

        // Positions 0, 2, 4 and so on get white_gray and odd positions white; this is reassigned
        // on each bind because a reused view keeps its previous background.
        convertView.setBackgroundResource(position % 2 ==0 ? R.color.white_gray : R.color.white);
        return convertView;
    }
}
