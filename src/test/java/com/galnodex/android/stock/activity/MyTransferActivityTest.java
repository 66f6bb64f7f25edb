/*
 * Walks through a member's financial holdings and their transfers against the test server. A
 * holding row opens MyTransferPositionActivity for a result with the position and product ids.
 * There a price is typed and rated, and confirmed through a CustomRoundDialog. The result is then
 * handed back to MyTransferActivity through deliver(), which waits for both pull-to-refresh
 * headers before the list screen reloads. A row on the transfers tab opens
 * MyTransferDetailActivity, where the transfer is cancelled and the transfers list is awaited back
 * down to 0 rows. Further tests cover a price typed before the position reply, taps made before
 * the detail reply, a holding already on sale, and the MyFinancialActivity tabs.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.FinanceSteps.open;
import static com.galnodex.android.stock.FinanceSteps.runDelayed;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J38: my financial holdings, and my transfers: a holding put up for transfer at a price, then
 * the transfer cancelled from its detail; a holding already on sale cannot be put up again.
 */
@RunWith(AppTestRunner.class)
public class MyTransferActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void putsAHoldingUpForTransferAndCancelsIt() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // FinanceSteps.open launches the screen from an explicit Intent.
        MyTransferActivity activity = open(MyTransferActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTransferActivity.class));
        ListView holds = waitForRows(activity, R.id.listview_hold, 1);
        holds.performItemClick(null, 0, 0);
        // The holding row starts its screen for a result, so the Intent is taken from the
        // for-result queue; the same Intent is later passed to deliver() as the request.
        ShadowActivity.IntentForResult toPosition = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7001L, toPosition.intent.getLongExtra("positionId", 0));
        assertEquals(6001L, toPosition.intent.getLongExtra("financialId", 0));

        final MyTransferPositionActivity position = TestSupport.launch(MyTransferPositionActivity.class, toPosition.intent);
        // The position reply is asynchronous, so the test polls until the transfer amount is
        // filled before it reads any field.
        TestSupport.waitUntil("position", () -> text(position, R.id.txt_transfer_amount).length() > 0);
        assertEquals("100", text(position, R.id.txt_transfer_amount));
        assertEquals("10,000.00 yuan", text(position, R.id.txt_amount));
        // An empty price is refused before any dialog.
        position.findViewById(R.id.btn_confirm).performClick();
        assertEquals(position.getString(R.string.transfer_price_hint), ShadowToast.getTextOfLatestToast());
        // Only the confirmation dialog is a CustomRoundDialog, so this checks that the empty price
        // stopped the flow at the toast.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomRoundDialog);

        // (10,000 - 10,000 + 70 unsettled) x 365 / (10,000 x 110 days)
        ((EditText) position.findViewById(R.id.edit_price)).setText("10000");
        // With the formula above, 70 x 365 = 25,550 and 10,000 x 110 = 1,100,000. The quotient
        // 0.023227 shows as 2.32%, and endsWith leaves out any label before the number.
        assertTrue(text(position, R.id.txt_year_interest).endsWith("2.32%"));
        position.findViewById(R.id.btn_confirm).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation text is built from the same resource with the typed price as a string
        // and the amount 100 as a number, matching the arguments the screen is expected to pass.
        assertEquals(position.getString(R.string.ask_transfer_position, "10000", 100), text(ask, R.id.txt_content));
        ask.findViewById(R.id.btn_positive).performClick();
        // Finishing is the sign that the transfer reply arrived; the screen also sets RESULT_OK,
        // which the list screen later receives.
        TestSupport.waitUntil("transfer made", position::isFinishing);
        assertEquals("Your position is now for sale", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(position).getResultCode());

        // Hands the position screen's RESULT_OK back to the list screen. The test then switches to
        // tab 1 and waits for the new transfer row.
        deliver(activity, toPosition.intent, Activity.RESULT_OK);
        ((TabLayout) activity.findViewById(R.id.tab_title)).getTabAt(1).select();
        ListView trans = waitForRows(activity, R.id.listview_trans, 1);
        trans.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(activity).getNextStartedActivityForResult();
        // Only the started component is checked here; the Intent is reused unchanged to launch the
        // detail screen.
        assertEquals(MyTransferDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());

        final MyTransferDetailActivity detail = TestSupport.launch(MyTransferDetailActivity.class, toDetail.intent);
        TestSupport.waitUntil("detail", () -> text(detail, R.id.txt_name).length() > 0);
        assertEquals("Steady Income 90", text(detail, R.id.txt_name));
        assertEquals("10,000.00", text(detail, R.id.txt_total_value));
        detail.findViewById(R.id.btn_cancel).performClick();
        // The cancel button opens a confirmation dialog, and only its positive button sends the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestSupport.waitUntil("cancelled", detail::isFinishing);
        assertEquals("Transfer cancelled", ShadowToast.getTextOfLatestToast());

        deliver(activity, toDetail.intent, Activity.RESULT_CANCELED);
        // After the result is delivered, the transfers list is awaited down to 0 rows: the
        // cancelled transfer is gone after the reload.
        waitForRows(activity, R.id.listview_trans, 0);
    }

    @Test
    public void aPriceTypedBeforeThePositionArrivesIsRatedWhenItDoes() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTransferPositionActivity.class)
                .putExtra("positionId", 7001L).putExtra("financialId", 6001L);
        // beforeReplies launches the screen and types the price before the server's replies are
        // let through. The rate must therefore be computed when the position arrives, not only
        // when the text changes.
        final MyTransferPositionActivity position = TestSupport.beforeReplies(() -> {
            MyTransferPositionActivity activity = TestSupport.launch(MyTransferPositionActivity.class, intent);
            ((EditText) activity.findViewById(R.id.edit_price)).setText("10000");
            return activity;
        });
        TestSupport.waitUntil("position", () -> text(position, R.id.txt_transfer_amount).length() > 0);
        // Same 2.32% as the flow above, since the same position and price give the same figures.
        assertTrue(text(position, R.id.txt_year_interest).endsWith("2.32%"));
    }

    @Test
    public void detailLinksTappedBeforeTheDetailArrivesOpenNothing() throws Exception {
        TestSupport.login(TestSupport.BOB);
        // Taps the name and the protocol link before the detail reply arrives; per the test's
        // name, neither tap may start anything.
        TestSupport.tapBeforeReplies(MyTransferDetailActivity.class, TestSupport.intent(MyTransferDetailActivity.class, "id", 1),
                R.id.txt_name, R.id.txt_protocol);
    }

    @Test
    public void aHoldingOnSaleCannotBeTransferredAgain() throws Exception {
        TestSupport.login(TestSupport.BOB);
        MyTransferActivity activity = open(MyTransferActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTransferActivity.class));
        waitForRows(activity, R.id.listview_trans, 2);
        // Bob's first holding is already on sale. Tapping it must show the "cannot transfer" toast
        // and start no activity, which nextStarted returning null confirms.
        waitForRows(activity, R.id.listview_hold, 2).performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.ms_my_transfer_cannot_trans), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(activity));
    }

    @Test
    public void listsMyFinancialHoldings() throws Exception {
        TestSupport.login(TestSupport.BOB);
        MyFinancialActivity activity = TestSupport.launch(MyFinancialActivity.class);
        waitForRows(activity, R.id.listview_hold, 2);
        // Bob has no rows in the passaway list, so tab 1 below must show its empty text.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_passaway)).getCount());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        tabs.getTabAt(1).select();
        // Selecting tab 1 swaps the two layouts rather than refilling one list: the holdings
        // layout is hidden and the passaway layout is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_hold).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_passaway).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_passaway_empty).getVisibility());
    }

    /** Delivers the result once both refresh headers are back, or the reload they start is ignored. */
    private static void deliver(final MyTransferActivity activity, Intent request, int resultCode) throws Exception {
        // Each poll first runs delayed work with runDelayed(), since the headers only stop
        // refreshing once their posted tasks have run.
        TestSupport.waitUntil("refresh done", () -> {
            runDelayed();
            return !((PtrFrameLayout) activity.findViewById(R.id.ptr_hold)).isRefreshing()
                    && !((PtrFrameLayout) activity.findViewById(R.id.ptr_trans)).isRefreshing();
        });
        shadowOf(activity).receiveResult(request, resultCode, null);
        // Runs the delayed work the delivered result starts, so the caller's following wait sees
        // the reloaded rows.
        runDelayed();
    }

    private static ListView waitForRows(Activity activity, int id, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        // Page 1 invalidates the list, whose count then waits for a layout: ask the adapter.
        TestSupport.waitUntil("rows", () -> list.getAdapter().getCount() == count);
        return list;
    }
}
