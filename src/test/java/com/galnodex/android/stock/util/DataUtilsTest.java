/*
 * Checks DataUtils' conversion of money amounts in fen into yuan strings and its test for plain
 * decimal input.
 */
package com.galnodex.android.stock.util;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Money arrives in fen; the screens show it in yuan.
 */
@RunWith(AppTestRunner.class)
public class DataUtilsTest {

    @Test
    public void formatsFenAsYuan() {
        // 123,456,789 fen is 1,234,567.89 yuan, with grouping commas and two decimals.
        assertEquals("1,234,567.89", DataUtils.convertCurrencyFormat(123456789L));
        assertEquals("0.05", DataUtils.convertCurrencyFormat(5L));
        // Negative amounts keep the sign in front of the grouped digits.
        assertEquals("-1,000.00", DataUtils.convertCurrencyFormat(-100000L));
        // The variant with a context appends the unit from resources.
        assertEquals("12.30 yuan", DataUtils.convertCurrencyFormat(GalnoDexApplication.getAppContext(), 1230L));
        // convertToYuan keeps two decimals but has no grouping commas.
        assertEquals("1234.56", DataUtils.convertToYuan(123456L));
        assertEquals("0.07", DataUtils.convertToYuan(7L));
        // convertMillion gives millions of yuan: 150,000,000 fen is 1,500,000 yuan, shown as 1.50.
        assertEquals("1.50", DataUtils.convertMillion(150000000L));
        // 123,500,000 fen is 1.235 million yuan and shows as 1.24, so the third decimal is
        // rounded, not cut off.
        assertEquals("1.24", DataUtils.convertMillion(123500000L));
    }

    @Test
    public void acceptsOnlyPlainDecimals() {
        // A sign, a leading dot and a trailing dot are all accepted.
        for (String text : new String[] {"12", "-0.5", "3.", ".25"}) {
            assertTrue(text, DataUtils.isDouble(text));
        }
        // Double.parseDouble accepts "NaN", "Infinity", "1e3" and " 1" (it trims spaces), so
        // isDouble must reject inputs that a plain parse would let through.
        for (String text : new String[] {"NaN", "1e3", "", ".", "-", "1.2.3", " 1", "Infinity"}) {
            assertFalse(text, DataUtils.isDouble(text));
        }
    }
}
