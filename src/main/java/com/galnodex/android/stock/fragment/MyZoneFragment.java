/*
 * Shows a personal profile page: avatar, name, several counters and a set of rows that each open
 * another activity. The view is built in onInitView. Each onResume sends a space-info request
 * through the application's NewsManager, and the shared listener writes the reply into the views
 * that initView looked up. Taps on every registered row go to the single onClick, which picks the
 * target activity by view id. The pull-to-refresh frame is present but disabled, so the data is
 * reloaded only when the fragment resumes.
 */
package com.galnodex.android.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.AboutActivity;
import com.galnodex.android.stock.activity.MyAnswerActivity;
import com.galnodex.android.stock.activity.MyCollectActivity;
import com.galnodex.android.stock.activity.MyFansActivity;
import com.galnodex.android.stock.activity.MyFollowActivity;
import com.galnodex.android.stock.activity.MyMessageActivity;
import com.galnodex.android.stock.activity.MyOwnedZansActivity;
import com.galnodex.android.stock.activity.MyQuestionActivity;
import com.galnodex.android.stock.activity.SettingActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.SpaceInfo;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class MyZoneFragment extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout mPtrRefresh;
    private CircleImageView mImgMyAvatar;
    private TextView mTxtMyName;
    private LinearLayout mLayoutZans;
    private TextView mTxtNumMyZans;
    private LinearLayout mLayoutFans;
    private TextView mTxtNumMyFans;
    private LinearLayout mBtnMyMessage;
    private TextView mTxtNumMyMessage;
    private LinearLayout mBtnMyFollow;
    private LinearLayout mBtnMyAnswer;
    private TextView mTxtNumMyAnswer;
    private LinearLayout mBtnMyQuestion;
    private TextView mTxtNumMyQuestion;
    private LinearLayout mBtnMyCollect;
    private LinearLayout mBtnSetting;
    private LinearLayout mBtnAbout;

    /**
     * Receives each space-info reply. On success it fills the avatar, the name and the counters.
     * On failure it only shows the response message as a toast, so whatever values were on screen
     * before stay there. It writes to the view fields that initView assigned.
     */
    private NewsManager.OnGetSpaceInfoFinishedListener mOnGetSpaceInfoFinishedListener = new NewsManager.OnGetSpaceInfoFinishedListener() {
        @Override
        public void onGetSpaceInfoFinished(Response response, SpaceInfo spaceInfo) {
            if (response.isSuccess()) {
                ImageUtils.displayImage(mImgMyAvatar, spaceInfo.getHeadShow());
                // The account text is parsed as HTML, so any markup or entities in it are rendered
                // rather than shown literally.
                mTxtMyName.setText(Html.fromHtml(spaceInfo.getAccount()));

                // The message, answer and question badges are hidden when their count is zero and
                // show the number otherwise; for example, a message count of 3 makes the badge
                // visible with the text "3".
                if (0 == spaceInfo.getMsgCount()) {
                    mTxtNumMyMessage.setVisibility(View.GONE);
                } else {
                    mTxtNumMyMessage.setVisibility(View.VISIBLE);
                    mTxtNumMyMessage.setText(spaceInfo.getMsgCount() + "");
                }
                if (0 == spaceInfo.getAnswerCount()) {
                    mTxtNumMyAnswer.setVisibility(View.GONE);
                } else {
                    mTxtNumMyAnswer.setVisibility(View.VISIBLE);
                    mTxtNumMyAnswer.setText(spaceInfo.getAnswerCount() + "");
                }
                if (0 == spaceInfo.getQuestionCount()) {
                    mTxtNumMyQuestion.setVisibility(View.GONE);
                } else {
                    mTxtNumMyQuestion.setVisibility(View.VISIBLE);
                    mTxtNumMyQuestion.setText(spaceInfo.getQuestionCount() + "");
                }
                // Fans and zans counts are always written, including 0, unlike the three badges
                // above, which hide at zero.
                mTxtNumMyFans.setText(spaceInfo.getFansCount() + "");
                mTxtNumMyZans.setText(spaceInfo.getAgreeCount() + "");
            } else {
                AppUtils.showToast(getActivity(), response.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout_ attributes on the root of fragment_myzone have
        // no container to be applied against.
        View view = inflater.inflate(R.layout.fragment_myzone, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh);
        // Pulling is disabled. The handler below only matters if the frame is enabled later, and
        // even then onRefreshBegin ends the refresh at once without loading anything.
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
        // The count text views are only looked up here and are written later by the listener. Each
        // LinearLayout that gets this fragment as its click listener is routed to onClick.
        mImgMyAvatar = (CircleImageView) view.findViewById(R.id.img_my_avatar);
        mTxtMyName = (TextView) view.findViewById(R.id.txt_my_name);
        mLayoutZans = (LinearLayout) view.findViewById(R.id.layout_zans);
        mLayoutZans.setOnClickListener(this);
        mLayoutFans = (LinearLayout) view.findViewById(R.id.layout_fans);
        mLayoutFans.setOnClickListener(this);
        mTxtNumMyZans = (TextView) view.findViewById(R.id.txt_num_my_zans);
        mTxtNumMyFans = (TextView) view.findViewById(R.id.txt_num_my_fans);
        mBtnMyMessage = (LinearLayout) view.findViewById(R.id.btn_my_message);
        mBtnMyMessage.setOnClickListener(this);
        mTxtNumMyMessage = (TextView) view.findViewById(R.id.txt_num_my_message);
        mBtnMyFollow = (LinearLayout) view.findViewById(R.id.btn_my_follow);
        mBtnMyFollow.setOnClickListener(this);
        mBtnMyAnswer = (LinearLayout) view.findViewById(R.id.btn_my_answer);
        mBtnMyAnswer.setOnClickListener(this);
        mTxtNumMyAnswer = (TextView) view.findViewById(R.id.txt_num_my_answer);
        mBtnMyCollect = (LinearLayout) view.findViewById(R.id.btn_my_collect);
        mBtnMyCollect.setOnClickListener(this);
        mBtnMyQuestion = (LinearLayout) view.findViewById(R.id.btn_my_question);
        mBtnMyQuestion.setOnClickListener(this);
        mTxtNumMyQuestion = (TextView) view.findViewById(R.id.txt_num_my_question);
        mBtnSetting = (LinearLayout) view.findViewById(R.id.btn_setting);
        mBtnSetting.setOnClickListener(this);
        mBtnAbout = (LinearLayout) view.findViewById(R.id.btn_about);
        mBtnAbout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so coming back from any activity opened by onClick requests the
        // counts again.
        getSpaceInfo();
    }

    private void getSpaceInfo() {
        // The request carries an empty parameter map.
        Map<String, Object> datas = new HashMap<>();
        GalnoDexApplication.getNewsManager().getSpaceInfo(datas, mOnGetSpaceInfoFinishedListener);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a plain Intent with no extras for one activity. An id without a case
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_setting: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.layout_zans: {
                Intent intent = new Intent(getActivity(), MyOwnedZansActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.layout_fans: {
                Intent intent = new Intent(getActivity(), MyFansActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.btn_my_message: {
                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);
            }

                break;
            case R.id.btn_my_follow: {
                Intent intent = new Intent(getActivity(), MyFollowActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.btn_my_answer: {
                Intent intent = new Intent(getActivity(), MyAnswerActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.btn_my_question: {
                Intent intent = new Intent(getActivity(), MyQuestionActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.btn_my_collect: {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.btn_about: {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
                break;
            default:
                break;
        }
    }
}
