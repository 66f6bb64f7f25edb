/*
 * Keeps one status string, stored as given with no check against the ENABLE and DISABLE constants.
 */
package com.galnodex.android.stock.module.api;

/**
 * Automatic subscription rule.
 */
public class AutomateRule {
    private String mStatus;    // AutomateStatus.ENABLE / DISABLE

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
