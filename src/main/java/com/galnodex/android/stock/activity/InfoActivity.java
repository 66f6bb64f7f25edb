/*
 * Shows the signed-in user's profile and lets them change the avatar and the nickname. On creation
 * it shows a loading dialog and asks the user manager for the profile, and the callback fills the
 * avatar and account views. A picked image is copied from the content picker into a cache file and
 * uploaded as a multipart request, and a successful upload reloads the profile. Saving a nickname
 * checks it locally, sends it, and reloads the profile on success. All three requests share one
 * progress dialog: each request shows it, and whichever callback ends the chain hides it.
 */
package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.HttpManager;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Info;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.ApiType;
import com.galnodex.android.stock.util.AppUtils;
import com.galnodex.android.stock.util.EmojiFilter;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息: avatar (picked from the gallery and uploaded) and nickname.
 */
public class InfoActivity extends BaseActivity {

    /**
     * Request code handed to startActivityForResult and matched in onActivityResult, so only the
     * image picker's reply starts an upload.
     */
    private static final int PICK_IMAGE = 0x01;

    private CircleImageView mImgAvatar;
    private TextView mTxtAccount;
    private EditText mEditNickname;

    /**
     * Shared by every request in this screen; a callback hides it with hide() so it can be shown
     * again, and onDestroy finally dismisses it.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mImgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        mImgAvatar.setOnClickListener(mChangeAvatarOnClickListener);
        Button btnChangeAvatar = (Button) findViewById(R.id.btn_change_avatar);
        btnChangeAvatar.setOnClickListener(mChangeAvatarOnClickListener);
        mTxtAccount = (TextView) findViewById(R.id.txt_account);
        mEditNickname = (EditText) findViewById(R.id.edit_nickname);
        Button btnSaveNickname = (Button) findViewById(R.id.btn_save_nickname);
        btnSaveNickname.setOnClickListener(mBtnSaveNicknameOnClickListener);

        // Must exist before getInfo runs on the next step, because getInfo shows it straight away.
        mProgressDialog = AppUtils.createLoadingDialog(this);

        getInfo();

        // The translucent status flag exists only from KitKat; the tint manager then paints the
        // area behind the status bar with main_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS and keeps the other window flags: on ORs the bit
     * in, off ANDs the flags with its complement.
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
        // dismiss rather than hide, so the dialog's window goes away together with the activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Uri or any other request code does nothing, so no dialog is
        // shown.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked content is copied to a cache file, which the multipart upload needs.
            File file = new File(getCacheDir(), "avatar.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8192-byte chunks until read returns -1; a 20000-byte image is written
                // as 8192, 8192 and 3616 bytes.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                // A read or write failure stops here, before the dialog is shown and before any
                // upload starts.
                AppUtils.showToast(this, R.string.sa_image_read_error);
                return;
            }
            Map<String, File> files = new HashMap<String, File>();
            // "headImg" is the multipart field name under which the file is sent.
            files.put("headImg", file);
            // Stays visible through the upload; the upload callback hides it on failure, and after
            // a success the profile reload hides it.
            mProgressDialog.show();
            GalnoDexApplication.getHttpManager().sendRequest(ApiType.UPLOAD_AVATAR, files, mOnUploadAvatarFinishedListener);
        }
    }

    private void getInfo() {
        mProgressDialog.show();
        // The answer arrives later in mOnGetInfoFinishedListener, which also hides the dialog.
        GalnoDexApplication.getUserManager().getInfo(mOnGetInfoFinishedListener);
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mChangeAvatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                // If no app can pick images, the exception is only logged and the screen stays as
                // it was.
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener mBtnSaveNicknameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed, so input made only of spaces counts as empty and is rejected by the next
            // check.
            String nick = mEditNickname.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                AppUtils.showToast(InfoActivity.this, R.string.sa_nickname_hint);
                return;
            }
            // Emoji are rejected locally, before any request is sent or the dialog shown.
            if (!EmojiFilter.containsNoEmoji(nick)) {
                AppUtils.showToast(InfoActivity.this, R.string.sa_no_emoji);
                return;
            }
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("nick", nick);
            mProgressDialog.show();
            GalnoDexApplication.getUserManager().setNickname(datas, mOnSetNicknameFinishedListener);
        }
    };

    private UserManager.OnGetInfoFinishedListener mOnGetInfoFinishedListener = new UserManager.OnGetInfoFinishedListener() {
        @Override
        public void onGetInfoFinished(Response response, Info info) {
            // On failure the views keep what they showed before; the dialog is hidden in both
            // cases.
            if (response.isSuccess()) {
                ImageUtils.displayImage(mImgAvatar, info.getHeadShow());
                mTxtAccount.setText(info.getAccount());
            } else {
                AppUtils.handleErrorResponse(InfoActivity.this, response);
            }
            mProgressDialog.hide();
        }
    };

    private UserManager.OnSetNicknameFinishedListener mOnSetNicknameFinishedListener = new UserManager.OnSetNicknameFinishedListener() {
        @Override
        public void onSetNicknameFinished(Response response) {
            // Hidden first, because on success getInfo shows the dialog again for the reload.
            mProgressDialog.hide();
            if (response.isSuccess()) {
                AppUtils.showToast(InfoActivity.this, response.getMessage());
                getInfo();
            } else {
                AppUtils.handleErrorResponse(InfoActivity.this, response);
            }
        }
    };

    private HttpManager.OnRequestFinishedListener mOnUploadAvatarFinishedListener = new HttpManager.OnRequestFinishedListener() {
        @Override
        public void onRequestFinished(Response response) {
            if (response.isSuccess()) {
                // Reloaded so the avatar shows the server's new address.
                getInfo();
            } else {
                // Hidden here only on failure, since no reload follows to hide it.
                mProgressDialog.hide();
                AppUtils.handleErrorResponse(InfoActivity.this, response);
            }
        }
    };

}
