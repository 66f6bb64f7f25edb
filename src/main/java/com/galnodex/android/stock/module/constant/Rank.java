/*
 * Holds one icon resource for each of the top twenty leaderboard places and hands them out by
 * zero-based rank index.
 */
package com.galnodex.android.stock.module.constant;

import com.galnodex.android.stock.R;

import java.util.ArrayList;
import java.util.List;

public final class Rank {

    public static final List<Integer> ICON_RESOURCES = new ArrayList<>();

    static {
        // Entry order is rank order: index 0 is first place and index 19 is twentieth, so the list
        // must keep exactly twenty entries to match the bound in getResIconByRank.
        ICON_RESOURCES.add(R.drawable.icon_rank_one);
        ICON_RESOURCES.add(R.drawable.icon_rank_two);
        ICON_RESOURCES.add(R.drawable.icon_rank_three);
        ICON_RESOURCES.add(R.drawable.icon_rank_four);
        ICON_RESOURCES.add(R.drawable.icon_rank_five);
        ICON_RESOURCES.add(R.drawable.icon_rank_six);
        ICON_RESOURCES.add(R.drawable.icon_rank_seven);
        ICON_RESOURCES.add(R.drawable.icon_rank_eight);
        ICON_RESOURCES.add(R.drawable.icon_rank_nine);
        ICON_RESOURCES.add(R.drawable.icon_rank_ten);
        ICON_RESOURCES.add(R.drawable.icon_rank_eleven);
        ICON_RESOURCES.add(R.drawable.icon_rank_twelve);
        ICON_RESOURCES.add(R.drawable.icon_rank_thirteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_fourteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_fifteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_sixteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_seventeen);
        ICON_RESOURCES.add(R.drawable.icon_rank_eighteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_nineteen);
        ICON_RESOURCES.add(R.drawable.icon_rank_twenty);
    }

    /**
     *
     * @param rank 名次索引，从0开始（0为第1名）
     * @return 图标资源，20及以后返回0
     */
    public static int getResIconByRank(int rank) {
        // The bound 20 equals the list size: rank 19 returns icon_rank_twenty and rank 20 returns
        // 0, while a negative rank passes this check and makes get throw
        // IndexOutOfBoundsException.
        if (rank < 20) {
            return ICON_RESOURCES.get(rank);
        } else {
            return 0;
        }

    }
}
