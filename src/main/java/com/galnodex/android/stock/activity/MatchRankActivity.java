/*
 * Shows the ranking list for one match. onCreate reads the match id from the launching intent,
 * creates a loading dialog and asks the trade manager for the ranking. The result listener
 * rebuilds the row container with one inflated row per entry, or passes a failed response to the
 * shared error handler. The loading dialog is shared state: getMatchRank shows it, the listener
 * hides it on both outcomes, and onDestroy dismisses it. On KitKat and later the status bar is
 * made translucent and tinted with the main_gray color.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.MatchRank;
import com.galnodex.android.stock.module.api.MatchRankItem;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.Rank;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.DataUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

public class MatchRankActivity extends BaseFragmentActivity {

    /**
     * Match whose ranking is requested; 0 when the intent carries no "id" extra.
     */
    private long mMatchId;
    /**
     * A plain LinearLayout used as a list with no adapter, so every ranking row is inflated and
     * added at once.
     */
    private LinearLayout mListView;
    private Dialog mProgressDialog;

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Receives the ranking result; it does not check whether the activity is still open before
     * touching views.
     */
    private TradeManager.OnGetMatchRankFinishedListener mOnGetMatchRankFinishedListener = new TradeManager.OnGetMatchRankFinishedListener() {

        @Override
        public void onGetMatchRankFinished(Response response, MatchRank matchRank) {
            if (response.isSuccess()) {
                // Clearing first means a repeated result replaces the rows instead of appending
                // duplicates.
                mListView.removeAllViews();
                // The loop index becomes the rank position, so the server's list order is the
                // displayed rank order; an empty list leaves the container empty.
                for (int i = 0; i < matchRank.getRankList().size(); i++) {
                    initMatchRankView(mListView, i, matchRank.getRankList().get(i));
                }
            } else {
                AppUtils.handleErrorResponse(MatchRankActivity.this, response);
            }
            // hide keeps the dialog reusable for another request; the final dismiss happens in
            // onDestroy.
            mProgressDialog.hide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_rank);
        mMatchId = getIntent().getLongExtra("id", 0);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mListView = (LinearLayout) findViewById(R.id.list_view);

        // The dialog must exist before getMatchRank, which shows it.
        mProgressDialog = AppUtils.createLoadingDialog(this);
        getMatchRank();
        
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, and this guard is what the TargetApi
        // annotation on setTranslucentStatus relies on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        
        // Draws the main_gray color behind the now translucent status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_gray);
    }

    @Override
    protected void onDestroy() {
        // Dismissing releases the dialog's window so it is not left attached to a finished
        // activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
    
    
    /**
     * Sets or clears only the translucent-status bit and keeps every other window flag: on ORs the
     * bit in, off ANDs with its complement.
     */
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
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
     * The request map holds only matchId; the result arrives asynchronously in
     * mOnGetMatchRankFinishedListener.
     */
    private void getMatchRank() {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("matchId", mMatchId);
        mProgressDialog.show();
        GalnoDexApplication.getTradeManager().getMatchRank(datas, mOnGetMatchRankFinishedListener);
    }

    private void initMatchRankView(LinearLayout layout, int position, MatchRankItem matchRankItem) {
        // attachToRoot is false so the row gets the parent's layout params but is added explicitly
        // by addView below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_match_rank_item, layout, false);
        ImageView imgRank = (ImageView) view.findViewById(R.id.img_rank);
        TextView txtName = (TextView) view.findViewById(R.id.txt_name);
        TextView txtFundAssert = (TextView) view.findViewById(R.id.txt_fund_assert);

        // Position 0 gets Rank's icon for index 0, position 1 the next, and so on.
        imgRank.setBackgroundResource(Rank.getResIconByRank(position));
        // The account is parsed as HTML, so markup in it is rendered as styled text rather than
        // shown raw.
        txtName.setText((Html.fromHtml(matchRankItem.getAccount())));
        txtFundAssert.setText(DataUtils.convertCurrencyFormat(this, matchRankItem.getFundAssert()));

        layout.addView(view);
    }
}
