/*
 * Holds a match id and name as strings. The accessors keep the field prefix in their names, as in
 * getmMatchId and setmMatchId.
 */
package com.galnodex.android.stock.module.api;

/**
 * A match the member can trade in.
 */
public class TradeMatch {
    private String mMatchId;
    private String mMatchName;

    public String getmMatchId() {
        return mMatchId;
    }

    public void setmMatchId(String matchId) {
        mMatchId = matchId;
    }

    public String getmMatchName() {
        return mMatchName;
    }

    public void setmMatchName(String matchName) {
        mMatchName = matchName;
    }
}
