/*
 * Builds ViewPager pages, one per product, each showing the product's interest rate, name, loan
 * period, funds amount and colored tags. Each instantiateItem call inflates a new page, adds it to
 * the container and returns the page itself as its key. isViewFromObject matches that key by
 * identity, and destroyItem removes the page again. A tap on the detail area opens the product
 * detail screen. A tap on the product area starts the purchase path, chosen by login state and by
 * the member step passed to the constructor.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.FinancialConfirmActivity;
import com.galnodex.android.stock.activity.FinancialDetailActivity;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.activity.VerifyBankCardActivity;
import com.galnodex.android.stock.activity.VerifyNameActivity;
import com.galnodex.android.stock.activity.WithdrawPasswordSetActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Product;
import com.galnodex.android.stock.module.api.Tag;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.DataUtils;

import java.util.ArrayList;

/**
 * 理财产品列表适配器
 * 
 *
 */
public class ProductAdapter extends PagerAdapter {
	
	private ArrayList<Product> mProductList;
	private Context mContext;
	/**
	 * Set only in the constructor and read at tap time, so a changed member state needs a new
	 * adapter.
	 */
	private int mMemberStep; // 会员状态
	private boolean isFirst = true;
	
	public ProductAdapter(Context context, ArrayList<Product> productList, int memberStep) {
		mContext = context;
		mProductList = productList;
		mMemberStep = memberStep;
	}
	
	@Override
	public int getCount() {
		return mProductList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The key returned by instantiateItem is the page view itself, so a reference comparison
		// is enough.
		return view == (View)obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final Product product = mProductList.get(position);
		ArrayList<Tag> tagList = (ArrayList<Tag>) product.getTagList();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No page is reused: each instantiation inflates a fresh layout. The tags added below
		// therefore never pile onto views from an earlier call.
		View convertView = inflater.inflate(R.layout.layout_product, null);
		LinearLayout layoutProductDetail = (LinearLayout) convertView.findViewById(R.id.layout_product_detail);
		layoutProductDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到产品详情页面
				Intent intent = new Intent(mContext, FinancialDetailActivity.class);
				intent.putExtra("id", product.getProductId());
				mContext.startActivity(intent);
			}
		});
		RelativeLayout layoutProduct = (RelativeLayout) convertView.findViewById(R.id.layout_product);
		// A user who is not logged in goes to the early-login screen with SRC_FINANCIAL and the
		// product id. For a logged-in user, COMPLETE opens the purchase confirmation with only
		// srcId. The name, bank card and trade password steps each open their screen with
		// SRC_FINANCIAL and the product id. Any other step does nothing.
		layoutProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理会员信息
				if(!GalnoDexApplication.getConfigManager().isLogined()){ //未登录跳转到提前登录页面
					Intent intent = new Intent(mContext, LoginInadvanceActivity.class);
					intent.putExtra("srcType", SrcType.SRC_FINANCIAL);
					intent.putExtra("srcId", product.getProductId()); 
					mContext.startActivity(intent);
				} else {
					// 已登录根据会员状态跳转
					switch (mMemberStep) {
					case MemberStep.COMPLETE:
						// 购买
						Intent intent = new Intent(mContext, FinancialConfirmActivity.class);
						intent.putExtra("srcId", product.getProductId());
						mContext.startActivity(intent);
						break;
					case MemberStep.VERIFY_NAME:
						Intent intent1 = new Intent(mContext, VerifyNameActivity.class);
						intent1.putExtra("srcType", SrcType.SRC_FINANCIAL);
						intent1.putExtra("srcId", product.getProductId()); 
						mContext.startActivity(intent1);
						break;
					case MemberStep.ADD_BANK_CARD:
						Intent intent2 = new Intent(mContext, VerifyBankCardActivity.class);
						intent2.putExtra("srcType", SrcType.SRC_FINANCIAL);
						intent2.putExtra("srcId", product.getProductId()); 
						mContext.startActivity(intent2);
						break;
					case MemberStep.SET_TRANS_PWD:
						Intent intent3 = new Intent(mContext, WithdrawPasswordSetActivity.class);
						intent3.putExtra("srcType", SrcType.SRC_FINANCIAL);
						intent3.putExtra("srcId", product.getProductId());
						mContext.startActivity(intent3);
						break;
					default:
						break;
					}
				}
			}
		});
		TextView txtInterestRate = (TextView) convertView.findViewById(R.id.txt_interest_rate);
		TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
		TextView txtLoanPeriod = (TextView) convertView.findViewById(R.id.txt_loan_period);
		TextView txtFundsAmount = (TextView) convertView.findViewById(R.id.txt_funds_amount);
		LinearLayout layoutTag = (LinearLayout) convertView.findViewById(R.id.layout_tag);
		txtInterestRate.setText(DataUtils.convertTwoDecimal(product.getInterestRate()));
		txtName.setText(product.getName());
		txtLoanPeriod.setText(mContext.getString(R.string.home_loan_period, product.getLoanPeriodDesc()));
		// Amounts of 100000000 or more use the million format, and smaller ones the plain money
		// format. For example, 100000000 takes the first branch and 99999999 the second.
		if (product.getHasFundsAmount() >= 100000000L) {
			txtFundsAmount.setText(mContext.getString(R.string.million_money_number, DataUtils.convertMillion(product.getHasFundsAmount())));
		} else {
			txtFundsAmount.setText(mContext.getString(R.string.money_number, DataUtils.convertToYuan(product.getHasFundsAmount())));
		}
		// Adds one TextView per tag, with 5-pixel side margins and 14sp text. The colors "blue"
		// and "red" get a matching text color and background; any other tag color keeps the
		// TextView defaults and no background.
		for (int j = 0; j < tagList.size(); j++) {
			TextView tagView = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			tagView.setLayoutParams(lp);
			tagView.setText(tagList.get(j).getTagName());
			if ("blue".equals(tagList.get(j).getTagColor())) {
				tagView.setTextColor(mContext.getResources().getColor(R.color.main_blue));
				tagView.setBackgroundResource(R.drawable.bg_blue);
			} else if ("red".equals(tagList.get(j).getTagColor())) {
				tagView.setTextColor(mContext.getResources().getColor(R.color.main_red));
				tagView.setBackgroundResource(R.drawable.bg_red);
			}
			tagView.setTextSize(14);
			layoutTag.addView(tagView);
		}	
		((ViewPager) container).addView(convertView, 0);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page that instantiateItem added. Since pages are never reused, returning to
		// this position inflates a new one.
		container.removeView((View) object);
	}
}
