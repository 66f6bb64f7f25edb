package com.galnodex.android.stock.module.constant;

import com.galnodex.android.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Direction of a fund log entry. VALUES and COLOR_RESOURCES are parallel lists.
 */
public final class TransType {
    public static final String IN = "in";       // 收入
    public static final String OUT = "out";     // 支出

    public static final List<String> VALUES = new ArrayList<>();
    public static final List<Integer> COLOR_RESOURCES = new ArrayList<>();

    static {
        VALUES.add(IN);
        VALUES.add(OUT);

        COLOR_RESOURCES.add(R.color.red);
        COLOR_RESOURCES.add(R.color.green);
    }

    /**
     * Unknown or null values get R.color.word_black, never 0, so getColor can always take the
     * result.
     */
    public static int getResColorByValue(String value) {
        for (int i = 0; i < VALUES.size(); i++) {
            if (VALUES.get(i).equals(value)) {
                return COLOR_RESOURCES.get(i);
            }
        }
        return R.color.word_black;
    }
}
