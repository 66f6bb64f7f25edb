/*
 * Logs ALICE in, then runs the application's onCreate again, as a restart would. After start-up
 * the config manager must still report a login, and an account request through the user manager
 * must succeed, which requires the kept token to be sent. The callback's reply is caught in a
 * one-slot array and polled.
 */
package com.galnodex.android.stock.manager;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Account;
import com.galnodex.android.stock.module.api.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The session survives a restart of the application: the token is kept and sent again.
 */
@RunWith(AppTestRunner.class)
public class ConfigManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void sessionSurvivesARestart() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Re-running start-up rebuilds the application's managers, so the checks below see the
        // state start-up restores rather than the login kept in memory.
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(GalnoDexApplication.getConfigManager().isLogined());
        // The listener fills this slot on a later turn of the looper, and waitUntil polls for it.
        final Response[] response = new Response[1];
        GalnoDexApplication.getUserManager().getAccount(new UserManager.OnGetAccountFinishedListener() {
            @Override
            public void onGetAccountFinished(Response r, Account account) {
                response[0] = r;
            }
        });
        TestSupport.waitUntil("account", () -> response[0] != null);
        // If the request fails, the server's message becomes the assertion's failure text.
        assertTrue(response[0].getMessage(), response[0].isSuccess());
    }
}
