/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet: a list of the platforms. Picking one builds the share parameters, lets the
 * customize callback adjust them for that platform, shares, and shows the outcome in a toast.
 */
public class OnekeyShare {

    private static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_LABELS = {"WeChat", "WeChat Moments", "Weibo"};

    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private ShareContentCustomizeCallback mShareContentCustomizeCallback;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mShareContentCustomizeCallback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareSDK.getPlatform(context, PLATFORM_NAMES[which]));
                        // The app sets no callback on the sheet, so the sheet shows the outcome (a share always succeeds).
                        Toast.makeText(context, "Shared to " + PLATFORM_LABELS[which], Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(mTitle);
        params.setText(mText);
        params.setUrl(mUrl);
        params.setImageUrl(mImageUrl);
        if (mShareContentCustomizeCallback != null) {
            mShareContentCustomizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}
