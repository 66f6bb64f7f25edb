/*
 * Bundles a match id and two flags with a ranking list of MatchRankItem entries, each read and
 * written through plain accessors.
 */
package com.galnodex.android.stock.module.api;

import java.util.List;

/**
 *  排行榜
 */
public class MatchRank {
    private long mMatchId;
    private boolean mIsCanApply;       // 竞赛是否可报名
    private boolean mIsToBegin;        // 竞赛是否即将开始

    private List<MatchRankItem> mRankList;  // 排行列表

    public long getMatchId() {
        return mMatchId;
    }

    public void setMatchId(long matchId) {
        mMatchId = matchId;
    }

    public boolean isCanApply() {
        return mIsCanApply;
    }

    public void setCanApply(boolean isCanApply) {
        mIsCanApply = isCanApply;
    }

    public boolean isToBegin() {
        return mIsToBegin;
    }

    public void setToBegin(boolean isToBegin) {
        mIsToBegin = isToBegin;
    }

    public List<MatchRankItem> getRankList() {
        return mRankList;
    }

    /**
     * The list reference is stored as passed, not copied, so changes made through either reference
     * show up in both. An unset list reads null rather than empty.
     */
    public void setRankList(List<MatchRankItem> rankList) {
        mRankList = rankList;
    }
}
