/*
 * Fills a list of red packets, where a gift whose member gift id is -1 becomes a "see history"
 * link row and every other gift becomes a coupon row with name, value, one or two use conditions
 * and expiry date. The condition string passed to the constructor picks the styling: "history"
 * greys the value, swaps the background and shows a used or overdue stamp. The coupon row's child
 * views are held in fields that each getView call overwrites, so they refer only to the row built
 * most recently.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.HistoryRedPacketActivity;
import com.galnodex.android.stock.module.api.Gift;
import com.galnodex.android.stock.module.api.GiftUsePoint;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RedPacketAdapter extends BaseAdapter {

	private Context mContext;
	private List<Gift> mGiftList;
	private String mCondition;
	
	private View mVerticalDashLine;
	private AutofitTextView mTxtRedPacketValue;
	private TextView mTxtRedPacketName;
	private TextView mTxtUseCondition1;
	private TextView mTxtUseCondition2;
	private TextView mTxtValidDate;
	private ImageView mImgOverdueRedPackete;
	
	/**
	 * condition must not be null, since getView calls equals on it for every coupon row.
	 */
	public RedPacketAdapter(Context context, List<Gift> giftList, String condition) {
		this.mContext = context;
		this.mGiftList = giftList;
		this.mCondition = condition;
	}

	public int getCount() {
		return mGiftList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new view on every call and ignores convertView, so the link row and the coupon
	 * rows, which use different layouts, never share a recycled view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Gift mGift = mGiftList.get(position);
		View mView = null;
		
		if (mGift.getMemberGiftId()==-1) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.layout_see_history_red_packet, parent, false);
			Button mTxtSeeHistoryRedPacket = (Button) mView.findViewById(R.id.txt_see_history_red_packet);
			mTxtSeeHistoryRedPacket.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mTxtSeeHistoryRedPacket.setOnClickListener(mTxtSeeHistoryOnClickListener);
		} else {
			mView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_item, parent, false);
			
			mVerticalDashLine = mView.findViewById(R.id.vertical_dash_line);
			mTxtRedPacketValue = (AutofitTextView) mView.findViewById(R.id.txt_red_packet_value);
			mTxtRedPacketName = (TextView) mView.findViewById(R.id.txt_red_packet_name);
			mTxtUseCondition1 = (TextView) mView.findViewById(R.id.txt_use_condition1);
			mTxtUseCondition2 = (TextView) mView.findViewById(R.id.txt_use_condition2);
			mTxtValidDate = (TextView) mView.findViewById(R.id.txt_valid_date);
			mImgOverdueRedPackete = (ImageView) mView.findViewById(R.id.img_overdue_red_packete);
			
			List<GiftUsePoint> mGiftUsePoints = mGift.getGiftUsePointList();
			String mValueMoneyStr = DataUtils.convertNumberFormat(mGift.getGiftValue() / 100);
			
			mTxtRedPacketName.setText(mGift.getGiftName());
			mTxtRedPacketValue.setText(mContext.getString(R.string.rmb_pay, mValueMoneyStr));
			
			// Exactly two use points show both condition lines; any other count shows only the
			// first, so the list must hold at least one use point or get(0) throws.
			if (mGiftUsePoints.size()==2) {
				mTxtUseCondition1.setText(AppUtils.initString(mGiftUsePoints.get(0).getmUseCondition()));
				mTxtUseCondition2.setText(AppUtils.initString(mGiftUsePoints.get(1).getmUseCondition()));
				mTxtUseCondition2.setVisibility(View.VISIBLE);
			} else {
				mTxtUseCondition1.setText(AppUtils.initString(mGiftUsePoints.get(0).getmUseCondition()));
				mTxtUseCondition2.setVisibility(View.GONE);
			}
			
			mTxtValidDate.setText(mContext.getString(R.string.valid_date_to, mGift.getGmtExpire()));
			
			if (mCondition.equals("history")) {
				mView.setBackgroundResource(R.drawable.bg_history_red_packet);
				mTxtRedPacketValue.setTextColor(mContext.getResources().getColor(R.color.gray));
				mImgOverdueRedPackete.setVisibility(View.VISIBLE);
				
				// Status 3 shows the overdue stamp and status 1 the used stamp; any other status
				// leaves the stamp view visible with no background set here.
				if (mGift.getmStatus() == 3) {
					mImgOverdueRedPackete.setBackgroundResource(R.drawable.icon_overdue_red_packete);
				} else if (mGift.getmStatus() == 1) {
					mImgOverdueRedPackete.setBackgroundResource(R.drawable.icon_used_red_packete);
				}
			}
			
			// setLayerType exists only from API 11, hence the version check; from then on the dash
			// line view is drawn in software rather than by the hardware renderer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mVerticalDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		
		return mView;
	}
	
	//点击查看历史红包
	private View.OnClickListener mTxtSeeHistoryOnClickListener = new View.OnClickListener() {
		
		// Starts the history activity from the adapter's context; this one listener instance is
		// shared by every link row.
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(mContext, HistoryRedPacketActivity.class);
			mContext.startActivity(mIntent);
		}
	};
}
