/*
 * Computes message digests with java.security.MessageDigest. It offers an MD5 shortcut for byte
 * arrays and another that returns the MD5 of a string as hex text.
 */
package com.galnodex.android.stock.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法库
 */
public final class Secret {
    private static final String TAG = "Secret";

    /**
     * 对指定数组进行指定算法的摘要计算
     *
     * @param data      数组
     * @param algorithm 算法
     * @return 结果
     */
    public static byte[] hash(byte[] data, String algorithm) {
        byte[] result = null;
        // The result stays null when data is null or the algorithm is unavailable; an unavailable
        // algorithm is only logged, not thrown.
        if (data != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                result = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, e.toString());
            }
        }
        return result;
    }

    public static byte[] md5(byte[] data) {
        return Secret.hash(data, "MD5");
    }

    public static String md5(String data) {
        // Both the conversion of the string to bytes and the hex encoding are done by Utils, so
        // the digest depends on the bytes Utils produces.
        byte[] bytes = Utils.stringToBytes(data);
        return Utils.bytesToHex(Secret.md5(bytes));
    }
}
