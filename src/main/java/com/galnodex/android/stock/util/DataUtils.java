package com.galnodex.android.stock.util;

import android.content.Context;

import com.galnodex.android.stock.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number formats. Money arrives in fen (1/100 yuan) as a long.
 */
public final class DataUtils {

    /**
     * -1, 0 or 1 as a is smaller than, equal to or larger than b.
     */
    public static int compareDouble(double a, double b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * Fen as yuan with thousands separators and two decimals: 123456789 gives "1,234,567.89".
     */
    public static String convertCurrencyFormat(long fen) {
        return new DecimalFormat("#,##0.00").format(toYuan(fen));
    }

    /**
     * As convertCurrencyFormat, followed by the money unit.
     */
    public static String convertCurrencyFormat(Context context, long fen) {
        return convertCurrencyFormat(fen) + context.getString(R.string.money_unit);
    }

    /**
     * A count with thousands separators: 1234567 gives "1,234,567".
     */
    public static String convertNumberFormat(long number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /**
     * Fen as yuan with two decimals and no separators: 123456 gives "1234.56".
     */
    public static String convertToYuan(long fen) {
        return toYuan(fen).toPlainString();
    }

    /**
     * Fen as millions of yuan with two decimals: 150000000 gives "1.50"; the caller appends the
     * unit.
     */
    public static String convertMillion(long fen) {
        return toYuan(fen).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String convertTwoDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String convertThreeDecimal(double value) {
        return new DecimalFormat("0.000").format(value);
    }

    /**
     * The number in text rounded half up to scale decimals.
     */
    public static String convertNumberScale(String text, int scale) {
        return new BigDecimal(text).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Plain decimal digits with an optional sign and point, such as "12", "-0.5", "3." or ".25";
     * not "NaN", "1e3" or "".
     */
    public static boolean isDouble(String text) {
        return text.matches("-?(\\d+\\.?\\d*|\\.\\d+)");
    }

    private static BigDecimal toYuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY);
    }
}
