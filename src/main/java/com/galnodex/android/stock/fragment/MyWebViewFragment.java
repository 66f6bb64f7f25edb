/*
 * Sets up quote page web views for fragments. dealUrl fits a page URL to the logged-in member id.
 * setWebViewSetting turns on JavaScript and DOM storage, registers the "galnodex" bridge, and
 * creates the loading dialog and bridge object that the client callbacks later share. On every
 * navigation the bridge is added or removed by checking the target URL with isAppPage.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.PriceJSObject;
import com.galnodex.android.stock.util.AppUtils;

/**
 * Base of the quote page fragments, the fragment form of SelfSelectActivity's web view code.
 * Subclasses assign mWebView in onInitView, then call setWebViewSetting, which also creates
 * tempWebView.
 */
public abstract class MyWebViewFragment extends BaseFragment {

    protected WebView mWebView;
    protected WebView tempWebView;

    private Dialog mProgressDialog;
    private PriceJSObject mPriceJSObject;

    /**
     * If the url's openid value is empty, the member id is appended, so "...&openid=" becomes
     * "...&openid=" plus the id. A different non-empty value is replaced by the list page for the
     * current member. A matching value, or an empty url, is returned unchanged.
     */
    protected String dealUrl(String url) {
        String dealedUrl = url;
        String memberId = GalnoDexApplication.getConfigManager().getMemberId();
        if (!TextUtils.isEmpty(url)) {
            // Takes everything after the first "openid=", so the comparison only holds when that
            // parameter comes last.
            String urlOpenId = url.substring(url.indexOf("openid=") + "openid=".length(), url.length());
            if (TextUtils.isEmpty(urlOpenId)) {
                dealedUrl = url + memberId;
            } else if (!memberId.equals(urlOpenId)) {
                dealedUrl = "https://quotes.example/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=" + memberId;
            }
        }
        return dealedUrl;
    }

    protected void setWebViewSetting() {
        // Created here because onPageStarted and onPageFinished show and hide this dialog.
        mProgressDialog = AppUtils.createLoadingDialog(getActivity());

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // tempWebView gets the same JavaScript, storage and cache settings, but no client and no
        // bridge.
        tempWebView = new WebView(getActivity());
        WebSettings tempWebSetting = tempWebView.getSettings();
        tempWebSetting.setJavaScriptEnabled(true);
        tempWebSetting.setDomStorageEnabled(true);
        tempWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // One bridge object serves both this first registration and the re-adding in
        // shouldOverrideUrlLoading.
        mPriceJSObject = new PriceJSObject(getActivity());
        mWebView.addJavascriptInterface(mPriceJSObject, "galnodex");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages on the list page's scheme and host get the "galnodex" bridge.
                if (isAppPage(url)) {
                    // The bridge is updated before loadUrl, so the page about to load sees the
                    // right bridge state.
                    view.addJavascriptInterface(mPriceJSObject, "galnodex");
                } else {
                    view.removeJavascriptInterface("galnodex");
                }
                view.loadUrl(url);
                // True means the app loads the URL itself, through the loadUrl call above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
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

    /**
     * Compares scheme and host only, ignoring case. A null url counts as not an app page.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri home = Uri.parse("https://quotes.example/galnodex_app/zxg/zxg_list.html");
        // A URL with no scheme or host gives null, and equalsIgnoreCase(null) is false, so
        // relative URLs are not app pages.
        return home.getScheme().equalsIgnoreCase(uri.getScheme())
                && home.getHost().equalsIgnoreCase(uri.getHost());
    }
}
