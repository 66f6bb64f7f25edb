/*
 * Stores the login flag, token, member id, auth status and the finance tab's start page in one
 * private preferences file, so they survive a restart. onInit must run before any getter or
 * setter, because it opens that file through the application context; the application calls it
 * only after the context is set.
 */
package com.galnodex.android.stock.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.interfaces.IManager;

/**
 * The login session, kept in SharedPreferences so that it survives a restart. Every setter
 * writes through at once.
 */
public class ConfigManager implements IManager {

    /**
     * Renaming this file or any key below leaves values already saved under the old name unread,
     * so a restored session would look logged out.
     */
    private static final String PREFERENCES_NAME = "config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGINED = "logined";
    private static final String KEY_AUTH_STATUS = "authStatus";
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_LOAN_INDEX = "loanIndex";

    private SharedPreferences mPreferences;

    @Override
    public void onInit() {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = GalnoDexApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onExit() {

    }

    public boolean isLogined() {
        return mPreferences.getBoolean(KEY_LOGINED, false);
    }

    public void setLogined(boolean logined) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // that follows in this process already sees the new value.
        mPreferences.edit().putBoolean(KEY_LOGINED, logined).apply();
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setAuthStatus(String authStatus) {
        mPreferences.edit().putString(KEY_AUTH_STATUS, authStatus).apply();
    }

    public String getMemberId() {
        return mPreferences.getString(KEY_MEMBER_ID, "");
    }

    public void setMemberId(String memberId) {
        mPreferences.edit().putString(KEY_MEMBER_ID, memberId).apply();
    }

    /**
     * The page the finance tab opens on: 0 financial products, 1 transfers.
     */
    public int getLoanIndex() {
        // With nothing stored the default 0 is returned, which opens the financial products page.
        return mPreferences.getInt(KEY_LOAN_INDEX, 0);
    }

    public void setLoanIndex(int loanIndex) {
        mPreferences.edit().putInt(KEY_LOAN_INDEX, loanIndex).apply();
    }
}
