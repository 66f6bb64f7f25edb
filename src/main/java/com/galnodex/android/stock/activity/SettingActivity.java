/*
 * Shows the signed-in member's account settings, fetched from UserManager on every resume, and
 * turns each row into a way into another screen. The fetched Setting is stored in mSetting, and
 * the rows that depend on it ignore taps until a fetch has succeeded. Logging out goes through
 * UserManager, removes any stored WeChat authorization through ShareSDK, and returns to
 * MainActivity on its news tab. One loading dialog is shared by the fetch and the logout, and it
 * is dismissed when the activity is destroyed.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Setting;
import com.galnodex.android.stock.module.constant.AuthStatus;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
	private Button btnBack;
	private RelativeLayout mLayoutUserInfo;
	private RelativeLayout mLayoutVerifyName;
	private RelativeLayout mLayoutModifyPhone;
	private RelativeLayout mLayoutModifyPassword;
	private RelativeLayout mLayoutWithdrawPassword;
	private CircleImageView mImgUser;
	private TextView mTxtName;
	private TextView mTxtNickname;
	private TextView mTxtVerifyName;
	private TextView mTxtPhone;
	private Dialog mProgressDialog;
	
	/**
	 * Null until the first successful fetch, and replaced only by later successful ones, so a
	 * failed refresh keeps the previous values.
	 */
	private Setting mSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mBtnBackOnClickListener);
		
		mLayoutUserInfo = (RelativeLayout)findViewById(R.id.layout_user_info);
		mLayoutUserInfo.setOnClickListener(mLayoutUserInfoOnClickListener);
		
		mLayoutVerifyName = (RelativeLayout)findViewById(R.id.layout_verify_name);
		mLayoutVerifyName.setOnClickListener(mLayoutVerifyNameOnClickListener);
		
		mLayoutModifyPhone = (RelativeLayout)findViewById(R.id.layout_modify_phone);
		mLayoutModifyPhone.setOnClickListener(mLayoutModifyPhoneOnClickListener);
		
		mLayoutModifyPassword = (RelativeLayout)findViewById(R.id.layout_modify_password);
		mLayoutModifyPassword.setOnClickListener(mLayoutModifyPasswordOnClickListner);
		mLayoutWithdrawPassword = (RelativeLayout)findViewById(R.id.layout_withdraw_password);
		mLayoutWithdrawPassword.setOnClickListener(mLayoutWithdrawPasswordOnClickListener);
		
		mImgUser = (CircleImageView)findViewById(R.id.img_user);
		mTxtName = (TextView)findViewById(R.id.txt_name);
		mTxtNickname = (TextView)findViewById(R.id.txt_nickname);
		mTxtVerifyName = (TextView)findViewById(R.id.txt_verify_name);
		mTxtPhone = (TextView)findViewById(R.id.txt_phone);
		
		Button btnLogout = (Button)findViewById(R.id.btn_logout);
		btnLogout.setOnClickListener(mBtnLogoutOnClickListener);
		
		mProgressDialog = AppUtils.createLoadingDialog(this);
		
		// The translucent status flag exists from KitKat on; the tint manager then colours the
		// area under the status bar with main_gray.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_gray);
	}
	
	/**
	 * Sets or clears only the translucent-status bit: "|=" adds it and "&= ~" removes it, leaving
	 * the window's other flags as they were.
	 */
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
		// Fetching on every resume refreshes the screen after returning from the child screens
		// that change name, phone or password data.
		getSetting();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	private void getSetting() {
		mProgressDialog.show();
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("iv", 1);// 1:返回认证状态
		// The request runs asynchronously; mOnGetSettingFinishedListener hides the dialog whether
		// it succeeds or fails.
		GalnoDexApplication.getUserManager().getSetting(datas, mOnGetSettingFinishedListener);
	}
	
	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	private View.OnClickListener mLayoutUserInfoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SettingActivity.this, InfoActivity.class);
			startActivity(intent);
		}
	};
	
	//实名认证
	private View.OnClickListener mLayoutVerifyNameOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Taps before the first successful fetch are ignored, since the auth status is still
			// unknown.
			if (mSetting == null) {
				return;
			}
			// An authenticated member gets no action, and any status other than these two is
			// ignored as well.
			if (mSetting.getAuthStatus() == AuthStatus.AUTHED) {
				
			} else if (mSetting.getAuthStatus() == AuthStatus.NO_AUTH) {
				Intent intent = new Intent(SettingActivity.this, VerifyNameActivity.class);
				startActivity(intent);
			}
		}
	};
	
	//修改手机号
	private View.OnClickListener mLayoutModifyPhoneOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mSetting == null) {
				return;
			}
			// Opens the phone-change screen only after the member confirms in this dialog;
			// cancelling just closes it.
			final CustomRoundDialog customRoundDialog = new CustomRoundDialog(SettingActivity.this, 2);
			customRoundDialog.setMessageTitle(R.string.change_phonenum_title);
			customRoundDialog.setContent(R.string.change_phonenum_content);
			customRoundDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(SettingActivity.this, ModifyPhoneActivity.class);
					// mSetting is read when confirm is tapped, so it carries the mobile number
					// from the latest successful fetch.
					intent.putExtra("mobile", mSetting.getMobile());
					startActivity(intent);
					customRoundDialog.dismiss();
				}
			});
			customRoundDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					customRoundDialog.dismiss();
				}
			});
			customRoundDialog.show();
		}
	};
	
	//修改登录密码
	private View.OnClickListener mLayoutModifyPasswordOnClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(SettingActivity.this, ModifyPasswordActivity.class);
			startActivity(intent);
		}
	};
	
	//设置/修改提现密码
	private View.OnClickListener mLayoutWithdrawPasswordOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mSetting == null) {
				return;
			}
			// Each member step opens the screen for the next missing requirement before a
			// withdrawal password can be set, passing SrcType.SRC_WITHDRAW as "srcType"; COMPLETE
			// opens the change screen with no extra, and any other step does nothing.
			switch(mSetting.getMemberStep()){
			case MemberStep.VERIFY_NAME:
				// 未实名认证
				Intent i1 = new Intent(SettingActivity.this, VerifyNameActivity.class);
				i1.putExtra("srcType", SrcType.SRC_WITHDRAW);
				startActivity(i1);
				break;
			case MemberStep.ADD_BANK_CARD:
				// 绑定银行卡跳转
				Intent i2 = new Intent(SettingActivity.this, VerifyBankCardActivity.class);
				i2.putExtra("srcType", SrcType.SRC_WITHDRAW);
				startActivity(i2);
				break;
			case MemberStep.SET_TRANS_PWD:
				//设置提现密码
				Intent i4 = new Intent(SettingActivity.this, WithdrawPasswordSetActivity.class);
				i4.putExtra("srcType", SrcType.SRC_WITHDRAW);
				startActivity(i4);
				break;
			case MemberStep.COMPLETE:
				//修改提现密码
				Intent i0 = new Intent(SettingActivity.this, WithdrawPasswordActivity.class);
				startActivity(i0);
				break;
			}
		}
	};
	
	//退出登录
	private View.OnClickListener mBtnLogoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The dialog is hidden only when logout fails; on success the activity finishes and
			// onDestroy dismisses it.
			mProgressDialog.show();
			GalnoDexApplication.getUserManager().logout(mOnLogoutFinishedListener);
		}
	};
	
	private UserManager.OnLogoutFinishedListener mOnLogoutFinishedListener = new UserManager.OnLogoutFinishedListener() {
		@Override
		public void onLogoutFinished(Response response) {
			if (response.isSuccess()) {
				AppUtils.showToast(SettingActivity.this, response.getMessage());
				
				// The SDK is initialized before getPlatform, and removeAccount runs only when a
				// WeChat authorization is present.
				ShareSDK.initSDK(SettingActivity.this);
				Platform wx = ShareSDK.getPlatform(SettingActivity.this, Wechat.NAME);
				if (wx.isValid()) {
					wx.removeAccount();
				}

				Intent intent = new Intent(SettingActivity.this, MainActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has
				// everything above it cleared and receives this intent through onNewIntent instead
				// of being recreated; "index" carries the news tab.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("index", MainActivity.TAB_NEWS);
				startActivity(intent);
				
				finish();
			} else {
				AppUtils.handleErrorResponse(SettingActivity.this, response);
				mProgressDialog.hide();
			}
		}
	};
	
	private UserManager.OnGetSettingFinishedListener mOnGetSettingFinishedListener = new UserManager.OnGetSettingFinishedListener() {
		@Override
		public void onGetSettingFinished(Response response, Setting setting) {
			if (response.isSuccess()) {
				mSetting = setting;
				
				ImageUtils.displayImage(mImgUser, setting.getHeadImg());
				mTxtName.setText(setting.getName());
				// The nickname is rendered as HTML; an empty one leaves the field's previous text
				// in place.
				if (!TextUtils.isEmpty(setting.getNick())) {
					mTxtNickname.setText(Html.fromHtml(setting.getNick()));
				}
				
				if (setting.getAuthStatus() == AuthStatus.AUTHED) {// 已验证
					mTxtVerifyName.setText(R.string.verified);
					// This runs after onCreate attached the listener (which makes the row
					// clickable), so it turns the row's clicks off once verified.
					mLayoutVerifyName.setClickable(false);
				} else if (setting.getAuthStatus() == AuthStatus.NO_AUTH) {// 未验证
					mTxtVerifyName.setText(R.string.nonverify);
					mTxtVerifyName.setTextColor(getResources().getColor(R.color.main_blue));
				}
				mTxtPhone.setText(setting.getMobile());
			} else {
				AppUtils.handleErrorResponse(SettingActivity.this, response);
			}
			
			// Hidden in both branches so a failed fetch does not leave the dialog on screen.
			mProgressDialog.hide();
		}
	};
}
