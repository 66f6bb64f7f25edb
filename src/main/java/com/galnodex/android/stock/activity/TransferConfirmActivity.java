/*
 * Lets the user pay for a transfer identified by the long "srcId" extra: it shows the transfer's
 * details, offers a coupon, confirms the order, then pays with a transaction password. Control
 * passes through LoanManager callbacks. onResume fetches the detail, the Next button confirms the
 * order, and the confirm callback fills mPayOrder and opens the pay dialog. The password from that
 * dialog triggers the pay request, and a successful payment opens LoanSuccessActivity for a
 * result. The chosen coupon is shared across these steps: mCouponIndex points into the description
 * list, mSelectMemberGift holds the matching gift, and both confirm and pay send its id. When the
 * success screen returns RESULT_OK, this screen returns RESULT_OK and finishes.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.module.api.MemberGift;
import com.galnodex.android.stock.module.api.Order;
import com.galnodex.android.stock.module.api.PayOrder;
import com.galnodex.android.stock.module.api.PayResult;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.TransferDetail;
import com.galnodex.android.stock.module.constant.LoanType;
import com.galnodex.android.stock.module.constant.PayType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.galnodex.android.stock.util.PayUtils;
import com.galnodex.android.stock.widget.PayView;
import com.galnodex.android.stock.widget.dialog.PayDialog;
import com.galnodex.android.stock.widget.dialog.SingleChoiceDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferConfirmActivity extends BaseActivity {

	/**
	 * Request code for LoanSuccessActivity; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	public static final int TRANSFER_SUCCESS = 1;

	private TextView mTxtName, mTxtYearInterest, mTxtLeftDays, mTxtTotalValue, mTxtTransferValue, mTxtTransferIncome, mTxtCanUseBalance, mTxtCoupon, mTxtProtocol;

	private LinearLayout mLayoutCoupon;

	private View mViewCouponSeparator;

	private Button mBtnNext;

	private Dialog mProgressDialog;

	private ImageView mImgCouponEnable;

	private TransferDetail mTransferDetail;

	/**
	 * True when the last detail response listed at least one coupon. It decides whether the income
	 * text shows a coupon value and whether a coupon is subtracted from the pay amount.
	 */
	private boolean mHasCoupon;

	private List<MemberGift> mMemberGiftList;

	private PayOrder mPayOrder;

	private PayDialog mPayDialog;

	private long mTransferId;

	private MemberGift mSelectMemberGift;

	/**
	 * Index into getMemberGiftDescList, where 0 is the "do not use" entry and i >= 1 stands for
	 * mMemberGiftList.get(i - 1). The coupon dialog uses it to preselect the current choice.
	 */
	private int mCouponIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_transfer_confirm);

		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);

		// Defaults to 0 when the extra is missing; every request sends it as transferInfoId.
		mTransferId = getIntent().getLongExtra("srcId", 0);

		mTxtName = (TextView) findViewById(R.id.txt_name);
		mTxtYearInterest = (TextView) findViewById(R.id.txt_year_interest);
		mTxtLeftDays = (TextView) findViewById(R.id.txt_left_days);
		mTxtTotalValue = (TextView) findViewById(R.id.txt_total_value);
		mTxtTransferValue = (TextView) findViewById(R.id.txt_transfer_value);
		mTxtTransferIncome = (TextView) findViewById(R.id.txt_transfer_income);
		mTxtCanUseBalance = (TextView) findViewById(R.id.txt_can_use_balance);
		mLayoutCoupon = (LinearLayout) findViewById(R.id.layout_coupon);
		mViewCouponSeparator = findViewById(R.id.view_coupon_separator);
		mTxtCoupon = (TextView) findViewById(R.id.txt_coupon);
		mTxtCoupon.setOnClickListener(mTxtCouponOnClickListener);
		mImgCouponEnable = (ImageView) findViewById(R.id.img_coupon_enable);
		mTxtProtocol = (TextView) findViewById(R.id.txt_protocol);
		mTxtProtocol.setOnClickListener(mTxtProtocolOnClickListener);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(mBtnNextOnClickListener);

		mProgressDialog = AppUtils.createLoadingDialog(this);

		// Empty objects so these fields are non-null before the first detail response; the confirm
		// callback fills mPayOrder in place.
		mTransferDetail = new TransferDetail();
		mPayOrder = new PayOrder();

		// The translucent status flag exists only from KitKat on, so it is set only there; the
		// tint manager then colors the status bar main_gray.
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
		// Sets or clears only the translucent-status bit, leaving the window's other flags
		// untouched, then reapplies the attributes.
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
		// Refetches the detail each time the screen comes back, e.g. from the protocol page.
		// Because the callback calls setCouponText, this also resets the coupon choice.
		getTransferDetail();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, including a success screen closed without RESULT_OK, leaves this
		// screen open.
		if (resultCode == RESULT_OK) {
			if (requestCode == TRANSFER_SUCCESS) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private List<String> getMemberGiftDescList() {
		List<String> memberGiftDescList = new ArrayList<String>();

		// 链表零索引位置存储字符串
		memberGiftDescList.add(getString(R.string.do_not_use_coupon));
		// Entry i + 1 describes gift i as its formatted value followed by its name, so two gifts
		// give a list of three.
		for (int i = 0; i < mTransferDetail.getMemberGiftList().size(); i++) {
			MemberGift memberGift = mTransferDetail.getMemberGiftList().get(i);
			String giftValue = DataUtils.convertCurrencyFormat(this, memberGift.getGiftValue());

			memberGiftDescList.add(giftValue + memberGift.getGiftName());
		}

		return memberGiftDescList;
	}

	/**
	 * The coupon id is sent only when one is selected; with "do not use" chosen the server gets
	 * transferInfoId alone.
	 */
	private void confirmOrder() {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("transferInfoId", mTransferId);
		if (mSelectMemberGift != null) {
			datas.put("memberGiftId", mSelectMemberGift.getMemberGiftId());
		}

		mProgressDialog.show();
		GalnoDexApplication.getLoanManager().confirmTransferOrder(datas, mOnConfirmTransferOrderFinishedListener);
	}

	protected void showPayDialog() {
		// A new dialog is built for every attempt, including retries after a pay error, from the
		// current mPayOrder.
		mPayDialog = new PayDialog(this, getDecorViewDialog());
		mPayDialog.show();
	}

	protected View getDecorViewDialog() {
		return PayView.getInstance(mPayOrder, this, new PayView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// mPayDialog refers only to an open dialog: both confirm and cancel dismiss it and
				// clear the field.
				mPayDialog.dismiss();
				mPayDialog = null;

				pay(password);
			}

			@Override
			public void onCancelPay() {
				mPayDialog.dismiss();
				mPayDialog = null;
			}
		}).getView();
	}

	private void pay(String payPassword) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("transferInfoId", mTransferId);
		// Sends the same fields as confirmOrder plus the password typed in the pay dialog; the
		// coupon sent is whichever one is selected at this moment.
		datas.put("transPwd", payPassword);
		if (mSelectMemberGift != null) {
			datas.put("memberGiftId", mSelectMemberGift.getMemberGiftId());
		}

		mProgressDialog.show();
		GalnoDexApplication.getLoanManager().payTransfer(datas, mOnPayTransferFinishedListener);
	}

	private void getTransferDetail() {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("transferInfoId", mTransferId);

		mProgressDialog.show();
		GalnoDexApplication.getLoanManager().getTransferDetail(datas, mOnGetTransferDetailFinishedListener);
	}

	private void setCouponText() {
		List<String> memberGiftDescList = getMemberGiftDescList();
		// Size 1 means only the "do not use" entry and no coupons, so the coupon row is hidden and
		// no coupon stays selected.
		if (memberGiftDescList.size() == 1) {
			mLayoutCoupon.setVisibility(View.GONE);
			mViewCouponSeparator.setVisibility(View.GONE);
			mSelectMemberGift = null;
		} else {
			// When coupons exist, the first one is preselected, which matches description entry 1.
			mLayoutCoupon.setVisibility(View.VISIBLE);
			mViewCouponSeparator.setVisibility(View.VISIBLE);
			mTxtCoupon.setText(memberGiftDescList.get(1));
			mSelectMemberGift = mMemberGiftList.get(0);
			mCouponIndex = 1;
		}
	}

	private void setTransferIncome() {
		if (mHasCoupon) {
			// With no coupon selected, the text shows "0" as the coupon value, while mHasCoupon
			// still picks the coupon variant of the string.
			String couponValue = "0";
			if (mSelectMemberGift != null) {
				couponValue = DataUtils.convertCurrencyFormat(mSelectMemberGift.getGiftValue());
			}

			mTxtTransferIncome.setText(Html.fromHtml(getString(R.string.financial_income_coupon, DataUtils.convertCurrencyFormat(mTransferDetail.getTransferIncome()), couponValue)));
		} else {
			mTxtTransferIncome.setText(Html.fromHtml(getString(R.string.financial_income, DataUtils.convertCurrencyFormat(mTransferDetail.getTransferIncome()))));
		}
	}

	private void setPayAmount() {
		long amount = mTransferDetail.getTotalValue();
		long coupon = 0;
		if (mHasCoupon && mSelectMemberGift != null) {
			coupon = mSelectMemberGift.getGiftValue();
		}
		// Example: a total of 10000 with a 500 coupon gives 9500. A 12000 coupon against 10000
		// would go negative and is clamped to 0.
		long leftPay = amount - coupon;
		if (leftPay < 0) {
			leftPay = 0;
		}
		mBtnNext.setText(getString(R.string.financial_pay, DataUtils.convertCurrencyFormat(leftPay)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Both back paths use the same exit animation: no enter animation, with this screen
		// sliding out to the right.
		overridePendingTransition(0, R.anim.activity_out_from_right);
	}

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();

			overridePendingTransition(0, R.anim.activity_out_from_right);
		}
	};

	private View.OnClickListener mTxtCouponOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final List<String> memberGiftDescList = getMemberGiftDescList();
			final SingleChoiceDialog dialog = new SingleChoiceDialog(TransferConfirmActivity.this, R.style.custom_animation_dialog);
			// The dialog opens with the entry at mCouponIndex checked, so it reflects the current
			// choice.
			dialog.setSingleChoiceItems(memberGiftDescList, memberGiftDescList.get(mCouponIndex));
			dialog.setOnCompletedListener(new SingleChoiceDialog.OnCompletedListener() {
				@Override
				public void onCompletedFinished(int position) {
					// Positions outside the list are ignored. Position 0 clears the coupon and
					// hides the enabled icon. Any other position p selects mMemberGiftList.get(p -
					// 1), e.g. position 2 picks the second gift; income and pay amount are then
					// recomputed.
					if (position < memberGiftDescList.size()) {
						mCouponIndex = position;
						mTxtCoupon.setText(memberGiftDescList.get(position));
						if (position == 0) {
							mSelectMemberGift = null;
							mImgCouponEnable.setVisibility(View.GONE);
						} else {
							mSelectMemberGift = mMemberGiftList.get(position - 1);
							mImgCouponEnable.setVisibility(View.VISIBLE);
						}
						setTransferIncome();
						setPayAmount();
					}
				}
			});

			// Gravity is set before show, so the choice sheet appears at the bottom of the screen.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);

			dialog.show();
		}
	};

	private View.OnClickListener mTxtProtocolOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TransferConfirmActivity.this, WebActivity.class);
			intent.putExtra("title", getString(R.string.transfer_protocol_title));
			intent.putExtra("url", mTransferDetail.getContractUrl());
			startActivity(intent);
		}
	};

	private View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmOrder();
		}
	};

	private LoanManager.OnConfirmTransferOrderFinishedListener mOnConfirmTransferOrderFinishedListener = new LoanManager.OnConfirmTransferOrderFinishedListener() {
		@Override
		public void onConfirmTransferOrderFinished(Response response, Order order) {
			// The progress dialog is hidden on both outcomes, before the pay dialog opens.
			mProgressDialog.hide();

			if (response.isSuccess()) {
				// Copies the server's split of the payment (left, balance and bank parts plus bank
				// name, tail number and logo) into the shared mPayOrder that the pay view reads.
				mPayOrder.setPayType(PayType.PAY);
				mPayOrder.setLeftPay(order.getLeftPay());
				mPayOrder.setBalancePay(order.getBalancePay());
				mPayOrder.setBankPay(order.getBankPay());
				mPayOrder.setBankName(order.getBankName());
				mPayOrder.setBankTailNum(order.getBankTailNum());
				mPayOrder.setBankLogo(order.getBankLogo());

				showPayDialog();
			} else {
				AppUtils.handleErrorResponse(TransferConfirmActivity.this, response);
			}
		}
	};

	private LoanManager.OnPayTransferFinishedListener mOnPayTransferFinishedListener = new LoanManager.OnPayTransferFinishedListener() {
		@Override
		public void onPayTransferFinished(Response response, PayResult payResult) {
			mProgressDialog.hide();

			if (response.isSuccess()) {
				// The payment result goes to LoanSuccessActivity, whose RESULT_OK then finishes
				// this screen through onActivityResult.
				Intent intent = new Intent(TransferConfirmActivity.this, LoanSuccessActivity.class);
				intent.putExtra(LoanType.LOAN_TYPE, LoanType.TRANSFER);
				intent.putExtra("result", payResult);
				startActivityForResult(intent, TRANSFER_SUCCESS);
			} else {
				PayUtils.dealPayError(TransferConfirmActivity.this, response, mOnDealPayErrorFinishedListener);
			}
		}
	};

	private PayUtils.OnDealPayErrorFinishedListener mOnDealPayErrorFinishedListener = new PayUtils.OnDealPayErrorFinishedListener() {
		@Override
		public void OnDealPayErrorFinished(String dealCode) {
			// Only the "tryAgain" code reopens the pay dialog, with the same mPayOrder; any other
			// code ends the flow here.
			if (TextUtils.equals(dealCode, "tryAgain")) {
				showPayDialog();
			}
		}
	};

	private LoanManager.OnGetTransferDetailFinishedListener mOnGetTransferDetailFinishedListener = new LoanManager.OnGetTransferDetailFinishedListener() {
		@Override
		public void onGetTransferDetailFinished(Response response, TransferDetail transferDetail) {
			if (response.isSuccess()) {
				mTransferDetail = transferDetail;
				mMemberGiftList = transferDetail.getMemberGiftList();
				// mHasCoupon must be set before the setters below, since income and pay amount
				// read it.
				if (mMemberGiftList.size() == 0) {
					mHasCoupon = false;
				} else {
					mHasCoupon = true;
				}

				mTxtName.setText(transferDetail.getName());
				mTxtYearInterest.setText(transferDetail.getAnnualRateString());
				mTxtLeftDays.setText(Integer.toString(transferDetail.getLeftDays()));
				mTxtTotalValue.setText(DataUtils.convertCurrencyFormat(transferDetail.getTotalValue()));
				mTxtTransferValue.setText(DataUtils.convertCurrencyFormat(transferDetail.getTotalValue()));
				mTxtCanUseBalance.setText(Html.fromHtml(getString(R.string.loan_can_use_balance, DataUtils.convertCurrencyFormat(transferDetail.getAvaliableBalance()))));

				// Order matters: setCouponText picks mSelectMemberGift, which setTransferIncome
				// and setPayAmount then read.
				setCouponText();
				setTransferIncome();
				setPayAmount();
			} else {
				AppUtils.handleErrorResponse(TransferConfirmActivity.this, response);
			}
			mProgressDialog.hide();
		}
	};
}
