/*
 * Maps a match's stage string to its display text and icon through three parallel lists. Position
 * i in VALUES pairs with position i in TEXT_RESOURCES and in ICON_RESOURCES. Both lookups scan
 * VALUES in order and return the resource at the matching index.
 */
package com.galnodex.android.stock.module.constant;

import com.galnodex.android.stock.R;

import java.util.ArrayList;
import java.util.List;

public final class MatchStep {
    public static final String ING = "ing";         //比赛正在进行中
    public static final String TO_BEGIN = "toBegin";      //比赛报名完毕
    public static final String END = "end";         //比赛已结束

    public static final List<String> VALUES = new ArrayList<>();
    public static final List<Integer> TEXT_RESOURCES = new ArrayList<>();
    public static final List<Integer> ICON_RESOURCES = new ArrayList<>();

    static {
        // The order of the add calls fixes the index pairing, so a new stage must be appended to
        // all three lists at the same position.
        VALUES.add(ING);
        VALUES.add(TO_BEGIN);
        VALUES.add(END);

        TEXT_RESOURCES.add(R.string.match_step_ing);
        TEXT_RESOURCES.add(R.string.match_step_tobegin);
        TEXT_RESOURCES.add(R.string.match_step_end);

        ICON_RESOURCES.add(R.drawable.icon_match_step_ing);
        ICON_RESOURCES.add(R.drawable.icon_match_step_tobegin);
        ICON_RESOURCES.add(R.drawable.icon_match_step_end);
    }

    /**
     * Returns 0 for an unknown value, and also for null because no stored string equals null; for
     * example "end" sits at index 2 and yields match_step_end.
     */
    public static int getResTextByValue(String value) {
        for (int i = 0; i < VALUES.size(); i++) {
            if (VALUES.get(i).equals(value)) {
                return TEXT_RESOURCES.get(i);
            }
        }
        return 0;
    }

    public static int getResIconByValue(String value) {
        for (int i = 0; i < VALUES.size(); i++) {
            if (VALUES.get(i).equals(value)) {
                return ICON_RESOURCES.get(i);
            }
        }
        return 0;
    }
}
