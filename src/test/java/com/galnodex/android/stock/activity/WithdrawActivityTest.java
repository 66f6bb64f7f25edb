/*
 * Drives the withdraw, withdraw-success, withdraw-record and charge screens on Robolectric,
 * against a fresh stub server with ALICE logged in. Each flow opens a screen, types an amount,
 * clicks confirm and answers the trade-password dialog with pay(). payError() then waits for the
 * dialog that follows a refused payment. Started intents are only captured through
 * TestSupport.nextStarted, not run, so the success screen is launched by hand from the captured
 * intent and its result is fed back with receiveResult.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J42: withdrawing cash to ALICE's card with the trade password, the records, and a fast-pay
 * charge.
 */
@RunWith(AppTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server is reset before every test, so each one starts from the balance of 10,000.00
        // that the tests assert.
        TestSupport.freshServer();
        TestSupport.login(TestSupport.ALICE);
    }

    /**
     * The balance is loaded asynchronously, so open() polls until its text is filled. Without this
     * wait, later reads of the screen could see empty views.
     */
    private static WithdrawActivity open() throws Exception {
        final WithdrawActivity activity = TestSupport.launch(WithdrawActivity.class);
        final TextView balance = (TextView) activity.findViewById(R.id.txt_can_use_balance);
        TestSupport.waitUntil("init", () -> balance.getText().length() > 0);
        return activity;
    }

    /** Types the trade password into the pay dialog now showing and confirms it. */
    private static void pay(String password) {
        // This takes whatever dialog was shown last, so it must be called right after the click
        // that shows the pay dialog. The assertion fails fast if that dialog is already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Waits for PayUtils' error dialog and returns its text. */
    private static String payError(final Dialog pay) throws Exception {
        // A refusal is recognised as a newer dialog than the given pay dialog that also has a
        // txt_content view. That is why callers capture the pay dialog before calling pay().
        TestSupport.waitUntil("pay error", () -> ShadowDialog.getLatestDialog() != pay
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_content) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void withdrawsAfterRetryingTheTradePassword() throws Exception {
        final WithdrawActivity activity = open();
        assertEquals("Merchants Bank (card ending 6789)", ((TextView) activity.findViewById(R.id.txt_bank_name)).getText().toString());
        // Confirm stays disabled until an amount is typed; typing "100" enables it.
        assertFalse(activity.findViewById(R.id.btn_confirm).isClickable());
        ((EditText) activity.findViewById(R.id.edit_amount)).setText("100");
        assertTrue(activity.findViewById(R.id.btn_confirm).isClickable());
        activity.findViewById(R.id.btn_confirm).performClick();
        // The pay dialog is kept here so payError() can tell it apart from the error dialog that
        // follows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pay("000000");
        assertEquals("Wrong trade password", payError(dialog));
        // Dismissing the error must bring up a pay dialog again, because pay() asserts that the
        // latest dialog is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        pay("123456");
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries out the intent
        // that the activity starts once the withdrawal succeeds.
        TestSupport.waitUntil("withdraw", () -> (next[0] = TestSupport.nextStarted(activity)) != null);
        assertEquals(WithdrawSuccessActivity.class.getName(), next[0].getComponent().getClassName());

        WithdrawSuccessActivity success = TestSupport.launch(WithdrawSuccessActivity.class, next[0]);
        // The success screen's date text must end with the getMoneyDate extra it was started with.
        assertTrue(((TextView) success.findViewById(R.id.txt_get_money_date)).getText().toString()
                .endsWith(next[0].getStringExtra("getMoneyDate")));
        success.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // The success screen's RESULT_OK is handed back by hand, and the withdraw screen must
        // finish on receiving it.
        shadowOf(activity).receiveResult(next[0], Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // A newly opened screen shows 10,000.00 − 100 = 9,900.00.
        assertEquals("Can withdraw 9,900.00 yuan", ((TextView) open().findViewById(R.id.txt_can_use_balance)).getText().toString());
    }

    @Test
    public void refusesMissingZeroAndUncoveredAmounts() throws Exception {
        WithdrawActivity activity = open();
        assertEquals("Can withdraw 10,000.00 yuan", ((TextView) activity.findViewById(R.id.txt_can_use_balance)).getText().toString());
        EditText amount = (EditText) activity.findViewById(R.id.edit_amount);
        activity.findViewById(R.id.btn_confirm).performClick();
        // With nothing typed, a toast asks for an amount and no pay dialog opens.
        assertEquals(activity.getString(R.string.withdraw_amount_hint), ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        activity.findViewById(R.id.btn_confirm).performClick();
        // An amount of zero is refused with a different toast, still before any password is asked.
        assertEquals(activity.getString(R.string.input_amount_tip), ShadowToast.getTextOfLatestToast());

        // 10,000.01 is one fen over the balance. It passes the local checks and is refused only
        // after the trade password is entered, and no next screen starts.
        amount.setText("10000.01");
        activity.findViewById(R.id.btn_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pay("123456");
        assertEquals("Your balance is not enough", payError(dialog));
        assertTrue(TestSupport.nextStarted(activity) == null);
    }

    @Test
    public void theOrderCarriesTheTypedAmountToTheCent() throws Exception {
        WithdrawActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_amount)).setText("0.29");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.pay_amount, "0.29"), TestSupport.text(ShadowDialog.getLatestDialog(), R.id.txt_pay_amount));
    }

    @Test
    public void listsTheWithdrawalRecords() throws Exception {
        WithdrawActivity activity = open();
        activity.findViewById(R.id.txt_withdraw_record).performClick();
        Intent next = TestSupport.nextStarted(activity);
        WithdrawRecordActivity records = TestSupport.launch(WithdrawRecordActivity.class, next);
        // The list refreshes itself 150 ms after it opens. The header's scroll would repost
        // itself forever on the paused clock, so it is given nothing to scroll.
        ((PtrFrameLayout) records.findViewById(R.id.ptr_refresh)).setRatioOfHeaderHeightToRefresh(0);
        // Idling 200 ms on the paused main looper runs the refresh that is posted 150 ms after
        // opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView list = (ListView) records.findViewById(R.id.listview);
        // The fresh server holds exactly one withdrawal record, and its row reads as still
        // processing.
        TestSupport.waitUntil("records", () -> list.getAdapter().getCount() == 1);
        assertEquals("Withdrawal · Processing", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.txt_type)).getText().toString());
    }

    @Test
    public void chargesByFastPay() throws Exception {
        final ChargeActivity activity = TestSupport.launch(ChargeActivity.class);
        final TextView bank = (TextView) activity.findViewById(R.id.txt_bank_name);
        // Confirming before the bank card has loaded would charge without a card, so the wait is
        // for the card's label itself.
        TestSupport.waitUntil("init", () -> bank.getText().toString().equals("Merchants Bank (card ending 6789)"));
        ((EditText) activity.findViewById(R.id.edit_amount)).setText("50");
        activity.findViewById(R.id.btn_confirm).performClick();
        pay("123456");
        TestSupport.waitUntil("charge", () -> activity.isFinishing());
        // A charge of 50 ends with a toast showing the amount in yuan, and the screen finishes
        // with RESULT_OK.
        assertEquals("50.00 yuan recharged", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
