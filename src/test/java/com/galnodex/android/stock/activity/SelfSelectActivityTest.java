/*
 * Checks the self-selected stocks web page, its JavaScript bridge and the search icon. The page
 * URL must end with the member's openid, empty when logged out. The page served for that URL lists
 * only that member's stocks with buy, sell and withdraw bridge calls. The test finds the first buy
 * call in the page and calls the "galnodex" PriceJSObject with its arguments, as the page's button
 * would, then checks that EntrustActivity was started. Logged out, a bridge call starts the login
 * screen. After a login, pausing and resuming reloads the page with the new openid.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.module.api.PriceJSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: the self-selected stocks page carries the member's openid and lists their stocks with bridge
 * calls, its search icon opens the stock
 * search, and its "galnodex" bridge opens the entrust screen, or login when logged out.
 */
@RunWith(AppTestRunner.class)
public class SelfSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the server before each test so the member's stock list is the seeded one.
        TestSupport.freshServer();
    }

    @Test
    public void listCarriesTheMemberAndTradesThroughTheBridge() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        SelfSelectActivity activity = TestSupport.launch(SelfSelectActivity.class);
        ShadowWebView web = webView(activity, R.id.self_select_stock_web);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://quotes.example/galnodex_app/zxg/zxg_list.html?"));
        // 10001 is Alice's member id, placed last in the URL as the openid value.
        assertTrue(web.getLastLoadedUrl().endsWith("&openid=10001"));

        // The page lists Alice's stocks with their bridge calls; the test calls as its buy button does.
        String page = TestSupport.page(web.getLastLoadedUrl());
        // Harbor Steel must be absent, so the page lists only Alice's stocks rather than every
        // stock.
        assertTrue(page, page.contains("Sunrise Bank") && page.contains("Delta Tech") && !page.contains("Harbor Steel"));
        assertTrue(page, page.contains("galnodex.sell('000001','sz')") && page.contains("galnodex.withdraw('600001','sh')"));
        // Captures the code and market of the first buy call in the page; find() must succeed
        // before the groups can be read.
        Matcher buy = Pattern.compile("galnodex\\.buy\\('(\\w+)','(\\w+)'\\)").matcher(page);
        assertTrue(buy.find());
        ((PriceJSObject) web.getJavascriptInterface("galnodex")).buy(buy.group(1), buy.group(2));
        Intent entrust = started(activity, EntrustActivity.class);
        assertEquals("600001", entrust.getStringExtra("stockCode"));
        assertEquals("sh", entrust.getStringExtra("location"));
        // A buy starts the entrust screen with type 0, along with the code and market passed to
        // the bridge.
        assertEquals(0, entrust.getIntExtra("type", -1));

        activity.findViewById(R.id.img_to_search).performClick();
        Intent search = started(activity, MatchSearchActivity.class);
        MatchSearchActivity searchPage = TestSupport.launch(MatchSearchActivity.class, search);
        assertTrue(webView(searchPage, R.id.web_view).getLastLoadedUrl().endsWith("openid=10001"));
        // The search page also gets the member's openid and the same bridge object under
        // "galnodex".
        assertTrue(webView(searchPage, R.id.web_view).getJavascriptInterface("galnodex") instanceof PriceJSObject);
    }

    @Test
    public void loggedOutBridgeAsksForLoginAndResumeSyncsTheMember() throws Exception {
        // Built through a controller, with no login, so the test can later pause and resume the
        // same instance.
        ActivityController<SelfSelectActivity> controller = Robolectric.buildActivity(SelfSelectActivity.class).setup();
        SelfSelectActivity activity = controller.get();
        ShadowWebView web = webView(activity, R.id.self_select_stock_web);
        // With no member, the openid parameter is empty.
        assertTrue(web.getLastLoadedUrl().endsWith("&openid="));

        ((PriceJSObject) web.getJavascriptInterface("galnodex")).sell("600001", "sh");
        Intent login = started(activity, LoginInadvanceActivity.class);
        // The login screen is started without the stock extras, so the sell is not resumed after
        // login.
        assertFalse(login.hasExtra("stockCode"));

        TestSupport.login(TestSupport.BOB);
        // Resuming must reload the page with the member now logged in, here Bob's 10002.
        controller.pause().resume();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("&openid=10002"));
    }

    private static ShadowWebView webView(android.app.Activity activity, int id) {
        // Casts the shadow so callers can read the last loaded URL and the registered JavaScript
        // interfaces.
        return (ShadowWebView) shadowOf((WebView) activity.findViewById(id));
    }
}
