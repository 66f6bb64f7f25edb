/*
 * Checks the asset screen and the account log with a reset server and one member logged in before
 * each test. The log activity holds three fragments, one per segment; waitForRows finds a
 * fragment's list by class and waits for its row count without header views. The filter test
 * starts the filter screen with the intent the log built, reads its result and feeds that result
 * back into the log. The paging test adds log rows through subscriptions, then scrolls to the end
 * repeatedly and checks that the next page is loaded once and no further load follows.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.fragment.AccountLogChargeFragment;
import com.galnodex.android.stock.fragment.AccountLogFreezeFragment;
import com.galnodex.android.stock.fragment.AccountLogFundFragment;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.galnodex.android.stock.FinanceSteps.runDelayed;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J37: the asset breakdown, the account log's three tabs, its filter screen and its paging.
 */
@RunWith(AppTestRunner.class)
public class MyAssetActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        // Logging in here makes every screen below read the same member's stored data.
        TestSupport.login(TestSupport.ALICE);
    }

    @Test
    public void showsTheBreakdownAndOpensTheLog() throws Exception {
        final MyAssetActivity activity = TestSupport.launch(MyAssetActivity.class);
        // Waiting for non-empty net assets keeps the comparisons below from running before the
        // reply is shown.
        TestSupport.waitUntil("asset", () -> text(activity, R.id.txt_net_assets).length() > 0);
        assertEquals("20,200.00", text(activity, R.id.txt_net_assets));
        assertEquals("10,200.00", text(activity, R.id.txt_current_balance));
        assertEquals("10,000.00", text(activity, R.id.txt_can_use_balance));
        assertEquals("200.00", text(activity, R.id.txt_other_frezen));
        assertEquals("159.00", text(activity, R.id.txt_total_profit));

        activity.findViewById(R.id.layout_net_assets_form).performClick();
        // Tapping the form opens an info dialog, taken here as the latest dialog shown.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof CustomRoundDialog);
        assertEquals(activity.getString(R.string.net_assets_form), text(info, R.id.txt_title));

        activity.findViewById(R.id.btn_view).performClick();
        started(activity, AccountLogActivity.class);
    }

    @Test
    public void logTabsAndTheFilter() throws Exception {
        AccountLogActivity activity = TestSupport.launch(AccountLogActivity.class);
        // The fund and charge fragments load without any tab switch; the freeze fragment is
        // checked only after its segment is tapped.
        waitForRows(activity, AccountLogFundFragment.class, 5);
        waitForRows(activity, AccountLogChargeFragment.class, 2);
        ViewGroup segments = (ViewGroup) activity.findViewById(R.id.segment_bar);
        segments.getChildAt(2).performClick();
        // Pending delayed work is run after the switch, before the freeze rows are awaited.
        runDelayed();
        waitForRows(activity, AccountLogFreezeFragment.class, 1);
        segments.getChildAt(0).performClick();

        activity.findViewById(R.id.btn_filter).performClick();
        Intent toFilter = started(activity, FilterActivity.class);
        // -1 in each slot means nothing is chosen yet in either filter group.
        assertArrayEquals(new int[] {-1, -1}, toFilter.getIntArrayExtra("indexs"));
        assertEquals(Arrays.asList("All time", "Last 7 days", "Last month", "Last 3 months"),
                toFilter.getStringArrayListExtra("gmtCreateRanges"));

        FilterActivity filter = TestSupport.launch(FilterActivity.class, toFilter);
        ViewGroup groups = (ViewGroup) filter.findViewById(R.id.layout_groups);
        assertEquals(2, groups.getChildCount());
        ((RadioGroup) groups.getChildAt(0).findViewById(R.id.radio_group)).getChildAt(1).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertArrayEquals(new int[] {1, -1}, shadowOf(filter).getResultIntent().getIntArrayExtra("indexs"));

        // The last 7 days hold the withdrawal (3 days ago) and the interest (yesterday).
        shadowOf(activity).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The fund list is fetched again with the range and drops from 5 rows to 2.
        waitForRows(activity, AccountLogFundFragment.class, 2);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        // 21 subscriptions write 21 more log rows: 26 in all, 20 to a page.
        for (int i = 0; i < 21; i++) {
            subscribe();
        }
        AccountLogActivity activity = TestSupport.launch(AccountLogActivity.class);
        // The first page fills exactly the page size of 20.
        final ListView list = waitForRows(activity, AccountLogFundFragment.class, 20);
        // A fling reports its end twice (settling, then idle) before page 2 comes back.
        TestSupport.beforeReplies(() -> {
            scrollToEnd(list);
            scrollToEnd(list);
            return null;
        });
        // Page 2 brings the remaining 6 rows, 26 in all.
        TestSupport.waitUntil("page 2", () -> rows(list) >= 26);
        // A scroll at the real end must not fetch again: after settling, the count stays 26.
        scrollToEnd(list);
        TestSupport.settle(500);
        assertEquals(26, rows(list));
    }

    private static void subscribe() throws Exception {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("financialId", 6001);
        datas.put("amount", 10000);
        datas.put("transPwd", "123456");
        // A one-element array lets the callback hand the reply out for the wait below.
        final Response[] response = new Response[1];
        GalnoDexApplication.getLoanManager().payFinancial(datas, (r, result) -> response[0] = r);
        TestSupport.waitUntil("subscription", () -> response[0] != null);
        // Each subscription must succeed; on failure the server's message becomes the assert text.
        assertTrue(response[0].getMessage(), response[0].isSuccess());
    }

    private static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last row moves the list to its end; delayed work then runs before the idle
        // state reaches the list's scroll listener.
        list.setSelection(list.getCount() - 1);
        runDelayed();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static ListView waitForRows(AccountLogActivity activity, Class<? extends Fragment> type, final int count) throws Exception {
        ListView found = null;
        // Fragments are matched by class; if several matched, the last one would be used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = (ListView) fragment.getView().findViewById(R.id.listview);
            }
        }
        // Copied to a final local for the lambda; a null list keeps the condition false rather
        // than throwing here.
        final ListView list = found;
        TestSupport.waitUntil(type.getSimpleName() + " rows", () -> list != null && rows(list) == count);
        return list;
    }

    private static int rows(ListView list) {
        // A ListView counts header views as items, so they are subtracted: 21 items with one
        // header give 20 rows.
        return list.getCount() - list.getHeaderViewsCount();
    }
}
