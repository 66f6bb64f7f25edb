/*
 * Binds MyTransferTrans items into rows showing the financial name, premium, yearly interest,
 * total amount and days left. Each getView call reuses or inflates a row, finds its five text
 * views, and fills them from the item at that position using format string resources.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.MyTransferTrans;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class MyTransferTransAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyTransferTrans> mMyTransferTransList;

    public MyTransferTransAdapter(Context context, List<MyTransferTrans> myTransferTransList) {
        this.mContext = context;
        this.mMyTransferTransList = myTransferTransList;
    }

    @Override
    public int getCount() {
        return mMyTransferTransList.size();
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
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_my_transfer_trans_item, parent, false);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtPremium = (TextView) convertView.findViewById(R.id.txt_premium);
        TextView txtYearInterest = (TextView) convertView.findViewById(R.id.txt_year_interest);
        TextView txtTotalAmount = (TextView) convertView.findViewById(R.id.txt_total_amount);
        TextView txtLeftDays = (TextView) convertView.findViewById(R.id.txt_left_days);

        MyTransferTrans myTransferTrans = mMyTransferTransList.get(position);

        txtName.setText(myTransferTrans.getFinancialName());
        // The premium uses the convertCurrencyFormat overload that takes a Context, so the
        // formatting can draw on app resources.
        txtPremium.setText(DataUtils.convertCurrencyFormat(mContext, myTransferTrans.getPremium()));
        // The yearly interest is inserted into the percent_number resource, and the days left
        // further down into day_number.
        txtYearInterest.setText(mContext.getString(R.string.percent_number, myTransferTrans.getYearInterest()));
        // The total is converted to a String explicitly, because TextView.setText has no
        // numeric-value overload. An int passed there would be read as a string resource id.
        txtTotalAmount.setText(Long.toString(myTransferTrans.getTotalAmount()));
        txtLeftDays.setText(mContext.getString(R.string.day_number, myTransferTrans.getLeftDays()));

        return convertView;
    }
}
