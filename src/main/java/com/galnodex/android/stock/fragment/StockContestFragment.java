/*
 * Hosts two tabs, trading zone and prize contest, above a child container. Each time the view is
 * created, a TradingZoneFragment is placed in the container. Tapping a tab recolors both labels,
 * and only the trading-zone tab swaps the child. The lifecycle overrides just log and delegate to
 * the superclass.
 */
package com.galnodex.android.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnodex.android.stock.R;

public class StockContestFragment extends BaseFragment {
    private static final String TAG = "StockContestFragment";
    private TextView txtTradingZone;
    private TextView txtPrizeContest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_stock_contest, container, false);
        txtTradingZone = (TextView) view.findViewById(R.id.txt_trading_zone);
        txtPrizeContest = (TextView) view.findViewById(R.id.txt_prize_contest);
        txtTradingZone.setOnClickListener(mOnClickListener);
        txtPrizeContest.setOnClickListener(mOnClickListener);
        // The child is placed each time the view is created. The tab colors at this point come
        // from the layout.
        changeFragment(R.id.fragment_stock_context, new TradingZoneFragment());
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_trading_zone:
                    txtTradingZone.setTextColor(getResources().getColor(R.color.main_blue));
                    txtPrizeContest.setTextColor(getResources().getColor(R.color.word_black));
                    // A new TradingZoneFragment replaces whatever occupies the container, even
                    // when the trading zone is already shown.
                    changeFragment(R.id.fragment_stock_context, new TradingZoneFragment());
                    break;
                // This tab only swaps the two label colors; the container keeps its current child.
                case R.id.txt_prize_contest:
                    txtPrizeContest.setTextColor(getResources().getColor(R.color.main_blue));
                    txtTradingZone.setTextColor(getResources().getColor(R.color.word_black));
                    break;

                default:
                    break;
            }
        }
    };

    private void changeFragment(int id, Fragment fragment) {
        // Goes through getFragmentManager, the manager this fragment belongs to, not its child
        // manager. commit schedules the replacement instead of running it immediately.
        getFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    @Override
    public void onDestroyView() {
        // The lifecycle overrides below only log the callback before delegating to the superclass.
        Log.d(TAG, "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

}
