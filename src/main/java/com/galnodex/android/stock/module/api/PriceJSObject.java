/*
 * Bridge exposed to JavaScript in a WebView for a price table: buy, sell and withdraw each forward
 * to one helper with a type code of 0, 1 or 2. The helper checks the login state from the
 * application's config manager and then opens either the login screen or the entrust screen from
 * the held Activity, while login always opens the login screen.
 */
package com.galnodex.android.stock.module.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;

/**
 * 买卖价表 js接口
 */
public class PriceJSObject {

    /**
     * Activity used both as the Intent context and to start the next screen; it is held for the
     * lifetime of this object.
     */
    private Activity mActivity;

    public PriceJSObject(Activity activity) {
        mActivity = activity;
    }

    /**
     * The JavascriptInterface annotation is what lets page script call this method once the object
     * is registered on a WebView.
     */
    @JavascriptInterface
    public void buy(String stockCode, String location) {
        startActivity(stockCode, location, 0);
    }

    @JavascriptInterface
    public void sell(String stockCode, String location) {
        startActivity(stockCode, location, 1);
    }

    @JavascriptInterface
    public void withdraw(String stockCode, String location) {
        startActivity(stockCode, location, 2);
    }

    @JavascriptInterface
    public void login(String from) {
        Intent intent = new Intent(mActivity, LoginInadvanceActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * When not logged in, the Intent targets the login screen with no extras, so stockCode,
     * location and type are dropped; when logged in, the entrust screen receives all three, with
     * type 0 for buy, 1 for sell and 2 for withdraw.
     */
    private void startActivity(String stockCode, String location, int type) {
        Intent intent = new Intent();
        if (!GalnoDexApplication.getConfigManager().isLogined()) {
            intent.setClass(mActivity, LoginInadvanceActivity.class);
        } else {
            intent.setClass(mActivity, EntrustActivity.class);
            intent.putExtra("stockCode", stockCode);
            intent.putExtra("location", location);
            intent.putExtra("type", type);
        }
        mActivity.startActivity(intent);
    }

}
