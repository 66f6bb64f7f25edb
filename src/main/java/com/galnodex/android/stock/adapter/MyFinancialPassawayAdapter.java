/*
 * Backs a list view with MyPosition entries, showing each one's product name and total income.
 * getCount sizes the list from the list given to the constructor, and getView fills one row for a
 * position, reusing a recycled row when the list hands one in.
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
import com.galnodex.android.stock.module.api.MyPosition;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class MyFinancialPassawayAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyPosition> mMyFinancialPassawayList;

    public MyFinancialPassawayAdapter(Context context, List<MyPosition> myFinancialPassawayList) {
        this.mContext = context;
        this.mMyFinancialPassawayList = myFinancialPassawayList;
    }

    @Override
    public int getCount() {
        return mMyFinancialPassawayList.size();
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
        // A new row is inflated only when no recycled row is offered. Passing parent with
        // attachToRoot false gives the row the list's layout params without adding it to the
        // parent.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_my_financial_passaway_item, parent, false);
        }

        MyPosition myPosition = mMyFinancialPassawayList.get(position);

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtTotalIncome = (TextView) convertView.findViewById(R.id.txt_total_income);

        txtName.setText(myPosition.getProductName());
        // The total income is formatted as currency by DataUtils, placed into the curr_income
        // string resource, and then parsed as HTML, so markup in that resource is rendered rather
        // than shown as text.
        txtTotalIncome.setText(Html.fromHtml(mContext.getString(R.string.curr_income,
                DataUtils.convertCurrencyFormat(myPosition.getTotalIncome()))));

        return convertView;
    }
}
