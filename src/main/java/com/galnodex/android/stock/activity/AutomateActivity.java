/*
 * Screen that loads the user's automatic-bid rule through the user manager and flips it between
 * the two AutomateStatus values. onCreate starts the load, and its listener passes the status to
 * showStatus, which both records mStatus and sets the label and button texts. A tap on the switch
 * sends the opposite status; on success the screen flips mStatus locally instead of reloading the
 * rule. The shared loading dialog is shown before each request and hidden by each listener.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.AutomateRule;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.AutomateStatus;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动投标: shows whether the automatic subscription rule is on and switches it.
 */
public class AutomateActivity extends BaseActivity {

    private TextView mTxtStatus;
    private Button mBtnSwitch;

    private Dialog mProgressDialog;

    /**
     * AutomateStatus.ENABLE or DISABLE; null until the rule has loaded, and the switch does
     * nothing before then.
     */
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automate);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtStatus = (TextView) findViewById(R.id.txt_status);
        mBtnSwitch = (Button) findViewById(R.id.btn_switch);
        mBtnSwitch.setOnClickListener(mBtnSwitchOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // The rule is requested during onCreate, so the loading dialog covers the screen until the
        // first answer arrives.
        getAutomateRule();

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; the tint manager then colours the
        // area behind the status bar with main_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
    }

    /**
     * Sets or clears only the translucent-status bit. Other window flags are kept, because the bit
     * is ORed in or masked out with AND NOT.
     */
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
        // dismiss removes the dialog's window before the activity goes. The listeners only hide
        // it, so it can be shown again for the next request.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void getAutomateRule() {
        mProgressDialog.show();
        // An empty parameter map is passed because the request takes no input from this screen.
        GalnoDexApplication.getUserManager().getAutomateRule(new HashMap<String, Object>(), mOnGetAutomateRuleFinishedListener);
    }

    private void showStatus(String status) {
        mStatus = status;
        // Any status other than ENABLE, an unexpected value included, shows the disabled text and
        // offers to enable.
        if (AutomateStatus.ENABLE.equals(status)) {
            mTxtStatus.setText(R.string.sa_automate_enabled);
            mBtnSwitch.setText(R.string.sa_automate_disable);
        } else {
            mTxtStatus.setText(R.string.sa_automate_disabled);
            mBtnSwitch.setText(R.string.sa_automate_enable);
        }
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnSwitchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mStatus also stays null when the load fails, since only the success branch calls
            // showStatus.
            if (mStatus == null) {
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            // The request asks for the opposite of the shown state, e.g. ENABLE sends DISABLE.
            datas.put("status", AutomateStatus.ENABLE.equals(mStatus) ? AutomateStatus.DISABLE : AutomateStatus.ENABLE);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().setAutomateRule(datas, mOnSetAutomateRuleFinishedListener);
        }
    };

    private UserManager.OnGetAutomateRuleFinishedListener mOnGetAutomateRuleFinishedListener = new UserManager.OnGetAutomateRuleFinishedListener() {
        @Override
        public void onGetAutomateRuleFinished(Response response, AutomateRule automateRule) {
            // On failure mStatus and the texts are left as they were.
            if (response.isSuccess()) {
                showStatus(automateRule.getStatus());
            } else {
                AppUtils.handleErrorResponse(AutomateActivity.this, response);
            }
            // The dialog is hidden after either branch.
            mProgressDialog.hide();
        }
    };

    private UserManager.OnSetAutomateRuleFinishedListener mOnSetAutomateRuleFinishedListener = new UserManager.OnSetAutomateRuleFinishedListener() {
        @Override
        public void onSetAutomateRuleFinished(Response response) {
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(AutomateActivity.this, response.getMessage());
                // The new state is derived from mStatus rather than read from the response. It
                // matches what the click sent as long as mStatus did not change in between.
                showStatus(AutomateStatus.ENABLE.equals(mStatus) ? AutomateStatus.DISABLE : AutomateStatus.ENABLE);
            } else {
                AppUtils.handleErrorResponse(AutomateActivity.this, response);
            }
        }
    };

}
