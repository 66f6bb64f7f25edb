/*
 * Integer codes telling whether the device has no network, Wi-Fi or mobile data.
 */
package com.galnodex.android.stock.module.constant;

public final class NetworkType {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
}
