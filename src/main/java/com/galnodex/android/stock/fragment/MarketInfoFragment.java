/*
 * Shows market quotes in a WebView that loads a fixed quotes page, using mWebView, tempWebView,
 * dealUrl and setWebViewSetting from MyWebViewFragment.
 */
package com.galnodex.android.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnodex.android.stock.R;

/**
 * 行情
 */
@SuppressLint("SetJavaScriptEnabled")
public class MarketInfoFragment extends MyWebViewFragment {
	private String TAG = "MarketInfoFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// On every resume tempWebView loads the raw address. mWebView reloads its current page
		// through dealUrl only when getUrl is non-null.
		tempWebView.loadUrl("https://quotes.example/app/price/main-price.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=");
		if(mWebView.getUrl()!=null)
			mWebView.loadUrl(dealUrl(mWebView.getUrl()));
		super.onResume();
		Log.d(TAG, "onResume: ");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onInitView: ");
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.layout_market_info, container,
				false);

		mWebView = (WebView) view.findViewById(R.id.market_info_web);
		mWebView.loadUrl(dealUrl("https://quotes.example/app/price/main-price.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid="));
		setWebViewSetting();

		return view;
	}

}
