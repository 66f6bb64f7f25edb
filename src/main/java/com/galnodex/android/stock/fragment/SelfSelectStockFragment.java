/*
 * Displays the self-selected stock list in web views managed by MyWebViewFragment. onInitView
 * loads the list page, and each resume reloads it.
 */
package com.galnodex.android.stock.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnodex.android.stock.R;

public class SelfSelectStockFragment extends MyWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // On each resume the list page is loaded into tempWebView. mWebView then reloads its
        // current address after passing it through dealUrl; before any page has loaded, getUrl()
        // returns null and this reload is skipped.
        String listUrl = "https://compinfo.hsmdb.com/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid=";
        tempWebView.loadUrl(listUrl);
        if (mWebView.getUrl() != null) {
            mWebView.loadUrl(dealUrl(mWebView.getUrl()));
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_self_select_stock, container, false);
        mWebView = (WebView) view.findViewById(R.id.self_select_stock_web);
        mWebView.loadUrl(dealUrl("https://compinfo.hsmdb.com/galnodex_app/zxg/zxg_list.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid="));
        // The logged address is the search page, not the list page loaded above.
        Log.d("SelfSelectStockFragment", "URL = " + dealUrl("https://compinfo.hsmdb.com/galnodex_app/zxg/zxg_search.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&openid="));
        // Web view settings are applied after loadUrl has been called.
        setWebViewSetting();
        return view;
    }

}
