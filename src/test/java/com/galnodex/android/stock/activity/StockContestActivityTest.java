/*
 * Exercises StockContestActivity as the Trade tab hosts it. tradeTab builds MainActivity, takes
 * the content intent of its Trade tab spec, and starts the contest screen with that intent. The
 * main test follows one controller through picking another contest, opening its detail, applying,
 * and resuming the hall to see the new standing. The logged-out test follows a tap through
 * LoginInadvanceActivity into WebActivity. Figures are compared as formatted strings, and before
 * the member joins a contest its hall shows -- as the rank and 0.00 as the total asset.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: the trade tab's trading hall shows the member's figures in the chosen contest, picks
 * another contest, and sends its buttons to the entrust, ranking and detail screens, or through
 * login first; signing up for the open contest shows the member in its hall.
 */
@RunWith(AppTestRunner.class)
public class StockContestActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** The trade tab's screen, built from the intent MainActivity gives its tab. */
    private static ActivityController<?> tradeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taking the tab's own intent, rather than building a new one, keeps whatever extras
        // MainActivity puts on its Trade tab.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("Trade")).getContentAsIntent();
        ActivityController<?> controller = Robolectric.buildActivity(StockContestActivity.class, intent).setup();
        TestSupport.settle(300);
        return controller;
    }

    @Test
    public void picksAContestSeesItsDetailsAndSignsUp() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        ActivityController<?> controller = tradeTab();
        StockContestActivity activity = (StockContestActivity) controller.get();
        TestSupport.waitUntil("hall", () -> text(activity, R.id.txt_rank).equals("1"));
        assertEquals("Spring Contest 2026", text(activity, R.id.txt_trade_match_name));
        // The 1.47% rate is the gain on the 100,000.00 starting asset that a joined contest shows
        // later: (101,470 − 100,000) / 100,000 = 1.47%.
        assertEquals("101,470.00", text(activity, R.id.txt_total_asset));
        assertEquals("1.47%", text(activity, R.id.txt_total_rate));
        assertEquals("87,550.00", text(activity, R.id.txt_avaliable_balance));
        activity.findViewById(R.id.img_buy).performClick();
        // The buy button passes the contest id as the String extra "1".
        assertEquals("1", started(activity, EntrustActivity.class).getStringExtra("id"));

        activity.findViewById(R.id.txt_show_match_list).performClick();
        ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The picker lists three contests, and item 1 is the one ALICE has not joined.
        assertEquals(3, picker.getCount());
        shadowOf(picker).performItemClick(1);
        TestSupport.waitUntil("picked", () -> text(activity, R.id.txt_trade_match_name).equals("Summer Contest 2026"));
        // The name and the figures are awaited separately, so the check does not pass on the new
        // name while the old figures are still shown.
        TestSupport.waitUntil("figures", () -> text(activity, R.id.txt_rank).equals("--"));
        assertEquals("0.00", text(activity, R.id.txt_total_asset));

        activity.findViewById(R.id.layout_competition_details).performClick();
        MatchDetailActivity detail = TestSupport.launch(MatchDetailActivity.class, started(activity, MatchDetailActivity.class));
        TestSupport.waitUntil("detail", () -> text(detail, R.id.btn_apply).equals(detail.getString(R.string.apply_now)));
        // The time text is used as the failure message, so a mismatch prints what the screen
        // actually shows.
        assertTrue(text(detail, R.id.txt_time), text(detail, R.id.txt_time).contains("2026-08-31"));
        detail.findViewById(R.id.btn_apply).performClick();
        // Applying needs the confirm button in a follow-up dialog. Afterwards the detail finishes
        // and starts MainActivity with index 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("apply", () -> detail.isFinishing());
        assertEquals("You have joined Summer Contest 2026", ShadowToast.getTextOfLatestToast());
        assertEquals(3, started(detail, MainActivity.class).getIntExtra("index", -1));

        // Pausing and resuming the same controller brings in the joined figures: rank 2 and the
        // 100,000.00 starting asset.
        controller.pause().resume();
        TestSupport.waitUntil("joined", () -> text(activity, R.id.txt_rank).equals("2"));
        assertEquals("100,000.00", text(activity, R.id.txt_total_asset));
        activity.findViewById(R.id.layout_champion_list).performClick();
        MatchRankActivity rank = TestSupport.launch(MatchRankActivity.class, started(activity, MatchRankActivity.class));
        LinearLayout ranking = (LinearLayout) rank.findViewById(R.id.list_view);
        // The ranking holds two rows once loaded, and ALICE is in the second, which matches her
        // rank of 2.
        TestSupport.waitUntil("ranking", () -> ranking.getChildCount() == 2);
        assertEquals("Alice", text(ranking.getChildAt(1), R.id.txt_name));
    }

    @Test
    public void hallLinksTappedBeforeTheHallArrivesOpenNothing() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // The test has no assertions of its own; it hands TradeActivity and its search and analyze
        // buttons to TestSupport.tapBeforeReplies.
        TestSupport.tapBeforeReplies(TradeActivity.class, R.id.img_search, R.id.img_analyze);
    }

    @Test
    public void loggedOutButtonsGoThroughLogin() throws Exception {
        StockContestActivity activity = (StockContestActivity) tradeTab().get();
        TestSupport.waitUntil("hall", () -> text(activity, R.id.txt_rank).equals("--"));

        // Logged out, the sell button goes to login with srcType 8, the contest id as a long srcId
        // of 1, and type 1.
        activity.findViewById(R.id.img_sell).performClick();
        Intent next = started(activity, LoginInadvanceActivity.class);
        assertEquals(8, next.getIntExtra("srcType", -1));
        assertEquals(1L, next.getLongExtra("srcId", 0));
        assertEquals(1, next.getIntExtra("type", -1));

        // The search button goes to login with srcType 7 and carries the query page's URL for
        // contest 1.
        activity.findViewById(R.id.img_search).performClick();
        next = started(activity, LoginInadvanceActivity.class);
        assertEquals(7, next.getIntExtra("srcType", -1));
        assertEquals("https://app.stock.example/mock/query.html?matchId=1", next.getStringExtra("url"));

        // Logging in opens the same link in WebActivity, which sends the session with it.
        LoginInadvanceActivity login = TestSupport.launch(LoginInadvanceActivity.class, next);
        // enterMobile is shared with LoginInadvanceActivityTest, so a change to it affects this
        // flow too.
        LoginInadvanceActivityTest.enterMobile(login, TestSupport.ALICE, R.id.layout_login);
        TestSupport.type(login, R.id.edit_password, TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("login", () -> login.isFinishing());
        WebActivity web = TestSupport.launch(WebActivity.class, started(login, WebActivity.class));
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals(next.getStringExtra("url"), page.getLastLoadedUrl());
        // The only extra header is the token that ConfigManager holds after this login.
        assertEquals(Collections.singletonMap("Http-X-User-Access-Token", GalnoDexApplication.getConfigManager().getToken()),
                page.getLastAdditionalHttpHeaders());
        assertTrue(TestSupport.page(page.getLastLoadedUrl()).contains("E1000"));
    }
}
