/*
 * Binds transfer records to list rows, reusing a recycled row when the list hands one in. Every
 * call rewrites all five text views for the item at that position, so no value from the row's
 * previous item stays visible.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Transfer;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

public class TransferAdapter extends BaseAdapter {

	private Context mContext;
	private List<Transfer> mTransferList;
	
	public TransferAdapter(Context context, List<Transfer> transferList) {
		this.mContext = context;
		this.mTransferList = transferList;
	}

	public int getCount() {
		return mTransferList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are found by id on each call, because no holder is stored on the row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_transfer_item, parent, false);
		}
		
		Transfer mTransfer = mTransferList.get(position);
		
		TextView mTxtName = (TextView) convertView.findViewById(R.id.txt_name);
		TextView mTxtYearInterest = (TextView) convertView.findViewById(R.id.txt_year_interest);
		TextView mTxtLeftDays = (TextView) convertView.findViewById(R.id.txt_left_days);
		TextView mTxtTotalValue = (TextView) convertView.findViewById(R.id.txt_total_value);
		TextView mTxtTotalValueUnit = (TextView) convertView.findViewById(R.id.txt_total_value_unit);
		
		mTxtName.setText( mTransfer.getName());
		mTxtYearInterest.setText(mTransfer.getAnnualRateString());
		// The day count is turned into a string first, since setText with an int would treat the
		// number as a string resource id.
		mTxtLeftDays.setText(Integer.toString(mTransfer.getLeftDays()));
		// The total value goes through the shared currency formatter, and the unit text is set
		// beside it separately.
		mTxtTotalValue.setText(DataUtils.convertCurrencyFormat(mTransfer.getTotalValue()));
		mTxtTotalValueUnit.setText(mContext.getString(R.string.money_unit));

		return convertView;
	}

}
