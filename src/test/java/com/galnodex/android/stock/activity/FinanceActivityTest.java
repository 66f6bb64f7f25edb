/*
 * Drives FinanceActivity under Robolectric, starting every test from a fresh server. Each test
 * launches the screen and waits until the financial or transfer fragment's list holds its expected
 * number of rows. It then clicks a row or the income header and checks which activity is started
 * and with what extras. The login test also feeds the login screen's result back by hand, so the
 * header's reload after a login can be checked.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.fragment.FinancialFragment;
import com.galnodex.android.stock.fragment.TransferFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.galnodex.android.stock.FinanceSteps.open;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16 and J19: the finance tab lists financial products and transfers under today's income, and
 * a row opens its detail. Logged out, the income header asks for a login and reloads after it.
 */
@RunWith(AppTestRunner.class)
public class FinanceActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from freshServer, and its fixed expectations (Alice's 2.30 income,
        // products from 6001, transfers 8001 and 8002) are written against that data.
        TestSupport.freshServer();
    }

    @Test
    public void listsFinancialProductsAndOpensOne() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Alice logs in before the launch, so the header is expected to show 2.30 on the first
        // load, with no reload needed.
        FinanceActivity activity = launchFinance();
        ListView list = waitForRows(activity, FinancialFragment.class, 3);
        assertEquals("2.30", text(activity, R.id.txt_today_income));

        // Position 0 is the first product row, and its detail must be opened with id 6001 as a
        // long extra.
        list.performItemClick(null, 0, 0);
        Intent intent = started(activity, FinancialDetailActivity.class);
        assertEquals(6001L, intent.getLongExtra("id", 0));
    }

    @Test
    public void listsTransfersAndOpensOne() throws Exception {
        FinanceActivity activity = launchFinance();
        // Newest first: 8002 then 8001.
        waitForRows(activity, TransferFragment.class, 2).performItemClick(null, 1, 1);
        Intent intent = started(activity, TransferDetailActivity.class);
        assertEquals(8001L, intent.getLongExtra("id", 0));
    }

    @Test
    public void incomeHeaderAsksForLoginAndReloadsAfterIt() throws Exception {
        final FinanceActivity activity = launchFinance();
        waitForRows(activity, FinancialFragment.class, 3);
        assertEquals("0.00", text(activity, R.id.txt_today_income));

        // Logged out, a tap on the header must start the login screen for a result, with srcType 1
        // and request code 3.
        activity.findViewById(R.id.layout_today_income).performClick();
        Intent login = started(activity, LoginInadvanceActivity.class);
        assertEquals(1, login.getIntExtra("srcType", 0));
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The login is made through TestSupport first, and RESULT_OK is then fed back as the login
        // screen would return it. The header is polled with waitUntil rather than read at once,
        // until it reloads to 2.30.
        TestSupport.login(TestSupport.ALICE);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TestSupport.waitUntil("income after login", () -> "2.30".equals(text(activity, R.id.txt_today_income)));

        // Logged in, the header does nothing.
        activity.findViewById(R.id.layout_today_income).performClick();
        // A null from nextStarted shows that the tap started no activity.
        assertNull(TestSupport.nextStarted(activity));
    }

    private static FinanceActivity launchFinance() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FinanceActivity.class);
        // Adds operate=refresh to the launch intent and hands it to FinanceSteps.open.
        return open(FinanceActivity.class, intent.putExtra("operate", "refresh"));
    }

    /**
     * Takes the first attached fragment of the given type and waits until the adapter of its
     * listview holds exactly count rows, then returns that list. With no fragment of that type it
     * throws an AssertionError naming the type. Example: waitForRows(activity,
     * TransferFragment.class, 2) returns once the transfer list shows 2 rows.
     */
    private static ListView waitForRows(FinanceActivity activity, Class<? extends Fragment> type, final int count) throws Exception {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                final ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
                TestSupport.waitUntil(type.getSimpleName(), () -> list.getAdapter().getCount() == count);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
