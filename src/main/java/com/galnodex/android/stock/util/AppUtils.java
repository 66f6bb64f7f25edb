package com.galnodex.android.stock.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Response;

import java.util.List;

/**
 * Helpers shared by the screens: toasts, the loading dialog, the generic error path, the soft
 * keyboard and the common request fields.
 */
public final class AppUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A small spinner dialog with no title. Callers show and hide it around each request and
     * dismiss it when their screen is destroyed.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The generic failure path: shows the response's message; an expired or missing session
     * (code "needLogin") opens the login screen as well.
     */
    public static void handleErrorResponse(Context context, Response response) {
        showToast(context, response.getMessage());
        if (TextUtils.equals(response.getCode(), "needLogin")) {
            Intent intent = new Intent(context, LoginInadvanceActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A failed response made on this side, for a request that got no usable answer. It runs on
     * the request's background thread, so it only reads the string.
     */
    public static Response obtainErrorResponse(int resId) {
        Response response = new Response();
        response.setSuccess(false);
        response.setMessage(GalnoDexApplication.getAppContext().getString(resId));
        return response;
    }

    /**
     * Hides the soft keyboard when the touch at (x, y), in window coordinates, falls outside all
     * of the given views.
     */
    public static void checkNeedHideSoftInput(Activity activity, int x, int y, List<View> views) {
        for (View view : views) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (rect.contains(x, y)) {
                return;
            }
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Server text may carry simple HTML, such as a highlighted amount.
     */
    public static CharSequence initString(String text) {
        return Html.fromHtml(text);
    }

    public static String getApplicationVersion() {
        Context context = GalnoDexApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The distribution channel, from the manifest's "channel" meta-data.
     */
    public static String getAppDc(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppAv() {
        return getApplicationVersion();
    }

    public static String getAppDt() {
        return "android";
    }

    /**
     * The device id; the value goes into a URL unencoded, and ANDROID_ID is hex.
     */
    public static String getAppDi(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppFv() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
