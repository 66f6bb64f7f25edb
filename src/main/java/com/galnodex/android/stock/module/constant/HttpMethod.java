/*
 * Request method codes as ints: GET is 0 and POST is 1.
 */
package com.galnodex.android.stock.module.constant;

public final class HttpMethod {

    public static final int GET = 0;
    public static final int POST = 1;

}
