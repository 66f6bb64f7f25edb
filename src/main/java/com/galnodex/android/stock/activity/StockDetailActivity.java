package com.galnodex.android.stock.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galnodex.android.stock.R;

/**
 * Quote page of the stock in the "stockCode" extra, on the quotes site the self-select list uses.
 * It works as the search page does and trades through the same "galnodex" bridge.
 */
public class StockDetailActivity extends MatchSearchActivity {

    private static final String STOCK_URL = "https://quotes.example/galnodex_app/zxg/zxg_detail.html?prod=tzyjhtml5&chnl=html5mn&user_impType=android&stockcode=%s&openid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.ms_stock_detail_title, getIntent().getStringExtra("stockCode")));
    }

    @Override
    protected String getPageUrl() {
        return String.format(STOCK_URL, getIntent().getStringExtra("stockCode"));
    }
}
