/*
 * Tests the contest ranking and detail screens, each opened by the open helper with a long contest
 * id, against a reset test server. The ranking test waits for two rows and checks their order and
 * formatted asset text. The detail test walks three contests in one method: logged out, signing up
 * leads to login; logged in on a running contest, the same button opens trading with the contest
 * id; a finished contest's button shows its state and is not clickable. The last test passes the
 * rule layout and the action button to a support helper that taps them before the server replies.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J28 the contest ranking and J29 the contest details (signing up: StockContestActivityTest).
 */
@RunWith(AppTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    private static <T extends Activity> T open(Class<T> type, long id) throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), type);
        // Put as a long; the detail screen later passes the id on to the trade screen as a String.
        intent.putExtra("id", id);
        return TestSupport.launch(type, intent);
    }

    @Test
    public void ranksThePlayersByAsset() throws Exception {
        MatchRankActivity activity = open(MatchRankActivity.class, 1);
        final LinearLayout list = (LinearLayout) activity.findViewById(R.id.list_view);
        // Waiting for exactly two children also confirms no extra rows are added.
        TestSupport.waitUntil("rank", () -> list.getChildCount() == 2);
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // Assets are shown with thousands separators, two decimals and a unit suffix.
        assertEquals("101,470.00 yuan", ((TextView) list.getChildAt(0).findViewById(R.id.txt_fund_assert)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void theButtonFollowsTheContestState() throws Exception {
        // Logged out: the sign-up goes to login.
        MatchDetailActivity activity = open(MatchDetailActivity.class, 2);
        final Button open = (Button) activity.findViewById(R.id.btn_apply);
        // The button text changes once the detail has loaded, so waiting on it makes the click act
        // on loaded state.
        TestSupport.waitUntil("detail", () -> open.getText().toString().equals("Sign up now"));
        open.performClick();
        assertEquals(LoginInadvanceActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());

        // A player of a running contest trades.
        TestSupport.login(TestSupport.ALICE);
        // The login comes before this launch so the new screen sees the member as a player.
        activity = open(MatchDetailActivity.class, 1);
        final Button trade = (Button) activity.findViewById(R.id.btn_apply);
        TestSupport.waitUntil("detail", () -> trade.getText().toString().equals("Trade"));
        trade.performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(EntrustActivity.class.getName(), next.getComponent().getClassName());
        // The contest id reaches the trade screen as the String "1", though it was sent as a long.
        assertEquals("1", next.getStringExtra("id"));

        // A finished contest only shows its state.
        activity = open(MatchDetailActivity.class, 3);
        final Button ended = (Button) activity.findViewById(R.id.btn_apply);
        TestSupport.waitUntil("detail", () -> ended.getText().toString().equals("Finished"));
        assertFalse(ended.isClickable());
        // The participant count field is only checked to contain 2, not matched exactly.
        assertTrue(((TextView) activity.findViewById(R.id.txt_real_number)).getText().toString().contains("2"));
    }

    @Test
    public void tapsBeforeTheDetailArrivesDoNothing() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Contest 1 is the running contest the logged-in member plays, so the button would lead to
        // trading once loaded.
        TestSupport.tapBeforeReplies(MatchDetailActivity.class, TestSupport.intent(MatchDetailActivity.class, "id", 1),
                R.id.layout_rule, R.id.btn_apply);
    }
}
