/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
