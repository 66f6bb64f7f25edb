/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
