/*
 * Displays one financial product, identified by the long "id" extra, and routes the user toward
 * subscribing to it. onCreate binds the views and listeners, creates the loading dialog and then
 * calls getFinancialDetail, and onResume calls it again. The LoanManager callback stores the
 * result in mFinancialDetail and fills the text fields, the tag rows and the subscribe button.
 * Click handlers that need product data read mFinancialDetail and do nothing until a successful
 * response has set it. The subscribe button sends a logged-out user to login and a logged-in one
 * to their next member step; a confirmed purchase returns RESULT_OK here, which closes this
 * screen.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.CalcParam;
import com.galnodex.android.stock.module.api.FinancialDetail;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Tag;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.ShowStatus;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.widget.dialog.CalcDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialDetailActivity extends BaseActivity {
	/**
	 * Request code for the confirm screen; onActivityResult closes this activity only when that
	 * screen returns RESULT_OK under this code.
	 */
	public static final int FINANCIAL_CONFIRM = 1;
	
	/**
	 * Product id from the "id" extra, 0 when the extra is absent; sent as "financialId" in each
	 * detail request and as "srcId" to the login, verification and confirm screens.
	 */
	private long mFinancialId;
	
	private TextView mTxtTitle;
	private TextView mTxtFinancialStatus;
	private TextView mTxtHasFundsAmount;
	private TextView mTxtLoanPeriod;
	private TextView mTxtYearInterest;
	private TextView mTxtStartDate;
	private TextView mTxtActivityTag;
	
	private TextView mTxtLoanType;
	private TextView mTxtPayType;
	private TextView mTxtSubscribeTimeEnd;
	private TextView mTxtFundReturnDate;
	
	private LinearLayout mLayoutFinancialDetail;
	private LinearLayout mLayoutTag;
	private RelativeLayout mLayoutOpen;
	private ImageView mImgOpen;
	private LinearLayout mImgClose;
	private TextView mTxtLoanSecurity;
	private TextView mTxtLoanIntroduction;
	private TextView mTxtLoanAudit;
	private TextView mTxtLoanSubscribe;
	private Button mBtnCalc;
	private LinearLayout mBtnFinancial;
	
	/**
	 * Created in onCreate before the first request; shown by getFinancialDetail, hidden by the
	 * response callback whatever the outcome, and dismissed in onDestroy.
	 */
	private Dialog mProgressDialog;
	
	/**
	 * Last successfully loaded detail; null until the first success, and a failed refresh keeps
	 * the previous value.
	 */
	private FinancialDetail mFinancialDetail;
	
	/**
	 * Tracks whether the expandable detail section is shown; the open row toggles it and the close
	 * control forces it false.
	 */
	private boolean mDetailOpen = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.activity_financial_detail);
		
		Intent intent = getIntent();
		mFinancialId = intent.getLongExtra("id", 0);
		
		Button btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		
		mTxtTitle = (TextView)findViewById(R.id.txt_financial_detail_title);
		
		mTxtFinancialStatus = (TextView)findViewById(R.id.txt_financial_status);
		
		mTxtHasFundsAmount = (TextView)findViewById(R.id.txt_has_funds_amount);
		
		mTxtLoanPeriod = (TextView)findViewById(R.id.txt_loan_period);
		
		mTxtYearInterest = (TextView)findViewById(R.id.txt_year_interest);
		
		mTxtStartDate = (TextView)findViewById(R.id.txt_start_date);
		
		mTxtActivityTag = (TextView)findViewById(R.id.txt_activity_tag);
		
		mTxtLoanType = (TextView)findViewById(R.id.txt_loan_type);
		
		mTxtPayType = (TextView)findViewById(R.id.txt_pay_type);
		
		mTxtSubscribeTimeEnd = (TextView)findViewById(R.id.txt_subscribe_time_end);
		
		mTxtFundReturnDate = (TextView)findViewById(R.id.txt_fund_return_date);
		
		mLayoutFinancialDetail = (LinearLayout)findViewById(R.id.layout_financial_detail);
		
		mLayoutTag = (LinearLayout)findViewById(R.id.layout_tag);
		
		mLayoutOpen = (RelativeLayout)findViewById(R.id.layout_open);
		mLayoutOpen.setOnClickListener(mLayoutOpenOnClickListener);

		mImgOpen = (ImageView)findViewById(R.id.img_open);
		
		mImgClose = (LinearLayout)findViewById(R.id.img_close);
		mImgClose.setOnClickListener(mImgCloseOnClickListener);
		
		mTxtLoanSecurity = (TextView)findViewById(R.id.txt_loan_security);
		mTxtLoanSecurity.setOnClickListener(mTxtLoanSecurityOnClickListener);
		
		mTxtLoanIntroduction = (TextView)findViewById(R.id.txt_loan_introduction);
		mTxtLoanIntroduction.setOnClickListener(mTxtLoanIntroductionOnClickListener);
		
		mTxtLoanAudit = (TextView)findViewById(R.id.txt_loan_audit);
		mTxtLoanAudit.setOnClickListener(mTxtLoanAuditOnClickListener);
		
		mTxtLoanSubscribe = (TextView)findViewById(R.id.txt_loan_subscribe);
		mTxtLoanSubscribe.setOnClickListener(mTxtLoanSubscribeOnClickListener);
		
		mBtnCalc = (Button)findViewById(R.id.btn_calc);
		mBtnCalc.setOnClickListener(mBtnCalcOnClickListener);
		
		mBtnFinancial = (LinearLayout)findViewById(R.id.btn_financial);
		mBtnFinancial.setOnClickListener(mBtnFinancialOnClickListener);
		
		// Must exist before getFinancialDetail below, which calls show on it.
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
		// onResume also runs after onCreate in the Android lifecycle, so a first launch sends two
		// requests; each response repaints the same views.
		getFinancialDetail();
		
		// The translucent flag only exists from KitKat on; the tint manager then colours the area
		// behind the status bar with main_gray.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
		// Sets or clears only the translucent-status bit and leaves other window flags unchanged;
		// the change takes effect only once written back with setAttributes.
		if(on) {
			winParams.flags |= bits;
		}
		else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	public void onResume() {
		// Reloads each time the screen returns to the foreground, for example after a web page
		// opened from this screen is closed.
		getFinancialDetail();
		
		super.onResume();
	}
	
	public void onDestroy() {
		// Dismissed rather than hidden so the dialog window does not outlive the activity.
		mProgressDialog.dismiss();
		
		super.onDestroy();	
	}
	
	/**
	 * Only delegates to the superclass; touch handling is unchanged.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other results, such as backing out of the confirm screen, leave this screen open for
		// another attempt.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case FINANCIAL_CONFIRM:
				finish();
				break;
			}	
		}
	}
    
	private View.OnClickListener mLayoutOpenOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Shows the open arrow only while the section is collapsed, so the arrow and the
			// section are never visible together.
			if(mDetailOpen) {
				mLayoutFinancialDetail.setVisibility(View.GONE);
				
				mImgOpen.setVisibility(View.VISIBLE);
				
				mDetailOpen = false;
			}
			else {
				mLayoutFinancialDetail.setVisibility(View.VISIBLE);
				
				mImgOpen.setVisibility(View.GONE);
				
				mDetailOpen = true;
			}
		}
	};
	
	private View.OnClickListener mImgCloseOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Always collapses, whatever the current state, so repeated taps leave the same
			// result.
			mLayoutFinancialDetail.setVisibility(View.GONE);
			
			mImgOpen.setVisibility(View.VISIBLE);
			
			mDetailOpen = false;
		}
	};
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private View.OnClickListener mTxtLoanSecurityOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The detail arrives asynchronously, so taps before the first successful load are
			// ignored rather than opening WebActivity without a URL; the three links below use the
			// same guard.
			if(mFinancialDetail == null) {
				return;
			}
			Intent intent = new Intent(FinancialDetailActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.loan_security));
			intent.putExtra("url", mFinancialDetail.getSecurityDescUrl());
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mTxtLoanIntroductionOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mFinancialDetail == null) {
				return;
			}
			Intent intent = new Intent(FinancialDetailActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.loan_introduction));
			intent.putExtra("url", mFinancialDetail.getIntroductionUrl());
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mTxtLoanAuditOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mFinancialDetail == null) {
				return;
			}
			Intent intent = new Intent(FinancialDetailActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.loan_audit));
			intent.putExtra("url", mFinancialDetail.getAuditUrl());
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mTxtLoanSubscribeOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mFinancialDetail == null) {
				return;
			}
			Intent intent = new Intent(FinancialDetailActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.loan_subscribe));
			intent.putExtra("url", mFinancialDetail.getSubscribeUrl());
			startActivity(intent);
		}
	};
	
	private View.OnClickListener mBtnFinancialOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A logged-out user goes to login and this screen finishes, so the login flow learns
			// the product only through srcType and srcId.
			if(!(GalnoDexApplication.getConfigManager().isLogined())) {
				Intent intent = new Intent(FinancialDetailActivity.this, LoginInadvanceActivity.class);
				intent.putExtra("srcType", SrcType.SRC_FINANCIAL);
				intent.putExtra("srcId", mFinancialId);
				startActivity(intent);
				finish();
			}
			else {
				// Logged in but the detail not yet loaded: the tap is ignored because the member
				// step is unknown.
				if(mFinancialDetail == null) {
					return;
				}
				// Send the member to the next step they still have to complete
				switch(mFinancialDetail.getMemberStep()) {
				// Only this step uses startActivityForResult, which keeps this screen alive so
				// onActivityResult can close it after confirmation; the other steps finish this
				// screen and pass the product on. A step value matching none of the four cases
				// does nothing.
				case MemberStep.COMPLETE :
					Intent intent = new Intent(FinancialDetailActivity.this, FinancialConfirmActivity.class);
					intent.putExtra("srcId", mFinancialId);
					startActivityForResult(intent, FINANCIAL_CONFIRM);
					break;
				case MemberStep.VERIFY_NAME :
					Intent intentVerifyName = new Intent(FinancialDetailActivity.this, VerifyNameActivity.class);
					intentVerifyName.putExtra("srcType", SrcType.SRC_FINANCIAL);
					intentVerifyName.putExtra("srcId", mFinancialId);
					startActivity(intentVerifyName);
					finish();
					break;
				case MemberStep.ADD_BANK_CARD :
					Intent intentVerifyCard = new Intent(FinancialDetailActivity.this, VerifyBankCardActivity.class);
					intentVerifyCard.putExtra("srcType", SrcType.SRC_FINANCIAL);
					intentVerifyCard.putExtra("srcId", mFinancialId);
					startActivity(intentVerifyCard);
					finish();
					break;
				case MemberStep.SET_TRANS_PWD :
					Intent intentWithdraw = new Intent(FinancialDetailActivity.this, WithdrawPasswordSetActivity.class);
					intentWithdraw.putExtra("srcType", SrcType.SRC_FINANCIAL);
					intentWithdraw.putExtra("srcId", mFinancialId);
					startActivity(intentWithdraw);
					finish();
					break;
				}
			}
		}
	};
    
	private View.OnClickListener mBtnCalcOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mFinancialDetail == null) {
				return;
			}
			// Fills the calculator parameters from the loaded product's rate, period and type.
			CalcParam calcParam = new CalcParam();
			calcParam.setCalcType(0);
    		calcParam.setLoanYearInterest(mFinancialDetail.getYearInterest());
    		calcParam.setLoanPeriodDesc(mFinancialDetail.getLoanPeriodDesc());
    		calcParam.setLoanPeriodDays(mFinancialDetail.getLoanPeriodDays());
    		calcParam.setType(mFinancialDetail.getType());
    		calcParam.setDayInterestRate(mFinancialDetail.getDayInterestRate());
			final CalcDialog calcDialog = new CalcDialog(FinancialDetailActivity.this, calcParam);
			// Requested before show because Android accepts window features only before a dialog's
			// content is set.
			calcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	calcDialog.show();
		}
	};
	
	private LoanManager.OnGetFinancialDetailFinishedListener mOnGetFinancialDetailFinishedListener =
		new LoanManager.OnGetFinancialDetailFinishedListener() {
		public void onGetFinancialDetailFinished(Response response, FinancialDetail financialDetail) {
			// On failure the existing views and mFinancialDetail stay as they were and only the
			// error handler runs.
			if(response.isSuccess()) {
				mFinancialDetail = financialDetail;
				
				mTxtTitle.setText(financialDetail.getName());
				// Large amounts are shown in the bigger money unit
				if(financialDetail.getHasFundsAmount() >= 100000000L) {
					mTxtHasFundsAmount.setText(getString(
							R.string.financial_has_funds_amount, 
							DataUtils.convertMillion(financialDetail.getHasFundsAmount()) + getString(R.string.million_money_unit)));
				}
				else {
					mTxtHasFundsAmount.setText(getString(
							R.string.financial_has_funds_amount, 
							DataUtils.convertToYuan(financialDetail.getHasFundsAmount()) + getString(R.string.money_unit)));
				}
				mTxtLoanPeriod.setText(getString(R.string.financial_loan_period, financialDetail.getLoanPeriodDesc()));
				mTxtYearInterest.setText(financialDetail.getYearInterest());
				mTxtStartDate.setText(financialDetail.getStartDate());
				// An empty or null tag hides the badge and a non-empty one shows it again, so a
				// later refresh can switch it either way.
				if(TextUtils.isEmpty(financialDetail.getActivityTag())) {
					mTxtActivityTag.setVisibility(View.GONE);
				}
				else {
					mTxtActivityTag.setVisibility(View.VISIBLE);
					mTxtActivityTag.setText(financialDetail.getActivityTag());
				}
				
				// Fills the type template with the multiple as a decimal string and the maximum
				// subscription converted by convertToYuan.
				mTxtLoanType.setText(getString(R.string.financial_type, Long.toString(mFinancialDetail.getMultiple()), 
						DataUtils.convertToYuan(mFinancialDetail.getMaxSubscribe())));
				mTxtPayType.setText(financialDetail.getFundReturnTypeDesc());
				mTxtSubscribeTimeEnd.setText(financialDetail.getSubscribeEndTime());
				mTxtFundReturnDate.setText(financialDetail.getFundReturnDate());
				
				List<Tag> tagList = financialDetail.getTagList();
				LayoutInflater inflater = getLayoutInflater();
				// Cleared first because each reload rebuilds the rows; without this, every
				// onResume would append the tags again.
				mLayoutTag.removeAllViews();
				for(Tag tag : tagList) {
					// Inflated without a parent, then attached by addView at the end of the loop.
					View view = inflater.inflate(R.layout.layout_tag_item, null);
					TextView txtTagName = (TextView)view.findViewById(R.id.txt_tag_name);
					TextView txtTagDescription = (TextView)view.findViewById(R.id.txt_tag_description);
					txtTagName.setText(tag.getTagName());
					txtTagDescription.setText(tag.getTagDescription());
					
					// Any colour other than "blue" or "red", including null, keeps the item
					// layout's default text colour and background.
					if("blue".equals(tag.getTagColor())) {
						txtTagName.setTextColor(getResources().getColor(R.color.main_blue));
						txtTagName.setBackgroundResource(R.drawable.bg_blue);
					}
					else if("red".equals(tag.getTagColor())) {
						txtTagName.setTextColor(getResources().getColor(R.color.main_red));
						txtTagName.setBackgroundResource(R.drawable.bg_red);
					}
					
					mLayoutTag.addView(view);
				}
				// 1: not started, 2: open, 3: complete, 4: finished
				String showStatus = financialDetail.getShowStatus();
				if(TextUtils.equals(showStatus, ShowStatus.FINANCIAL_NOT_START)) {
					setFinancialBtn(getString(R.string.financial_not_start), false);
				}
				else if(TextUtils.equals(showStatus, ShowStatus.FINANCIAL_NOW)) {
					setFinancialBtn(getString(R.string.financial_now), true);	
				}
				else if(TextUtils.equals(showStatus, ShowStatus.LOAN_COMPLETE)) {
					setFinancialBtn(getString(R.string.loan_complete), false);
					// The funds amount is hidden for the last two statuses, and no branch makes it
					// visible again, so it stays hidden for the rest of this screen's life.
					mTxtHasFundsAmount.setVisibility(View.GONE);
				}
				else if(TextUtils.equals(showStatus, ShowStatus.FINANCIAL_FINISHED)) {
					setFinancialBtn(getString(R.string.financial_finished), false);
					mTxtHasFundsAmount.setVisibility(View.GONE);
				}
			}
			else {
				AppUtils.handleErrorResponse(FinancialDetailActivity.this, response);
			}
			
			// Runs on success and on failure alike, so the loading dialog does not stay up after a
			// response.
			mProgressDialog.hide();
		}
	};
	
	private void getFinancialDetail() {
		// The request map carries only the product id.
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("financialId", mFinancialId);
		mProgressDialog.show();
		GalnoDexApplication.getLoanManager().getFinancialDetail(datas, mOnGetFinancialDetailFinishedListener);
	}
	
	/**
	 * The enabled state gets the solid orange background. The disabled state gets the disabled
	 * background and loses clickability, so taps no longer reach mBtnFinancialOnClickListener. The
	 * label goes to the separate status text view, not to the button container.
	 */
	private void setFinancialBtn(String btnStr, boolean btnStatus) {
		if(btnStatus) {
			mBtnFinancial.setBackgroundResource(R.drawable.btn_orange_solid_bg);
		}
		else {
			mBtnFinancial.setBackgroundResource(R.drawable.btn_orange_solid_bg_disabled);
		}
		mTxtFinancialStatus.setText(btnStr);
		
		mBtnFinancial.setClickable(btnStatus);
	}
	
}
