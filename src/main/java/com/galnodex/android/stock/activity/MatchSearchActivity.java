/*
 * Shows the quotes site's search page in a WebView with JavaScript, DOM storage and a
 * PriceJSObject bridge. The page url ends in an openid parameter, which dealUrl rewrites to the
 * current member id. onResume uses it to load the first page and to reload when the id has
 * changed. The WebViewClient loads every navigation itself, keeps the bridge only on urls with the
 * same scheme and host as SEARCH_URL, and shows the loading dialog from page start to page finish.
 */
package com.galnodex.android.stock.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.PriceJSObject;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Stock search page of the quotes site the self-select list uses. Its results lead to quote pages
 * that trade through the same "galnodex" bridge as that list.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MatchSearchActivity extends BaseActivity {

    /**
     * Ends with an empty openid parameter, which dealUrl fills with the member id before any load.
     */
    private static final String SEARCH_URL = "https://quotes.example/galnodex_app/zxg/zxg_search.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=";

    private WebView mWebView;
    private Dialog mProgressDialog;
    /**
     * One bridge instance, registered in setWebViewSetting and registered again on each in-site
     * navigation.
     */
    private PriceJSObject mJSObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_search);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        mWebView = (WebView) findViewById(R.id.web_view);
        setWebViewSetting();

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

    /**
     * The page this screen opens: the search page. StockDetailActivity opens a quote page instead.
     */
    protected String getPageUrl() {
        return SEARCH_URL;
    }

    /**
     * The first resume loads the screen's page. Later ones reload the current page only when its openid
     * no longer matches the member (a login or logout made meanwhile).
     */
    @Override
    protected void onResume() {
        // getUrl is null until something has loaded, which marks the first resume.
        String url = mWebView.getUrl();
        if (url == null) {
            mWebView.loadUrl(dealUrl(getPageUrl()));
        } else if (!dealUrl(url).equals(url)) {
            mWebView.loadUrl(dealUrl(url));
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The web history is used first. The screen only closes when the WebView has no page to go
        // back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces whatever follows "openid=" with the current member id ("" when logged out). A url
     * without an openid is returned unchanged.
     */
    private String dealUrl(String url) {
        // Only the first "openid=" counts, and everything after it is replaced. Example:
        // "a?x=1&openid=7&y=2" with member id 9 becomes "a?x=1&openid=9", so y=2 is dropped.
        int index = url.indexOf("openid=");
        if (index < 0) {
            return url;
        }
        return url.substring(0, index + "openid=".length()) + GalnoDexApplication.getConfigManager().getMemberId();
    }

    private void setWebViewSetting() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        mJSObject = new PriceJSObject(this);
        // Registered before the first load, so the initial search page already has the bridge.
        mWebView.addJavascriptInterface(mJSObject, "galnodex");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the quotes site keep the bridge.
                if (isAppPage(url)) {
                    // The bridge is added or removed before view.loadUrl, so the next page starts
                    // in the right state. Returning true stops the WebView from loading the url a
                    // second time itself.
                    view.addJavascriptInterface(mJSObject, "galnodex");
                } else {
                    view.removeJavascriptInterface("galnodex");
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on each page start and hidden in onPageFinished, so redirects show and
                // hide it again.
                mProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Only the scheme and host are compared, ignoring case; path, query and port are ignored. A
     * null url is false. A url without a scheme or host does not match, because
     * equalsIgnoreCase(null) is false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri home = Uri.parse(SEARCH_URL);
        return home.getScheme().equalsIgnoreCase(uri.getScheme())
                && home.getHost().equalsIgnoreCase(uri.getHost());
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

}
