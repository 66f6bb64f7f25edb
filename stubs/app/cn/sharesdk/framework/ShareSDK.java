/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /**
     * Nothing to set up: there are no app keys and no server.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /**
     * A fresh platform object for Wechat.NAME, WechatMoments.NAME or SinaWeibo.NAME; null for any
     * other name.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /**
     * No web sign-in page is ever opened, so there are no cookies to keep or remove.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
