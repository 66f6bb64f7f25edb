/*
 * Checks the finance page of MySpaceActivity, found by scanning the support fragments for
 * MyFinanceFragment. ALICE's account must show its totals, and each row must open its money
 * screen. CAROL, with setup unfinished, gets a CustomRoundDialog from withdraw and charge instead
 * of a new screen. Each test waits until the total asset text is filled, because the account loads
 * asynchronously.
 */
package com.galnodex.android.stock.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.AutomateActivity;
import com.galnodex.android.stock.activity.ChargeActivity;
import com.galnodex.android.stock.activity.ManageBankCardActivity;
import com.galnodex.android.stock.activity.MyAssetActivity;
import com.galnodex.android.stock.activity.MyFinancialActivity;
import com.galnodex.android.stock.activity.MyRedPacketActivity;
import com.galnodex.android.stock.activity.MySpaceActivity;
import com.galnodex.android.stock.activity.MyTransferActivity;
import com.galnodex.android.stock.activity.VerifyNameActivity;
import com.galnodex.android.stock.activity.WithdrawActivity;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J36: my finance overview (page 1 of MySpaceActivity) shows the account's figures and its rows
 * open the money screens; with setup unfinished, charge and withdraw lead to the setup instead.
 */
@RunWith(AppTestRunner.class)
public class MyFinanceFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void showsTheAccountAndOpensItsScreens() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MySpaceActivity activity = TestSupport.launch(MySpaceActivity.class);
        final View page = financePage(activity);
        TestSupport.waitUntil("account", () -> text(page, R.id.txt_total_asset).length() > 0);
        // 10,000 balance + 200 frozen + 10,000 in a financial product
        assertEquals("20,200.00", text(page, R.id.txt_total_asset));
        // The position figure is the 10,000 held in the financial product.
        assertEquals("10,000.00", text(page, R.id.txt_position_asset));
        assertEquals("2.30", text(page, R.id.txt_today_income));
        // The balance line is the account_balance label, one space, then the formatted amount.
        assertEquals(activity.getString(R.string.account_balance) + " 10,000.00", text(page, R.id.txt_can_use_balance));

        // rows and screens are parallel arrays: the row at index i must open the screen at the
        // same index. A new row needs its screen added at the same place.
        int[] rows = {R.id.layout_total_asset, R.id.btn_automate, R.id.btn_transfer, R.id.btn_financial, R.id.btn_coupon,
                R.id.btn_bank, R.id.btn_charge, R.id.btn_withdraw};
        Class<?>[] screens = {MyAssetActivity.class, AutomateActivity.class, MyTransferActivity.class, MyFinancialActivity.class,
                MyRedPacketActivity.class, ManageBankCardActivity.class, ChargeActivity.class, WithdrawActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            Intent intent = TestSupport.nextStarted(activity);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (rows[i] == R.id.btn_coupon) {
                // The coupon row must pass memberStep 0; the default of -1 makes a missing extra
                // fail the check.
                assertEquals(0, intent.getIntExtra("memberStep", -1));
            }
        }
    }

    @Test
    public void unfinishedSetupRoutesChargeAndWithdrawToIt() throws Exception {
        // CAROL's account has not finished the bank setup, which changes where withdraw and charge
        // lead.
        TestSupport.login(TestSupport.CAROL);
        MySpaceActivity activity = TestSupport.launch(MySpaceActivity.class);
        final View page = financePage(activity);
        TestSupport.waitUntil("account", () -> text(page, R.id.txt_total_asset).length() > 0);

        page.findViewById(R.id.btn_withdraw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomRoundDialog);
        assertEquals(activity.getString(R.string.fastpay_no_bind), ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        // While the dialog is up nothing has been started yet; only its positive button moves on.
        assertNull(TestSupport.nextStarted(activity));
        dialog.findViewById(R.id.btn_positive).performClick();
        // Confirming the dialog leads to name verification, the first setup step.
        started(activity, VerifyNameActivity.class);

        page.findViewById(R.id.btn_charge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        // Cancelling the charge dialog leaves the member where they are, with no screen started.
        assertNull(TestSupport.nextStarted(activity));
    }

    /**
     * Fails the test with an AssertionError if MySpaceActivity holds no MyFinanceFragment.
     */
    private static View financePage(MySpaceActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFinanceFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no MyFinanceFragment");
    }

    /**
     * Reads a TextView's text under the given page view.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
