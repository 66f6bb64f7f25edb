/*
 * Shows another member's profile page. The member id comes from the launching intent, and the
 * space info for it is loaded again on every resume to fill the avatar, name, fan and agree counts
 * and a follow toggle. Tapping the follow text sends follow or cancelFollow, or opens the login
 * screen first, and flips the local state on success. The other buttons open the follow, answer,
 * question and collect lists for the same member id. The back button returns RESULT_OK when the
 * follow state differs from the first loaded one.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.SpaceInfo;
import com.galnodex.android.stock.module.constant.SrcType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class HisZoneActivity extends AppCompatActivity implements View.OnClickListener {

	private PtrClassicFrameLayout mPtrRefresh;
	private CircleImageView mImgHisAvatar;
	private TextView mTxtHisName;
	private TextView mTxtNumHisZans;
	private TextView mTxtNumHisFans;
	private TextView mTxtFollow;
	private LinearLayout mBtnHisFollow;
	private LinearLayout mBtnHisAnswer;
	private LinearLayout mBtnHisQuestion;
	private LinearLayout mBtnHisCollect;

	/**
	 * Id of the member whose zone is shown. It is read once in onCreate, sent as spaceId for the
	 * load and as targetId for following, and forwarded to each list screen.
	 */
	private long mMemberId;
	/**
	 * Latest successful space-info result. It stays null until the first success, which is how the
	 * space-info callback recognizes the first load and how the back button knows to skip its
	 * comparison.
	 */
	private SpaceInfo mCurrentInfo;
	/**
	 * Follow state as first loaded. It stays fixed afterwards while mCurrentInfo keeps changing
	 * through reloads and toggles.
	 */
	private boolean mInitFollowed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_zone);

		// Defaults to 0 when the extra is absent, and that 0 is then sent as the spaceId.
		mMemberId = getIntent().getLongExtra("memberId", 0);
		initView();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		// The back button gets its own listener, not this activity's onClick, so pressing it goes
		// through the follow-change check before finishing.
		btnBack.setOnClickListener(mBtnBackOnClickListener);

		mPtrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
		// Pulling is disabled and onRefreshBegin completes at once, so this layout only hosts the
		// content; data is refreshed by onResume instead.
		mPtrRefresh.setEnabled(false);
		mPtrRefresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mPtrRefresh.refreshComplete();
			}

		});

		mImgHisAvatar = (CircleImageView) findViewById(R.id.img_his_avatar);
		mTxtHisName = (TextView) findViewById(R.id.txt_his_name);

		mTxtNumHisZans = (TextView) findViewById(R.id.txt_num_his_zans);
		mTxtNumHisFans = (TextView) findViewById(R.id.txt_num_his_fans);

		mTxtFollow = (TextView) findViewById(R.id.txt_people_follow);
		mTxtFollow.setOnClickListener(this);

		mBtnHisFollow = (LinearLayout) findViewById(R.id.btn_his_follow);
		mBtnHisFollow.setOnClickListener(this);

		mBtnHisAnswer = (LinearLayout) findViewById(R.id.btn_his_answer);
		mBtnHisAnswer.setOnClickListener(this);

		mBtnHisQuestion = (LinearLayout) findViewById(R.id.btn_his_question);
		mBtnHisQuestion.setOnClickListener(this);

		mBtnHisCollect = (LinearLayout) findViewById(R.id.btn_his_collect);
		mBtnHisCollect.setOnClickListener(this);

		// FLAG_TRANSLUCENT_STATUS exists from KitKat, so the window flag is only set there; the
		// tint manager then paints main_blue behind the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_blue);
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
		super.onResume();
		// Reloading on every resume refreshes the counts and follow state after returning from the
		// login screen or one of the list screens.
		getSpaceInfo();
	}

	private void getSpaceInfo() {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("spaceId", mMemberId);

		GalnoDexApplication.getNewsManager().getSpaceInfo(datas, mOnGetSpaceInfoFinishedListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.txt_people_follow:
				setPeopleFollow();
				break;
			case R.id.btn_his_follow:
				Intent intent1 = new Intent(HisZoneActivity.this, MyFollowActivity.class);
				intent1.putExtra("memberId", mMemberId);
				startActivity(intent1);
				break;
			case R.id.btn_his_answer:
				Intent intent2 = new Intent(HisZoneActivity.this, MyAnswerActivity.class);
				intent2.putExtra("memberId", mMemberId);
				startActivity(intent2);
				break;
			case R.id.btn_his_question:
				Intent intent3 = new Intent(HisZoneActivity.this, MyQuestionActivity.class);
				intent3.putExtra("memberId", mMemberId);
				startActivity(intent3);
				break;
			case R.id.btn_his_collect:
				Intent intent4 = new Intent(HisZoneActivity.this, MyCollectActivity.class);
				intent4.putExtra("memberId", mMemberId);
				startActivity(intent4);
				break;
			default:
				break;
		}
	}

	private void setPeopleFollow() {
		// Without a login no request is sent; the login screen opens with SRC_NORMAL and the
		// follow state is left as it is.
		if(!GalnoDexApplication.getConfigManager().isLogined()){
			Intent intent = new Intent(this, LoginInadvanceActivity.class);
			intent.putExtra("srcType", SrcType.SRC_NORMAL);
			startActivity(intent);
			return;
		}

		Map<String, Object> datas = new HashMap<String, Object>();
		// Needs mCurrentInfo from a successful space-info load. The action is the opposite of the
		// current state, so the follow text acts as a toggle.
		datas.put("action", mCurrentInfo.isFollow() ? "cancelFollow": "follow");
		datas.put("targetId", mMemberId);
		datas.put("targetType", "member");
		GalnoDexApplication.getNewsManager().setFollowAction(datas, mOnSetFollowActionFinishedListener);
	}

	private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Report a changed follow state to the caller
			if(mCurrentInfo != null && mCurrentInfo.isFollow() != mInitFollowed)
				setResult(RESULT_OK);

			finish();
		}

	};

	private NewsManager.OnGetSpaceInfoFinishedListener mOnGetSpaceInfoFinishedListener = new NewsManager.OnGetSpaceInfoFinishedListener() {

		@Override
		public void onGetSpaceInfoFinished(Response response, SpaceInfo spaceInfo) {
			if (response.isSuccess()) {
				// This is the baseline the back button compares against. It is taken from the
				// first successful load only, so a change made before a resume reload is still
				// reported.
				if (mCurrentInfo == null) {
					mInitFollowed = spaceInfo.isFollow();
				}
				mCurrentInfo = spaceInfo;

				ImageUtils.displayImage(mImgHisAvatar, spaceInfo.getHeadShow());
				// The account name is rendered as HTML, so markup in it shows as styled text.
				mTxtHisName.setText(Html.fromHtml(spaceInfo.getAccount()));
				// Concatenating with an empty string makes a String; passing the int straight to
				// setText would be read as a string resource id.
				mTxtNumHisFans.setText(spaceInfo.getFansCount() + "");
				mTxtNumHisZans.setText(spaceInfo.getAgreeCount() +"");
				mTxtFollow.setVisibility(View.VISIBLE);
				mTxtFollow.setText(spaceInfo.isFollow() ? getString(R.string.followed) : getString(R.string.follow));
				// The selected flag mirrors isFollow, and the follow callback later flips it in
				// step with the text.
				mTxtFollow.setSelected(spaceInfo.isFollow());
			}
			else {
				// On failure the server message is shown, and the previous display and state stay
				// unchanged.
				AppUtils.showToast(HisZoneActivity.this, response.getMessage());
			}
		}

	};

	private NewsManager.OnSetFollowActionFinishedListener mOnSetFollowActionFinishedListener = new NewsManager.OnSetFollowActionFinishedListener() {
		@Override
		public void onSetFollowActionFinished(Response response) {
			if(response.isSuccess()){
				// The state is flipped locally instead of being reloaded. This assumes mCurrentInfo
				// and the text's selected state matched before the request.
				mCurrentInfo.setIsFollow(!mCurrentInfo.isFollow());

				// Example: selected true (followed) becomes false, and the next line reads that
				// new value, so the text becomes the follow string.
				mTxtFollow.setSelected(mTxtFollow.isSelected() ? false : true);
				mTxtFollow.setText(mTxtFollow.isSelected() ? getString(R.string.followed) : getString(R.string.follow));
			}
			else{
				AppUtils.showToast(HisZoneActivity.this, response.getMessage());
			}
		}
	};
}
