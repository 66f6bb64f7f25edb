/*
 * Shows two lists in one ListView, pending orders (ConfirmOrder) first and then held positions
 * (MyPosition), both using layout_my_financial_hold_item. getView picks the source by comparing
 * the position with the order count. Each branch rewrites the status badge, amount and start-date
 * row, so a recycled row of the other kind leaves nothing behind. getItem returns the position
 * rather than either object.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.ConfirmOrder;
import com.galnodex.android.stock.module.api.MyPosition;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class MyFinancialHoldAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyPosition> mMyFinancialHoldList;
    private List<ConfirmOrder> mMyFinancialOrderList;

    public MyFinancialHoldAdapter(Context context, List<MyPosition> myFinancialHoldList, List<ConfirmOrder> myFinancialOrderList){
        mContext = context;
        mMyFinancialHoldList = myFinancialHoldList;
        mMyFinancialOrderList = myFinancialOrderList;
    }

    @Override
    public int getCount() {
        // The count is the sum of both lists; for example, 2 orders and 3 positions give 5 rows.
        return mMyFinancialHoldList.size() +  mMyFinancialOrderList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_financial_hold_item, parent, false);
        }
        TextView txtName = (TextView)convertView.findViewById(R.id.txt_name);
        TextView txtOrderCount = (TextView)convertView.findViewById(R.id.txt_order_count);
        TextView txtStatus = (TextView)convertView.findViewById(R.id.txt_status);
        TextView txtAmount = (TextView)convertView.findViewById(R.id.txt_amount);
        LinearLayout layoutStartDate = (LinearLayout)convertView.findViewById(R.id.layout_start_date);
        TextView txtStartDate = (TextView)convertView.findViewById(R.id.txt_start_date);

        // Positions below the order count index the order list, and the rest index the position
        // list after subtracting that count, so with 2 orders position 3 maps to holding index 1.
        if(position < mMyFinancialOrderList.size()) {
            ConfirmOrder confirmOrder = mMyFinancialOrderList.get(position);

            txtName.setText(confirmOrder.getProductName());
            txtOrderCount.setText(mContext.getString(R.string.order_count, confirmOrder.getOrderCount()));
            // a recycled row may have hidden the status view
            txtStatus.setVisibility(View.VISIBLE);
            // Order rows always show a blue subscribing badge.
            txtStatus.setText(mContext.getString(R.string.subscribing));
            txtStatus.setTextColor(mContext.getResources().getColor(R.color.main_blue));

            // setBackgroundResource can replace the view's padding with the drawable's own, so the
            // current padding is read first and put back after the background changes.
            int paddingBottom = txtStatus.getPaddingBottom();
            int paddingTop = txtStatus.getPaddingTop();
            int paddingRight = txtStatus.getPaddingRight();
            int paddingLeft = txtStatus.getPaddingLeft();
            txtStatus.setBackgroundResource(R.drawable.bg_blue);
            txtStatus.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The order amount, formatted by DataUtils.convertCurrencyFormat, is put into the
            // order_amount string, and the result is parsed as HTML.
            txtAmount.setText(Html.fromHtml(mContext.getString(R.string.order_amount, DataUtils.convertCurrencyFormat(confirmOrder.getOrderAmount()))));
            // Only order rows show the interest start date row; the position branch hides it.
            layoutStartDate.setVisibility(View.VISIBLE);
            txtStartDate.setText(mContext.getString(R.string.order_start_date, confirmOrder.getGmtStartInterest()));
        }else{
            MyPosition myPosition = mMyFinancialHoldList.get(position - mMyFinancialOrderList.size());

            txtName.setText(myPosition.getProductName());
            // For positions, the count view shows the formatted current position through
            // curr_position.
            txtOrderCount.setText(mContext.getString(R.string.curr_position, DataUtils.convertCurrencyFormat(myPosition.getCurrPosition())));
            // An empty or null status hides the badge; otherwise it shows as a red badge with the
            // status text, again keeping the padding across the background change.
            if(TextUtils.isEmpty(myPosition.getStatusDesc())){
                txtStatus.setVisibility(View.GONE);
            }else{
                txtStatus.setVisibility(View.VISIBLE);
                txtStatus.setText(myPosition.getStatusDesc());

                txtStatus.setTextColor(mContext.getResources().getColor(R.color.main_red));
                int paddingBottom = txtStatus.getPaddingBottom();
                int paddingTop = txtStatus.getPaddingTop();
                int paddingRight = txtStatus.getPaddingRight();
                int paddingLeft = txtStatus.getPaddingLeft();
                txtStatus.setBackgroundResource(R.drawable.bg_red);
                txtStatus.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            // Total income is formatted, inserted into curr_income and parsed as HTML.
            txtAmount.setText(Html.fromHtml(mContext.getString(R.string.curr_income, DataUtils.convertCurrencyFormat(myPosition.getTotalIncome()))));
            layoutStartDate.setVisibility(View.GONE);
        }

        return convertView;
    }
}
