/*
 * Shows the "url" extra in a WebView with JavaScript and DOM storage on. mHeaders is sent with the
 * first load and with every link the page follows. The WebViewClient sends each navigation back
 * through loadUrl with those headers and shows the loading dialog from page start to page finish.
 * The device back key first steps through the WebView history, while the title-bar back button
 * closes the screen at once.
 */
package com.galnodex.android.stock.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Shows the page of the "url" extra under the "title" extra. Links open inside the same view, and
 * back walks the page history before it closes the screen.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {

    private TextView mTxtTitle;
    private WebView mWebView;

    private Dialog mProgressDialog;
    // The app's session header, as HttpManager sends it, so a page knows the logged-in member.
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText(getIntent().getStringExtra("title"));

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // Read once at creation. When not logged in the map stays empty, and pages load with no
        // extra header.
        if (GalnoDexApplication.getConfigManager().isLogined()) {
            mHeaders.put("Http-X-User-Access-Token", GalnoDexApplication.getConfigManager().getToken());
        }
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses the cache when it is still valid by the response's cache headers,
        // otherwise the network.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WebView does not add custom headers on its own navigations, so each link is
                // reloaded here with mHeaders; returning true tells WebView the load is already
                // handled.
                view.loadUrl(url, mHeaders);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown for every page start, including each link followed through the override
                // above.
                mProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // hide, not dismiss, so the same dialog can show again for the next page.
                mProgressDialog.hide();
            }
        });
        // With a null or empty "url" extra, nothing is shown but the title bar.
        mWebView.loadUrl(getIntent().getStringExtra("url"), mHeaders);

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
    protected void onDestroy() {
        // Dismissed before the window is destroyed so no dialog stays attached to a dead activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: start page, then a followed link; the first back returns to the start page, and
        // the second closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the device back key, this ignores the page history and closes at once.
            finish();
        }
    };

}
