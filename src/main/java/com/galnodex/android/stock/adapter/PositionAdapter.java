/*
 * Renders one row per stock position, showing its code, name, income balance, position percentage,
 * amounts and prices. The text color follows the sign of the income balance. Buy and sell taps
 * call the hosting EntrustActivity with the row's stock code. Each row has a MyHScrollView that
 * follows a header MyHScrollView found inside mView. When a row is first inflated, it registers an
 * OnScrollChangedListenerImp on the header, and from then on the header's scroll offset is copied
 * to that row. Every ViewHolder created is also collected in mHolderList.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.module.api.Position;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.MyHScrollView;

import java.util.ArrayList;
import java.util.List;

public class PositionAdapter extends BaseAdapter {
	/**
	 * Each holder created by getView is appended here, and nothing in this class removes one. It
	 * therefore holds one entry per inflated row, not one per position. It is public, so other
	 * code can reach every row's views.
	 */
	public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
	Context mContext;
	LayoutInflater mInflater;
	List<Position> mPositionList;
	/**
	 * Layout that holds the header scroll view. getView looks up horizontalScrollView1 in it on
	 * every inflate, so it must contain a MyHScrollView with that id.
	 */
	View mView;
	
	public PositionAdapter(Context context, List<Position> positionList, View view) {
		mContext = context;
		mPositionList = positionList;
		mView = view;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// One row per position. The list is kept by reference, so changes the caller makes to it
		// appear after notifyDataSetChanged.
		return mPositionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. A new row is inflated, its child
		// views are cached in a ViewHolder stored as the view's tag, and its scroll view is linked
		// to the header. A recycled row reuses its tag and keeps the link it got when it was first
		// inflated.
		if (null == convertView) {
			synchronized (mContext) {
				convertView = mInflater.inflate(R.layout.layout_position_item, parent, false);
				holder = new ViewHolder();
				MyHScrollView horizontalScrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
				holder.scrollView = horizontalScrollView;
				holder.txtStockCode = (TextView) convertView.findViewById(R.id.txt_stock_code);
				holder.txtStockName = (TextView) convertView.findViewById(R.id.txt_stock_name);
				holder.txtIncomeBalance = (TextView) convertView.findViewById(R.id.txt_income_balance);
				holder.txtPositionPercent = (TextView) convertView.findViewById(R.id.txt_position_percent);
				holder.txtStockAmount = (TextView) convertView.findViewById(R.id.txt_stock_amount);
				holder.txtEnableAmount = (TextView) convertView.findViewById(R.id.txt_enable_amount);
				holder.txtCostPrice = (TextView) convertView.findViewById(R.id.txt_cost_price);
				holder.txtLastPrice = (TextView) convertView.findViewById(R.id.txt_last_price);
				holder.txtBuy = (TextView) convertView.findViewById(R.id.txt_buy);
				holder.txtSell = (TextView) convertView.findViewById(R.id.txt_sell);
				holder.layoutEntrust = (LinearLayout) convertView.findViewById(R.id.layout_entrust);
				holder.viewSep = convertView.findViewById(R.id.view_sep1);
				// One listener is added to the header per inflated row, so scrolling the header
				// smooth-scrolls every linked row to the same x and y. Rows are linked only here,
				// never on recycle.
				MyHScrollView headScrollView = (MyHScrollView) mView.findViewById(R.id.horizontalScrollView1);
				headScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(horizontalScrollView));
				convertView.setTag(holder);
				mHolderList.add(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set again on each bind, because a recycled row still carries the
		// text, visibility and colors of the position it showed before.
		final Position pos = mPositionList.get(position);
		holder.txtStockCode.setText(pos.getStockCode());
		holder.txtStockName.setText(pos.getStockName());
		holder.txtIncomeBalance.setText(DataUtils.convertTwoDecimal(pos.getIncomeBalance()));
		holder.txtPositionPercent.setText(mContext.getString(R.string.percent_number, DataUtils.convertTwoDecimal(pos.getFloatPercent())));
		holder.txtStockAmount.setText(Long.toString(pos.getStockAmount()));
		holder.txtEnableAmount.setText(Long.toString(pos.getEnableAmount()));
		holder.txtCostPrice.setText(DataUtils.convertThreeDecimal(pos.getCostPrice()));
		holder.txtLastPrice.setText(DataUtils.convertThreeDecimal(pos.getLastPrice()));
		
		// Both branches are needed, since a recycled row may still show the entrust bar of an
		// earlier position.
		if (pos.isOpenEntrust()) {
			holder.layoutEntrust.setVisibility(View.VISIBLE);
			holder.viewSep.setVisibility(View.VISIBLE);
		} else {
			holder.layoutEntrust.setVisibility(View.GONE);
			holder.viewSep.setVisibility(View.GONE);
		}
		// The color follows compareDouble of the income balance against 0: -1 gives green, 0 gives
		// gray, and 1 gives red. For example, a balance of -3.5 paints all eight fields green. Any
		// other result leaves the row's previous colors in place.
		if (-1 == DataUtils.compareDouble(pos.getIncomeBalance(), 0)) {
			holder.txtStockCode.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtStockName.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtIncomeBalance.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtPositionPercent.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtStockAmount.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtEnableAmount.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtCostPrice.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.txtLastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
		} else if (0 == DataUtils.compareDouble(pos.getIncomeBalance(), 0)) {
			holder.txtStockCode.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtStockName.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtIncomeBalance.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtPositionPercent.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtStockAmount.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtEnableAmount.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtCostPrice.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.txtLastPrice.setTextColor(mContext.getResources().getColor(R.color.gray));
		} else if (1 == DataUtils.compareDouble(pos.getIncomeBalance(), 0)) {
			holder.txtStockCode.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtStockName.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtIncomeBalance.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtPositionPercent.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtStockAmount.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtEnableAmount.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtCostPrice.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.txtLastPrice.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		holder.txtBuy.setClickable(true);
		holder.txtSell.setClickable(true);
		// pos is final and captured here, so a tap trades the stock this row showed when last
		// bound, and each bind replaces the listener. The cast requires the adapter's context to
		// be an EntrustActivity; otherwise the tap throws ClassCastException.
		holder.txtBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EntrustActivity entrustActivity = (EntrustActivity) mContext;
				entrustActivity.buyStock(pos.getStockCode());
			}
		});
		holder.txtSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EntrustActivity entrustActivity = (EntrustActivity) mContext;
				entrustActivity.sellStock(pos.getStockCode());
			}
		});
		return convertView;
	}
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById. scrollView is the row's
	 * own MyHScrollView, the one that follows the header.
	 */
	class ViewHolder {
		HorizontalScrollView scrollView;
		TextView txtStockCode;
		TextView txtStockName;
		TextView txtIncomeBalance;
		TextView txtPositionPercent;
		TextView txtStockAmount;
		TextView txtEnableAmount;
		TextView txtCostPrice;
		TextView txtLastPrice;
		TextView txtBuy;
		TextView txtSell;
		LinearLayout layoutEntrust;
		View viewSep;
	}
	
	/**
	 * The follower side of the scroll link. The header reports its new offset (l, t), and this
	 * moves the row's scroll view to the same point with a smooth scroll.
	 */
	class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
		MyHScrollView mScrollViewArg;
	
		public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}
		
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
}
