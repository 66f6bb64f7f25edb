/*
 * Shows an about screen whose contact and company details come from a server request. onCreate
 * binds the views and click handlers, creates a loading dialog and calls getAbout, which shows the
 * dialog and asks UserManager for the About data. The asynchronous callback fills the text views,
 * stores the result in mAbout and hides the dialog. The QQ, phone, Weibo and company-introduction
 * handlers do nothing until a successful response has set mAbout. QQ and phone open external apps
 * through ACTION_VIEW URIs, while Weibo and the introduction open WebActivity with a title and a
 * URL.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.About;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.util.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    private TextView mTxtVersion;
    private TextView mTxtCompanyUrl;
    private TextView mTxtServiceQQ;
    private TextView mTxtServiceTel;
    private TextView mTxtServiceTime;
    private TextView mTxtServiceEmail;
    private TextView mTxtWechat;

    private RelativeLayout mLayoutCompanyIntroduction;
    private RelativeLayout mLayoutServiceQQ;
    private RelativeLayout mLayoutServiceTel;
    private RelativeLayout mLayoutWeibo;

    /**
     * Created in onCreate, shown by getAbout, hidden by the About callback and dismissed in
     * onDestroy.
     */
    private Dialog mProgressDialog;

    /**
     * Stays null until a successful About response arrives; each click handler checks it, so taps
     * made before loading finishes or after a failed request are ignored.
     */
    private About mAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mTxtVersion = (TextView) findViewById(R.id.txt_version);
        mTxtVersion.setText(getString(R.string.version, AppUtils.getApplicationVersion()));

        mTxtCompanyUrl = (TextView) findViewById(R.id.txt_company_url);

        mTxtServiceQQ = (TextView) findViewById(R.id.txt_service_qq);
        mTxtServiceTel = (TextView) findViewById(R.id.txt_service_tel);
        mTxtServiceTime = (TextView) findViewById(R.id.txt_service_time);
        mTxtServiceEmail = (TextView) findViewById(R.id.txt_service_email);
        mTxtWechat = (TextView) findViewById(R.id.txt_wechat);

        mLayoutCompanyIntroduction = (RelativeLayout) findViewById(R.id.layout_company_introduction);
        mLayoutCompanyIntroduction.setOnClickListener(mLayoutCompanyIntroductionOnClickListener);
        mLayoutServiceQQ = (RelativeLayout) findViewById(R.id.layout_service_qq);
        mLayoutServiceQQ.setOnClickListener(mLayoutServiceQQOnClickListener);
        mLayoutServiceTel = (RelativeLayout) findViewById(R.id.layout_service_tel);
        mLayoutServiceTel.setOnClickListener(mLayoutServiceTelOnClickListener);
        mLayoutWeibo = (RelativeLayout) findViewById(R.id.layout_weibo);
        mLayoutWeibo.setOnClickListener(mLayoutWeiboOnClickListener);

        mProgressDialog = AppUtils.createLoadingDialog(this);

        // Must run after mProgressDialog is created, because getAbout shows the dialog before it
        // sends the request.
        getAbout();

        // The translucent status flag is only set on KitKat and later; the tint manager then draws
        // main_blue behind the status bar.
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
        // Dismissing here stops the dialog's window from outliving the activity; the callback only
        // hides it.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void getAbout() {
        mProgressDialog.show();
        // The result is delivered to mOnGetAboutFinishedListener, which fills the views and hides
        // the dialog.
        GalnoDexApplication.getUserManager().getAbout(mOnGetAboutFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mLayoutServiceQQOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAbout == null) {
                return;
            }
            try {
                // The service QQ number is appended to a mqqwpa chat URI; if no installed app
                // handles it, the ActivityNotFoundException is caught and only logged, so the user
                // sees nothing.
                Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + mAbout.getServiceQQ());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener mLayoutServiceTelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAbout == null) {
                return;
            }
            try {
                // ACTION_VIEW hands the tel URI to whichever app handles phone numbers; a missing
                // handler is caught and logged in the same way as for QQ.
                Uri uri = Uri.parse("tel://" + mAbout.getServiceTel());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener mLayoutWeiboOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAbout == null) {
                return;
            }
            // WebActivity receives the page title under the "title" key and the Weibo address from
            // the About data under the "url" key.
            Intent intent = new Intent(AboutActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.service_weibo));
            intent.putExtra("url", mAbout.getWeibo());
            startActivity(intent);
        }
    };

    private View.OnClickListener mLayoutCompanyIntroductionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAbout == null) {
                return;
            }
            Intent intent = new Intent(AboutActivity.this, WebActivity.class);
            intent.putExtra("title", getString(R.string.company_introduction));
            intent.putExtra("url", mAbout.getIntroduction());
            startActivity(intent);
        }
    };

    private UserManager.OnGetAboutFinishedListener mOnGetAboutFinishedListener = new UserManager.OnGetAboutFinishedListener() {
        @Override
        public void OnGetAboutFinished(Response response, About about) {
            // On success the result is stored and shown; on failure AppUtils handles the error and
            // mAbout keeps its previous value. In both cases the dialog is hidden afterwards.
            if (response.isSuccess()) {
                mAbout = about;
                mTxtCompanyUrl.setText(about.getCompanyUrl());
                mTxtServiceQQ.setText(about.getServiceQQ());
                mTxtServiceTel.setText(about.getServiceTel());
                mTxtServiceTime.setText(about.getServiceTime());
                mTxtServiceEmail.setText(about.getServiceEmail());
                mTxtWechat.setText(about.getWechat());
            } else {
                AppUtils.handleErrorResponse(AboutActivity.this, response);
            }
            mProgressDialog.hide();
        }
    };

}
