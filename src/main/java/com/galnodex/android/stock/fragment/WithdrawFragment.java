/*
 * Lists the current user's open orders for the match held by the hosting EntrustActivity, and lets
 * the user withdraw one. A load runs through the user manager when the page is both resumed and
 * visible to the user. A loading dialog stays up until the callback answers, and the results
 * refill the one list that the adapter wraps. Tapping a partially completed or reported order
 * opens a confirmation dialog, and closing that dialog loads the list again. The host must be
 * EntrustActivity, because each load and each tap casts the activity to that type.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.adapter.WithdrawAdapter;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.ConfirmWithdraw;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.api.Withdraw;
import com.galnodex.android.stock.module.api.WithdrawList;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.widget.dialog.ConfirmWithdrawDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawFragment extends BaseFragment {
	/**
	 * Shared by reference with mWithdrawAdapter, so it is cleared and refilled in place and never
	 * replaced, or the adapter would keep showing the old object.
	 */
	private List<Withdraw> mWithdrawList;
	private WithdrawAdapter mWithdrawAdapter;
	private TextView mTxtNoWithdrawEntrust;
	private ListView mListView;
	/**
	 * One dialog reused for every load: it is shown before each request, hidden in the callback,
	 * and released only in onDestroy.
	 */
	private Dialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onInitView so it already exists when onResume or
		// setUserVisibleHint first triggers a load.
		mProgressDialog = AppUtils.createLoadingDialog(getActivity());
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
		mTxtNoWithdrawEntrust = (TextView)view.findViewById(R.id.txt_no_withdraw_entrust);
		mWithdrawList = new ArrayList<Withdraw>();
		mWithdrawAdapter = new WithdrawAdapter(getActivity(), mWithdrawList);
		mListView = (ListView)view.findViewById(R.id.list_view);
		mListView.setAdapter(mWithdrawAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pager makes a new page visible before adding it; it loads once resumed.
		if (getUserVisibleHint()) {
			getMyWithdraw();
		}
	}

	@Override
	public void onDestroy() {
		// The load callback only calls hide(), which keeps the dialog alive, so it must be
		// dismissed here when the fragment goes away.
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The list reloads each time this page becomes visible to the user.
		if (isVisibleToUser && isResumed()) {
			getMyWithdraw();
		}
	}

	private void getMyWithdraw() {
		// The match id from the host scopes the request, so only orders of that match come back.
		EntrustActivity activity = (EntrustActivity)getActivity();
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("stockMatchId", activity.getMatchId());
		mProgressDialog.show();
		GalnoDexApplication.getUserManager().getMyWithdraw(datas, mOnGetMyWithdrawFinishedListener);
	}

	private UserManager.OnGetMyWithdrawFinishedListener mOnGetMyWithdrawFinishedListener = new UserManager.OnGetMyWithdrawFinishedListener() {

		@Override
		public void OnGetMyWithdrawFinished(Response response,
				WithdrawList result) {
			if (response.isSuccess()) {
				// An empty result also clears the old rows, so orders withdrawn since the last
				// load do not stay on screen behind the placeholder text.
				if (result.getWithdrawList().isEmpty()) {
					mTxtNoWithdrawEntrust.setVisibility(View.VISIBLE);
					mWithdrawList.clear();
					mWithdrawAdapter.notifyDataSetInvalidated();
				} else {
					mTxtNoWithdrawEntrust.setVisibility(View.GONE);
					mWithdrawList.clear();
					mWithdrawList.addAll(result.getWithdrawList());
					mWithdrawAdapter.notifyDataSetInvalidated();
				}
			} else {
				// On failure the previous rows stay as they were, and AppUtils reports the error.
				AppUtils.handleErrorResponse(getActivity(), response);
			}
			// Hidden on both the success and the failure path, so the loading dialog never stays
			// up after a reply.
			mProgressDialog.hide();
		}

	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EntrustActivity activity = (EntrustActivity)getActivity();
			// No header views are added to mListView, so position indexes mWithdrawList directly.
			Withdraw withdraw = mWithdrawList.get(position);
			// Only these two statuses can be withdrawn, and taps on other rows do nothing. The
			// server's status text is compared with the app's string resources, so it must match
			// them exactly.
			if (TextUtils.equals(withdraw.getEntrustStatus(), getResources().getString(R.string.partially_completed))
					|| TextUtils.equals(withdraw.getEntrustStatus(), getResources().getString(R.string.reported))) {
				ConfirmWithdraw confirmWithdraw = new ConfirmWithdraw();
				confirmWithdraw.setMatchId(activity.getMatchId());
				confirmWithdraw.setEntrustBS(withdraw.getEntrustBS());
				confirmWithdraw.setEntrustNo(withdraw.getEntrustNo());
				confirmWithdraw.setStockCode(withdraw.getStockCode());
				confirmWithdraw.setStockName(withdraw.getStockName());
				// Price and amount are passed as text, e.g. a price of 12.5 becomes "12.5" and an
				// amount of 100 becomes "100".
				confirmWithdraw.setEntrustPrice(Double.toString(withdraw.getEntrustPrice()));
				confirmWithdraw.setEntrustAmount(Long.toString(withdraw.getEntrustAmount()));
				ConfirmWithdrawDialog confirmWithdrawDialog = new ConfirmWithdrawDialog(getActivity(), confirmWithdraw);
				// Window features must be requested before show() builds the dialog's content.
				confirmWithdrawDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confirmWithdrawDialog.show();
				// Dismissal on either a confirm or a cancel leads to a reload.
				confirmWithdrawDialog.setOnDismissListener(mOnDismissListener);
			}
		}

	};

	private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Reloads so that a withdrawn order drops out of the list, or a refused one shows its
			// current status.
			getMyWithdraw();
		}

	};
}
