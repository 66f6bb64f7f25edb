/*
 * Shows a watch-list web page in a WebView whose "openid" query value is kept in step with the
 * current member id by dealUrl, both when the screen is created and on each resume.
 * setWebViewSetting must run before any load: it configures both WebViews and exposes a
 * PriceJSObject to page scripts under the name "galnodex", which the WebViewClient keeps only for
 * pages on the list page's scheme and host. A loading dialog follows page start and finish, and
 * the search button opens MatchSearchActivity.
 */
package com.galnodex.android.stock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.PriceJSObject;
import com.galnodex.android.stock.util.AppUtils;

public class SelfSelectActivity extends BaseActivity {
	private WebView mWebView;
	private Dialog mProgressDialog;
	private ImageButton imgSearch;
	private WebView tempWebView;
	private PriceJSObject jsobject;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_select);
		initView();
		
	}
	
	@Override
	protected void onResume() {
		// Loads the list page in the second WebView each resume; this URL skips dealUrl, so its
		// openid value stays empty.
		tempWebView.loadUrl("https://quotes.example/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=");
		if(mWebView.getUrl() != null) {
			// Reloading the current page through dealUrl means a member id changed elsewhere (for
			// example by logging in) rebuilds the list URL; pages without "openid=" reload
			// unchanged.
			mWebView.loadUrl(dealUrl(mWebView.getUrl()));
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is created in initView during onCreate, so it exists here; dismiss releases
		// it, while the page callbacks only hide it.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
	private void initView() {
		mProgressDialog = AppUtils.createLoadingDialog(this);
		mWebView = (WebView) findViewById(R.id.self_select_stock_web);
		setWebViewSetting();
		// setWebViewSetting ran just before, so the bridge and client are in place for this first
		// load.
		mWebView.loadUrl(dealUrl("https://quotes.example/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid="));
		imgSearch = (ImageButton) findViewById(R.id.img_to_search);
		imgSearch.setOnClickListener(mOnImgSearchClickListener);
	}

	/**
	 * Reconciles the value after "openid=" with the current member id. If that value is empty, the
	 * id is appended: "...&openid=" with id 42 becomes "...&openid=42". If it differs, the list
	 * URL is rebuilt with the current id. If it matches, or the url is empty or has no "openid=",
	 * the url is returned unchanged.
	 */
	protected String dealUrl(String url) {
		String dealedUrl = url;
		String memberId = GalnoDexApplication.getConfigManager().getMemberId();
		if(!TextUtils.isEmpty(url) && url.contains("openid=")) {
			// Takes everything after the first "openid=" up to the end, so later parameters count
			// as part of the id: "openid=42&x=1" yields "42&x=1", which differs from "42" and
			// triggers a rebuild.
			String urlOpenId = url.substring(url.indexOf("openid=")+"openid=".length(), url.length());
			if(TextUtils.isEmpty(urlOpenId)) {
				dealedUrl = url + memberId;
			}else if(!memberId.equals(urlOpenId)) {
				dealedUrl = "https://quotes.example/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=" + memberId;
			}
		}
		return dealedUrl;
	}

	protected void setWebViewSetting() {
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// Created in code and given the same JavaScript, DOM storage and cache settings, but no
		// bridge or client.
		tempWebView = new WebView(this);
		WebSettings tempWebSetting = tempWebView.getSettings();
		tempWebSetting.setJavaScriptEnabled(true);
		tempWebSetting.setDomStorageEnabled(true);
		tempWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		jsobject = new PriceJSObject(this);
		// Registered before the first load so the initial list page can call it without passing
		// through shouldOverrideUrlLoading.
		mWebView.addJavascriptInterface(jsobject, "galnodex");
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pages on the list page's scheme and host get the "galnodex" bridge. Any other
				// page loses it before it loads.
				if (isAppPage(url)) {
					view.addJavascriptInterface(jsobject, "galnodex");
				} else {
					view.removeJavascriptInterface("galnodex");
				}
				// The client loads the URL itself and returns true so the WebView does not load it
				// a second time.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// hide rather than dismiss keeps the dialog for the next page start.
				mProgressDialog.hide();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressDialog.show();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	private boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Uri home = Uri.parse("https://quotes.example/galnodex_app/zxg/zxg_list.html");
		return home.getScheme().equalsIgnoreCase(uri.getScheme())
				&& home.getHost().equalsIgnoreCase(uri.getHost());
	}
	
	private View.OnClickListener mOnImgSearchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SelfSelectActivity.this, MatchSearchActivity.class);
			startActivity(intent);
		}
	};
	
}
