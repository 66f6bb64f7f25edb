/*
 * Stand-in for the sharing / WeChat sign-in SDK, which can't be had here. It keeps only what the
 * app calls; nothing goes over the network.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /**
     * Action code handed to the PlatformActionListener for a share.
     */
    private static final int ACTION_SHARE = 9;

    /**
     * Action code handed to the PlatformActionListener for a user lookup (sign-in).
     */
    private static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener mPlatformActionListener;

    public abstract String getName();

    /**
     * No account is ever authorised here.
     */
    public boolean isValid() {
        return false;
    }

    /**
     * There is no stored account, so nothing is left to clear.
     */
    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
    }

    /**
     * Every share succeeds at once: the listener, if any, gets onComplete on the calling thread.
     */
    public void share(ShareParams shareParams) {
        if (mPlatformActionListener != null) {
            mPlatformActionListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * Signs in and looks the user up. No account can be authorised here, so the listener, if any,
     * gets onError on the calling thread.
     */
    public void showUser(String account) {
        if (mPlatformActionListener != null) {
            mPlatformActionListener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account is authorised"));
        }
    }

    /**
     * What is shared. Each platform reaches it as its own nested name (Wechat.ShareParams, ...).
     */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
