/*
 * Shows MyTransferHold entries as rows with the financial name, current amount, an optional status
 * and the position income. getView reuses a recycled row when one is given, looks up its four text
 * views on each call, and binds them from the item at that position.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.MyTransferHold;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class MyTransferHoldAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyTransferHold> mMyTransferHoldList;

    public MyTransferHoldAdapter(Context context, List<MyTransferHold> myTransferHoldList) {
        this.mContext = context;
        this.mMyTransferHoldList = myTransferHoldList;
    }

    @Override
    public int getCount() {
        return mMyTransferHoldList.size();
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
                    .inflate(R.layout.layout_my_transfer_hold_item, parent, false);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtOrderCount = (TextView) convertView.findViewById(R.id.txt_order_count);
        TextView txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
        TextView txtAmount = (TextView) convertView.findViewById(R.id.txt_amount);

        MyTransferHold myTransferHold = mMyTransferHoldList.get(position);

        txtName.setText(myTransferHold.getFinancialName());

        // The current amount is currency-formatted and placed into curr_position. Unlike the
        // income line, the result is set as plain text and not parsed as HTML.
        txtOrderCount.setText(mContext.getString(R.string.curr_position,
                DataUtils.convertCurrencyFormat(myTransferHold.getCurrentAmountValue())));

        // An empty or null status hides the status view. The else branch must set VISIBLE
        // explicitly, because a recycled row may have been hidden while it showed an earlier item.
        if (TextUtils.isEmpty(myTransferHold.getStatusDesc())) {
            txtStatus.setVisibility(View.GONE);
        } else {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(myTransferHold.getStatusDesc());
        }

        // The income goes through the same currency formatting, then into curr_income, and is
        // parsed as HTML so markup in the resource renders.
        txtAmount.setText(Html.fromHtml(mContext.getString(R.string.curr_income,
                DataUtils.convertCurrencyFormat(myTransferHold.getPositionIncome()))));

        return convertView;
    }
}
