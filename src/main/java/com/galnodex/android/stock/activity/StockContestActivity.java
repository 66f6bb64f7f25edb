package com.galnodex.android.stock.activity;

import android.os.Bundle;

import com.galnodex.android.stock.fragment.StockContestFragment;

/**
 * The trade tab: hosts StockContestFragment, whose trading hall has the contest picker.
 */
public class StockContestActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StockContestFragment()).commit();
        }
    }
}
