package com.galnodex.android.stock.base;

import android.app.Application;
import android.content.Context;

import com.galnodex.android.stock.manager.CommonManager;
import com.galnodex.android.stock.manager.ConfigManager;
import com.galnodex.android.stock.manager.HttpManager;
import com.galnodex.android.stock.manager.LoanManager;
import com.galnodex.android.stock.manager.NewsManager;
import com.galnodex.android.stock.manager.TradeManager;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.util.ImageUtils;

/**
 * Holds the application context and the one instance of each manager. The context is set before
 * any manager is created, because HttpManager reads it while it is constructed; every manager is
 * created before any onInit runs, because onInit fetches the other managers.
 */
public class GalnoDexApplication extends Application {

    private static Context sAppContext;
    private static ConfigManager sConfigManager;
    private static HttpManager sHttpManager;
    private static UserManager sUserManager;
    private static NewsManager sNewsManager;
    private static LoanManager sLoanManager;
    private static TradeManager sTradeManager;
    private static CommonManager sCommonManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();

        sConfigManager = new ConfigManager();
        sHttpManager = new HttpManager();
        sUserManager = new UserManager();
        sNewsManager = new NewsManager();
        sLoanManager = new LoanManager();
        sTradeManager = new TradeManager();
        sCommonManager = new CommonManager();

        sConfigManager.onInit();
        sHttpManager.onInit();
        sUserManager.onInit();
        sNewsManager.onInit();
        sLoanManager.onInit();
        sTradeManager.onInit();
        sCommonManager.onInit();

        // A session restored from the last run sends its token again.
        if (sConfigManager.isLogined()) {
            sHttpManager.initDefaultHeaders();
        }
        ImageUtils.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static ConfigManager getConfigManager() {
        return sConfigManager;
    }

    public static HttpManager getHttpManager() {
        return sHttpManager;
    }

    public static UserManager getUserManager() {
        return sUserManager;
    }

    public static NewsManager getNewsManager() {
        return sNewsManager;
    }

    public static LoanManager getLoanManager() {
        return sLoanManager;
    }

    public static TradeManager getTradeManager() {
        return sTradeManager;
    }

    public static CommonManager getCommonManager() {
        return sCommonManager;
    }
}
