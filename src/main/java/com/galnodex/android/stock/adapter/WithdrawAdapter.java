/*
 * Binds Withdraw records to list rows, reusing recycled rows. Each row shows the stock name and
 * code, entrust number and price, entrust and business amounts and entrust status. The entrust
 * side, "buy" or "sell", picks the icon, the text colour of the whole row and the side label.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Withdraw;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {

	private Context mContext;
	private List<Withdraw> mWithdrawList;
	
	public WithdrawAdapter(Context context, List<Withdraw> withdrawList) {
		this.mContext = context;
		this.mWithdrawList = withdrawList;
	}

	public int getCount() {
		return mWithdrawList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_withdraw_item, parent, false);
		}
		
		Withdraw mWithdraw = mWithdrawList.get(position);
		
		ImageView mImgEntrustBS = (ImageView) convertView.findViewById(R.id.img_entrust_bs);
		TextView mTxtStockName = (TextView) convertView.findViewById(R.id.txt_stock_name);
		TextView mTxtStockCode = (TextView) convertView.findViewById(R.id.txt_stock_code);
		TextView mTxtEntrustNo = (TextView) convertView.findViewById(R.id.txt_entrust_no);
		TextView mTxtEntrustPrice = (TextView) convertView.findViewById(R.id.txt_entrust_price);
		TextView mTxtEntrustAmount = (TextView) convertView.findViewById(R.id.txt_entrust_amount);
		TextView mTxtBusinessAmount = (TextView) convertView.findViewById(R.id.txt_business_amount);
		TextView mTxtEntrustBS = (TextView) convertView.findViewById(R.id.txt_entrust_bs);
		TextView mTxtEntrustStatus = (TextView) convertView.findViewById(R.id.txt_entrust_status);
		
		// TextUtils.equals accepts null, so a null side matches neither branch; for null or any
		// other value the icon, colours and side label stay as the inflated or recycled view had
		// them.
		if (TextUtils.equals("buy", mWithdraw.getEntrustBS())) {
			mImgEntrustBS.setBackgroundResource(R.drawable.icon_buy);
			
			// "buy" paints every text in the row red, including the side label set below.
			int mRedColor = mContext.getResources().getColor(R.color.red);
			
			mTxtStockName.setTextColor(mRedColor);
			mTxtStockCode.setTextColor(mRedColor);
			mTxtEntrustNo.setTextColor(mRedColor);
			mTxtEntrustPrice.setTextColor(mRedColor);
			mTxtEntrustAmount.setTextColor(mRedColor);
			mTxtBusinessAmount.setTextColor(mRedColor);
			mTxtEntrustBS.setTextColor(mRedColor);
			mTxtEntrustStatus.setTextColor(mRedColor);
			mTxtEntrustBS.setText(mContext.getString(R.string.buy));
			
		} else if (TextUtils.equals("sell", mWithdraw.getEntrustBS())) {
			mImgEntrustBS.setBackgroundResource(R.drawable.icon_sell);
			
			// "sell" mirrors the buy branch, using green, the sell icon and the sell label.
			int mGreenColor = mContext.getResources().getColor(R.color.green);
			
			mTxtStockName.setTextColor(mGreenColor);
			mTxtStockCode.setTextColor(mGreenColor);
			mTxtEntrustNo.setTextColor(mGreenColor);
			mTxtEntrustPrice.setTextColor(mGreenColor);
			mTxtEntrustAmount.setTextColor(mGreenColor);
			mTxtBusinessAmount.setTextColor(mGreenColor);
			mTxtEntrustBS.setTextColor(mGreenColor);
			mTxtEntrustStatus.setTextColor(mGreenColor);
			mTxtEntrustBS.setText(mContext.getString(R.string.sell));
		}
		
		// These texts are set after the colouring and for every side value, so each row always
		// shows its own order data.
		mTxtStockName.setText(mWithdraw.getStockName());
		mTxtStockCode.setText(mWithdraw.getStockCode());
		mTxtEntrustNo.setText(mWithdraw.getEntrustNo());
		// Numbers are converted to strings because setText needs a CharSequence. Double.toString
		// prints 12.5 as "12.5", but switches to exponent form for very small or very large
		// prices.
		mTxtEntrustPrice.setText(Double.toString(mWithdraw.getEntrustPrice()));
		mTxtEntrustAmount.setText(Long.toString(mWithdraw.getEntrustAmount()));
		mTxtBusinessAmount.setText(Long.toString(mWithdraw.getBusinessAmount()));
		mTxtEntrustStatus.setText(mWithdraw.getEntrustStatus());

		return convertView;
	}

}
