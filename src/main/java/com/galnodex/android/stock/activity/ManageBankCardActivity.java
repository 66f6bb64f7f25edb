/*
 * Lists the user's bank cards and offers adding a new one. Each onResume shows the loading dialog
 * and asks TradeManager for the list. The listener rebuilds the card rows, toggles the add button
 * and the empty-state view, and stores the member step. That step decides which screen the add
 * button opens. Refetching on every resume refreshes the list after returning from the verify or
 * edit screens.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.MyBank;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class ManageBankCardActivity extends BaseActivity {
	
	/**
	 * Next onboarding step from the last successful response; until one arrives it holds the int
	 * default 0.
	 */
	private int mMemberStep;
	private LinearLayout mLayoutNoBankCard;
	private LinearLayout mLayoutBankList;
	private LinearLayout mBtnAdd;
	private Dialog mProgressDialog;
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			finish();
		}
	};
	
	private TradeManager.OnGetBankListFinishedListener mOnGetBankListFinishedListener = new TradeManager.OnGetBankListFinishedListener() {
		// On success a fast-pay bank hides the add button; on failure only the error handler runs,
		// and views and step keep their previous values.
		public void onGetBankListFinished(Response response, boolean bFastPayBank, List<MyBank> bankList, int step) {
			if (response.isSuccess()) {
				mMemberStep = step;
				if(bFastPayBank){
					mBtnAdd.setVisibility(View.GONE);
				}else{
					mBtnAdd.setVisibility(View.VISIBLE);
				}
				
				// A null or empty list shows the empty-state view and hides the list container.
				if(null == bankList || bankList.size() == 0){
					mLayoutNoBankCard.setVisibility(View.VISIBLE);
					mLayoutBankList.setVisibility(View.GONE);
				}else{
					mLayoutNoBankCard.setVisibility(View.GONE);
					// Rows from an earlier resume are removed first, so repeated fetches do not
					// stack duplicate rows.
					mLayoutBankList.removeAllViews();
					if(bankList.size() > 0){
						mLayoutBankList.setVisibility(View.VISIBLE);
						// A leading separator goes above the first row and each row adds one below
						// itself, so 3 cards give 3 rows and 4 separators.
						initSeparator(mLayoutBankList);
					}
					
					for(int i=0; i<bankList.size(); i++){
						initMyBankView(mLayoutBankList, i, bankList.get(i));
					}
				}
			} else {
				AppUtils.handleErrorResponse(ManageBankCardActivity.this, response);
			}

			// The dialog is hidden, not dismissed, on both outcomes so the next resume can show it
			// again; onDestroy dismisses it.
			mProgressDialog.hide();
		}
	};
	
	private View.OnClickListener mBtnAddOnClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			// A step value matching none of the cases leaves the click with no effect.
			switch(mMemberStep){
			case MemberStep.VERIFY_NAME:// 实名认证
				Intent intent = new Intent(ManageBankCardActivity.this, VerifyNameActivity.class);
				startActivity(intent);
				break;
			case MemberStep.ADD_BANK_CARD:// 绑定卡认证
				Intent intent2 = new Intent(ManageBankCardActivity.this, VerifyBankCardActivity.class);
				// "-1" is sent as the id for a new card, whereas tapping an existing row sends
				// that card's real id to the same screen.
				intent2.putExtra("id", "-1");
				startActivity(intent2);
				break;
			case MemberStep.SET_TRANS_PWD://交易密码设置
				Intent intent3 = new Intent(ManageBankCardActivity.this, WithdrawPasswordSetActivity.class);
				startActivity(intent3);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_bank_card);

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		
		mLayoutNoBankCard = (LinearLayout)findViewById(R.id.layout_no_bank_card);
		mLayoutBankList = (LinearLayout)findViewById(R.id.layout_bank_list);
		mBtnAdd = (LinearLayout)findViewById(R.id.btn_add);
		mBtnAdd.setOnClickListener(mBtnAddOnClickListener);
		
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
    protected void onResume() {
    	// The list is requested before super.onResume, on every return to this screen.
    	getBankList();
    	super.onResume();
    }

	@Override
	public void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	private void getBankList() {
		mProgressDialog.show();
		GalnoDexApplication.getTradeManager().getBankList(mOnGetBankListFinishedListener);
	}
	
	private void initMyBankView(LinearLayout layout, int index, final MyBank myBank) {
		// The row is inflated with attachToRoot false so it can be configured before the explicit
		// addView below.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_my_bank_item, layout, false);
		
		ImageView imgBank = (ImageView) view.findViewById(R.id.img_bank);
		TextView txtName = (TextView) view.findViewById(R.id.txt_name);
		TextView txtCard = (TextView) view.findViewById(R.id.txt_card);
		TextView txtStatus = (TextView)view.findViewById(R.id.txt_status);

		ImageUtils.displayImage(imgBank, myBank.getLogoPath());
		txtName.setText(myBank.getBankName());
		txtCard.setText(getString(R.string.bank_card_num, myBank.getCardNoTail()));
		txtStatus.setText(myBank.getStatusDesc());
		
		// The status is highlighted blue only when its text equals the localized "to be certified"
		// string, so the match depends on the server text and the resource being identical.
		if(myBank.getStatusDesc().equals(getResources().getString(R.string.to_be_certified))){
			txtStatus.setTextColor(getResources().getColor(R.color.main_blue));
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fast-pay status of exactly 1 opens the edit screen; any other value opens
				// verification for the same card id.
				if (1 == myBank.getFastPayStatus()) {// 快捷充值 编辑
					Intent intent = new Intent(ManageBankCardActivity.this, EditBankActivity.class);
					intent.putExtra("id", myBank.getId());
					startActivity(intent);
				} else {// 未完善的银行卡信息
					Intent intent = new Intent(ManageBankCardActivity.this, VerifyBankCardActivity.class);
					intent.putExtra("id", myBank.getId());
					startActivity(intent);
				}
			}
		});
		
		layout.addView(view);
		initSeparator(layout);
	}
	
	private void initSeparator(LinearLayout layout) {
		View view = new View(this);
		// A full-width view one pixel high, tinted with the separator color.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(getResources().getColor(R.color.separator));
		layout.addView(view);
	}
}
