/*
 * Sends requests through the application's HttpManager via send(), which catches the listener's
 * Response in a one-slot array and polls until it arrives. Three cases are checked: a refused
 * login keeps the server's message, and an unreachable port yields the network_error string. An
 * expired session, made by resetting the stub server after login, must log the member out, show a
 * toast and start LoginInadvanceActivity.
 */
package com.galnodex.android.stock.manager;

import android.content.Intent;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.LoginInadvanceActivity;
import com.galnodex.android.stock.activity.WithdrawActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.HttpMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The reply rules every request rests on: failures keep the server's message, an unreachable
 * server gives network_error, and an expired session is forgotten and sends the member to login.
 */
@RunWith(AppTestRunner.class)
public class HttpManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("mobile", TestSupport.ALICE);
        datas.put("password", "wrong1");
        // A wrong password makes the server refuse the login; the listener still gets a reply, not
        // an error.
        Response refused = send("/member/login.json", datas, HttpMethod.POST);
        assertFalse(refused.isSuccess());
        assertEquals("Wrong mobile number or password", refused.getMessage());

        // Nothing listens on port 1 of the server's host.
        Response unreachable = send(":1/about.json", null, HttpMethod.GET);
        assertFalse(unreachable.isSuccess());
        // A connection failure gets the app's own network_error text, not the server's.
        assertEquals(GalnoDexApplication.getAppContext().getString(R.string.network_error), unreachable.getMessage());
    }

    @Test
    public void anExpiredSessionIsForgottenAndOpensLogin() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // The server forgets every token.
        StubServer.reset();

        // Opening the withdraw screen makes an authenticated request, which the server now
        // refuses.
        WithdrawActivity activity = TestSupport.launch(WithdrawActivity.class);
        TestSupport.waitUntil("needLogin", () -> !GalnoDexApplication.getConfigManager().isLogined());
        // Logout is seen first; the short settle lets the toast and the login screen's start,
        // posted afterwards, arrive before they are read.
        TestSupport.settle(100);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        Intent login = TestSupport.nextStarted(activity);
        assertEquals(LoginInadvanceActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * The apiType argument is appended to the server address, which lets a port such as ":1" be
     * placed in front of the path.
     */
    private static Response send(String apiType, Map<String, Object> datas, int method) throws Exception {
        final Response[] response = new Response[1];
        GalnoDexApplication.getHttpManager().sendRequest(apiType, datas, method, new HttpManager.OnRequestFinishedListener() {
            @Override
            public void onRequestFinished(Response r) {
                response[0] = r;
            }
        });
        TestSupport.waitUntil(apiType, () -> response[0] != null);
        return response[0];
    }
}
