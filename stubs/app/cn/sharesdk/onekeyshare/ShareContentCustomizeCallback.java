/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
