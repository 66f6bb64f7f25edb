/*
 * Checks TransferDetailActivity for transfer 8001: the figures it shows, its product link to
 * FinancialDetailActivity with id 6001, and where the transfer button goes for a logged-out
 * visitor, for CAROL and for ALICE. The launch helper is also used by TransferConfirmActivityTest.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.galnodex.android.stock.TestSupport.intent;
import static com.galnodex.android.stock.FinanceSteps.launchLoaded;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20: a transfer's detail and its product link; the J21 transfer button's routing by login and
 * member step.
 */
@RunWith(AppTestRunner.class)
public class TransferDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void showsTheTransferAndOpensItsProduct() throws Exception {
        TransferDetailActivity activity = launch(8001);
        assertEquals("Steady Income 90", text(activity, R.id.txt_transfer_detail_title));
        assertEquals("19,900.00", text(activity, R.id.txt_total_value));
        assertEquals("8.50%", text(activity, R.id.txt_year_interest));
        assertEquals("20,000 yuan", text(activity, R.id.txt_transfer_capital));
        assertEquals("110 days", text(activity, R.id.txt_left_days));
        assertTrue(activity.findViewById(R.id.btn_transfer).isClickable());

        activity.findViewById(R.id.txt_name).performClick();
        Intent product = started(activity, FinancialDetailActivity.class);
        // The product id is read as a long, so an int extra would fall back to the default of 0
        // and fail.
        assertEquals(6001L, product.getLongExtra("id", 0));
    }

    @Test
    public void transferButtonRoutesByLoginAndMemberStep() throws Exception {
        TransferDetailActivity activity = launch(8001);
        // Logged out, the button goes to login with srcType 3 and srcId 8001, and the detail
        // finishes.
        activity.findViewById(R.id.btn_transfer).performClick();
        Intent login = started(activity, LoginInadvanceActivity.class);
        assertEquals(3, login.getIntExtra("srcType", 0));
        assertEquals(8001L, login.getLongExtra("srcId", 0));
        assertTrue(activity.isFinishing());

        TestSupport.login(TestSupport.CAROL);
        activity = launch(8001);
        // CAROL is sent to VerifyNameActivity with the same srcType 3, and the detail also
        // finishes.
        activity.findViewById(R.id.btn_transfer).performClick();
        Intent verify = started(activity, VerifyNameActivity.class);
        assertEquals(3, verify.getIntExtra("srcType", 0));
        assertTrue(activity.isFinishing());

        TestSupport.login(TestSupport.ALICE);
        activity = launch(8001);
        // ALICE gets TransferConfirmActivity started for a result under TRANSFER_CONFIRM. The
        // detail stays open so it can receive that result, which TransferConfirmActivityTest
        // relies on to close it.
        activity.findViewById(R.id.btn_transfer).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransferConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(8001L, confirm.intent.getLongExtra("srcId", 0));
        assertEquals(TransferDetailActivity.TRANSFER_CONFIRM, confirm.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buttonsTappedBeforeTheDetailArrivesDoNothing() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Unlike the calls that pass only a class, this one passes an intent, so the detail has id
        // 8001 to request.
        TestSupport.tapBeforeReplies(TransferDetailActivity.class, intent(TransferDetailActivity.class, "id", 8001),
                R.id.txt_name, R.id.btn_calc, R.id.btn_transfer);
    }

    /**
     * The id goes in as a long extra named id, and the title view is the one that launchLoaded is
     * given to wait on.
     */
    static TransferDetailActivity launch(long id) throws Exception {
        return launchLoaded(TransferDetailActivity.class, intent(TransferDetailActivity.class, "id", id), R.id.txt_transfer_detail_title);
    }
}
