package com.galnodex.android.stock.util;

import java.util.Locale;

public class Scheme {
    /**
     * HTTP
     */
    public static final String HTTP = "http";
    /**
     * HTTPS
     */
    public static final String HTTPS = "https";
    /**
     * File
     */
    public static final String FILE = "file";
    /**
     * Drawable
     */
    public static final String DRAWABLE = "drawable";
    /**
     * Unknown
     */
    public static final String UNKNOWN = "";

    private static String[] Schemes = {HTTP, HTTPS, FILE, DRAWABLE, UNKNOWN};

    public static String ofUri(String uri) {
        for (String scheme : Schemes) {
            if (uri.toLowerCase(Locale.getDefault()).startsWith(scheme + "://")) {
                return scheme;
            }
        }
        return UNKNOWN;
    }

    public static String wrap(String scheme, String path) {
        String uriPrefix = scheme + "://";
        return uriPrefix + path;
    }

    public static String crop(String scheme, String uri) {
        String uriPrefix = scheme + "://";
        return uri.substring(uriPrefix.length());
    }
}
