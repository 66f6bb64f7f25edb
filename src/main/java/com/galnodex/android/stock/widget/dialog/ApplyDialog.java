/*
 * Confirmation dialog that asks the user to join a match, sends the match id to TradeManager and
 * reacts to the asynchronous reply. Confirm shows the loading dialog and starts the request. On
 * success, the finish listener shows the server message, brings MainActivity forward on its trade
 * tab and finishes a MatchDetailActivity host. On failure, it hands the response to the common
 * error handler. Cancel only closes this dialog.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.activity.MatchDetailActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mProgressDialog;
    private String mMatchName;
    private long mMatchId;

    private TextView mTxtApplyDialogTitle;
    private Button mBtnConfirm;

    /**
     * Runs once per apply request. Both branches close this dialog before the loading dialog is
     * closed.
     */
    private TradeManager.OnApplyMatchFinishedListener mOnApplyMatchFinishedListener = new TradeManager.OnApplyMatchFinishedListener() {
        @Override
        public void onApplyMatchFinished(Response response) {
            if (response.isSuccess()) {
                // 显示操作结果
                AppUtils.showToast(mContext, response.getMessage());

                Intent intent = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity lower in the
                // stack and closes the activities above it. The "index" extra then reaches that
                // instance instead of a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", MainActivity.TAB_TRADE);
                mContext.startActivity(intent);

                dismiss();

                // The host is matched by its simple class name, so only a context whose class is
                // named MatchDetailActivity is cast and finished. Any other host stays open.
                if (TextUtils.equals(mContext.getClass().getSimpleName(), "MatchDetailActivity")) {
                    MatchDetailActivity activity = (MatchDetailActivity) mContext;
                    activity.finish();
                }
            } else {
                // A failed response is routed to the shared handler, and no navigation happens.
                AppUtils.handleErrorResponse(mContext, response);
                dismiss();
            }

            // The loading dialog is dismissed with this dialog, since a host that finishes would
            // otherwise leak its window.
            mProgressDialog.dismiss();
        }
    };

    public ApplyDialog(Context context, String matchName, long matchId) {
        super(context, R.style.custome_round_dialog);

        // Centres the dialog window. This is done in the constructor, before onCreate runs.
        Window window = this.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(localLayoutParams);

        mContext = context;
        mMatchName = matchName;
        mMatchId = matchId;
        // Built once per dialog and reused for every confirm press.
        mProgressDialog = AppUtils.createLoadingDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply);

        mTxtApplyDialogTitle = (TextView) findViewById(R.id.txt_apply_dialog_title);
        // The match name fills the placeholder in the title string resource.
        mTxtApplyDialogTitle.setText(mContext.getString(R.string.apply_dialog_title, mMatchName));

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                applyMatch();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private void applyMatch() {
        // The request body carries only the match id.
        Map<String, Object> datas = new HashMap<>();
        datas.put("matchId", mMatchId);

        // Shown before the request starts. It is dismissed only in the finish listener.
        mProgressDialog.show();

        TradeManager tradeManager = GalnoDexApplication.getTradeManager();
        tradeManager.applyMatch(datas, mOnApplyMatchFinishedListener);
    }
}
