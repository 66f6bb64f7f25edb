package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/**
 * J23: the trading hall shows the member's figures in the running contest and sends its buttons
 * to the entrust, ranking and detail screens, or through login first.
 */
@RunWith(AppTestRunner.class)
public class TradeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    private static String text(TradeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHallAndOpensTheContestScreens() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final TradeActivity activity = TestSupport.launch(TradeActivity.class);
        TestSupport.waitUntil("hall", () -> text(activity, R.id.txt_rank).equals("1"));
        assertEquals("101,470.00", text(activity, R.id.txt_total_asset));
        assertEquals("1.47%", text(activity, R.id.txt_total_rate));
        assertEquals("87,550.00", text(activity, R.id.txt_avaliable_balance));

        activity.findViewById(R.id.img_buy).performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(EntrustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(0, next.getIntExtra("type", -1));

        activity.findViewById(R.id.layout_champion_list).performClick();
        next = TestSupport.nextStarted(activity);
        assertEquals(MatchRankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("id", 0));

        activity.findViewById(R.id.layout_competition_details).performClick();
        next = TestSupport.nextStarted(activity);
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("id", 0));
    }

    @Test
    public void loggedOutButtonsGoThroughLogin() throws Exception {
        final TradeActivity activity = TestSupport.launch(TradeActivity.class);
        TestSupport.waitUntil("hall", () -> text(activity, R.id.txt_rank).equals("--"));

        activity.findViewById(R.id.img_sell).performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(LoginInadvanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("srcType", -1));
        assertEquals(1L, next.getLongExtra("srcId", 0));
        assertEquals(1, next.getIntExtra("type", -1));

        activity.findViewById(R.id.img_search).performClick();
        next = TestSupport.nextStarted(activity);
        assertEquals(LoginInadvanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("srcType", -1));
        assertEquals("https://app.stock.example/mock/query.html?matchId=1", next.getStringExtra("url"));
    }
}
