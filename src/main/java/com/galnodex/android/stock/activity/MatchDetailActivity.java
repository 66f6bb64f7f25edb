/*
 * Shows the details of one contest match, identified by the long "id" extra (0 if absent). Each
 * onResume shows the loading dialog and requests the detail from TradeManager with that id. The
 * listener fills the labels, caches the result and sets the apply button's label, background and
 * clickability. The rule link and the apply button read the cached detail and do nothing until a
 * load has succeeded. The rank link needs only the id.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.MatchDetail;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.ApplyDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class MatchDetailActivity extends BaseFragmentActivity {
	private long mMatchId;
	private Dialog mProgressDialog;
	private TextView mTxtName;
	private TextView mTxtRealNumber;
	private TextView mTxtTime;
	private TextView mTxtOperatorAmount;
	private TextView mTxtStatus;
	private TextView mTxtFirstPrize;
	private TextView mTxtSecondPrize;
	private TextView mTxtThirdPrize;
	private RelativeLayout mLayoutRule;
	private RelativeLayout mLayoutRank;
	private Button mBtnApply;
	/**
	 * Null until the first successful response; a later failure keeps the previous value.
	 */
	private MatchDetail mMatchDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_detail);
		
		mMatchId = this.getIntent().getLongExtra("id", 0);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		mTxtName = (TextView)findViewById(R.id.txt_name);
		mTxtRealNumber = (TextView)findViewById(R.id.txt_real_number);
		mTxtTime = (TextView)findViewById(R.id.txt_time);
		mTxtOperatorAmount = (TextView)findViewById(R.id.txt_operate_amount);
		mTxtStatus = (TextView)findViewById(R.id.txt_status);
		mTxtFirstPrize = (TextView)findViewById(R.id.txt_first_prize);
		mTxtSecondPrize = (TextView)findViewById(R.id.txt_second_prize);
		mTxtThirdPrize = (TextView)findViewById(R.id.txt_third_prize);
		mLayoutRule = (RelativeLayout)findViewById(R.id.layout_rule);
		mLayoutRule.setOnClickListener(mLayoutRuleOnClickListener);
		mLayoutRank = (RelativeLayout)findViewById(R.id.layout_rank);
		mLayoutRank.setOnClickListener(mLayoutRankOnClickListener);
		mBtnApply = (Button)findViewById(R.id.btn_apply);
		mBtnApply.setOnClickListener(mBtnApplyOnClickListener);
		
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
	    }

	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.main_gray);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}

	@Override
	public void onResume() {
		// Reloading on every resume lets the button state reflect an application or trade made on
		// another screen.
		getMatchDetail();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	private void getMatchDetail() {
		// The id is put as a boxed Long under the key "matchId".
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("matchId", mMatchId);
		
		mProgressDialog.show();
		GalnoDexApplication.getTradeManager().getMatchDetail(datas, mOnGetMatchDetailFinishedListener);
	}
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private TradeManager.OnGetMatchDetailFinishedListener mOnGetMatchDetailFinishedListener = new TradeManager.OnGetMatchDetailFinishedListener() {
		public void onGetMatchDetailFinished(Response response, MatchDetail result) {
			if(response.isSuccess()){
				mMatchDetail = result;
				mTxtName.setText(result.getName());
				// Formatted strings go through Html.fromHtml so that any markup in the format
				// resource renders as styling.
				mTxtRealNumber.setText(Html.fromHtml(getString(R.string.match_detail_real_number, result.getRealNumber())));
				
				// When noOverDate is true, the fixed "no end" text replaces the begin-to-end
				// range.
				if(result.getNoOverDate()){
					mTxtTime.setText(getString(R.string.match_time) + getString(R.string.date_no_over));
				}else{
					mTxtTime.setText(getString(R.string.match_time) + getString(R.string.date_between, result.getGmtMatchBegin(), result.getGmtMatchOver()));
				}
				
				// The operate amount is converted with DataUtils.convertToYuan before being
				// inserted into the format string.
				mTxtOperatorAmount.setText(Html.fromHtml(getString(R.string.match_detail_operator_amount, DataUtils.convertToYuan(result.getOperateAmount()))));
				mTxtStatus.setText(Html.fromHtml(getString(R.string.match_detail_status, result.getStatusDesc())));
				mTxtFirstPrize.setText(Integer.toString(result.getFirstPrize()));
				mTxtSecondPrize.setText(Integer.toString(result.getSecondPrize()));
				mTxtThirdPrize.setText(Integer.toString(result.getThirdPrize()));
				
				// Three states: already entered and can trade, can apply, or neither.
				// The background and setClickable(true) are set because an earlier load may have made
				// the button look disabled and unclickable.
				if(result.getCanOperate()){//已报名可以操作
					mBtnApply.setText(getString(R.string.stock_entrust));
					mBtnApply.setBackgroundResource(R.drawable.btn_orange_solid_bg);
					mBtnApply.setClickable(true);
				}else{
					if(result.isCanApply()){//可报名
						mBtnApply.setText(getString(R.string.apply_now));
						mBtnApply.setBackgroundResource(R.drawable.btn_orange_solid_bg);
						mBtnApply.setClickable(true);
					}else{//报名入口不可用
						// In the disabled state the button shows the status description instead of
						// an action label.
						mBtnApply.setText(result.getStatusDesc());
						mBtnApply.setBackgroundResource(R.drawable.btn_orange_solid_bg_disabled);
						mBtnApply.setClickable(false);
					}
				}
			}else{
				AppUtils.handleErrorResponse(MatchDetailActivity.this, response);
			}
			
			// Hidden after both success and failure so the spinner never stays up after a
			// response.
			mProgressDialog.hide();
		}
	};
	
	private View.OnClickListener mLayoutRuleOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Without a loaded detail there is no rule URL to open, so the tap is ignored.
			if (mMatchDetail == null) {
				return;
			}
			Intent intent = new Intent(MatchDetailActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.match_rule));
			intent.putExtra("url", mMatchDetail.getRuleUrl());
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mLayoutRankOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The id is passed as a long here but as a String to EntrustActivity below.
			Intent intent = new Intent(MatchDetailActivity.this, MatchRankActivity.class);
			intent.putExtra("id", mMatchId);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mBtnApplyOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Login is checked before the detail is consulted, so a logged-out user reaches the
			// login screen even before any load. No srcType extra is sent.
			if (!GalnoDexApplication.getConfigManager().isLogined()) {
				Intent intent = new Intent(MatchDetailActivity.this, LoginInadvanceActivity.class);
				startActivity(intent);
			} else {
				if (mMatchDetail == null) {
					return;
				}
				if (mMatchDetail.getCanOperate()) {// 去操作
					Intent intent = new Intent(MatchDetailActivity.this, EntrustActivity.class);
					// The id is turned into a String by concatenation, e.g. 42 becomes "42".
					intent.putExtra("id", "" + mMatchId);
					startActivity(intent);
				} else {
					// Name and id come from the cached detail rather than mMatchId.
					final ApplyDialog dialog = new ApplyDialog(MatchDetailActivity.this, mMatchDetail.getName(), mMatchDetail.getId());
					// The no-title feature is requested before show() so the dialog appears
					// without a title bar.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
			}
		}
	};
}
