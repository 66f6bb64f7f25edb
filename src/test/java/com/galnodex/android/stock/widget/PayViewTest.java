/*
 * Drives a withdrawal of 100 through the pay dialogs, against a fresh stub server with a logged-in
 * member. The withdraw screen loads its balance, the amount is confirmed, and the test works the
 * PayDialog and the CustomRoundDialog that a failed payment brings up. payAndWaitForError types a
 * password, confirms, checks that the pay dialog closed, and polls until an error dialog is the
 * latest one showing, then returns it. Every check reads ShadowDialog.getLatestDialog(), so the
 * steps only hold in the order written.
 */
package com.galnodex.android.stock.widget;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.WithdrawActivity;
import com.galnodex.android.stock.activity.WithdrawSuccessActivity;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.galnodex.android.stock.widget.dialog.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The pay dialog of a withdrawal: the trade password typed into PayView, the pay-error dialog
 * (PayUtils.dealPayError on a CustomRoundDialog) and its Cancel and Try-again buttons.
 */
@RunWith(AppTestRunner.class)
public class PayViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        // The withdraw screen and its pay call need a logged-in member, and the password 123456
        // typed at the end is expected to be accepted for this account.
        TestSupport.login(TestSupport.ALICE);
    }

    @Test
    public void passwordFromThePayDialogAndRetryAfterAPayError() throws Exception {
        WithdrawActivity activity = TestSupport.launch(WithdrawActivity.class);
        final TextView balance = (TextView) activity.findViewById(R.id.txt_can_use_balance);
        // Confirm is only clicked after the balance text has been filled in, so the screen has its
        // init data before the amount is checked.
        TestSupport.waitUntil("withdraw init", () -> balance.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.edit_amount)).setText("100");
        activity.findViewById(R.id.btn_confirm).performClick();

        // An empty password is refused and the dialog stays.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        // Confirm is pressed with the password field untouched; the toast and the still-showing
        // dialog prove the empty check happens in the dialog and does not dismiss it.
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.pay_password_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        // A wrong password: the error dialog's Cancel closes it and opens nothing.
        Dialog error = payAndWaitForError(pay, "000000");
        // The content text is compared exactly, so any change to the wording of this message
        // breaks the test.
        assertEquals("Wrong trade password", ((TextView) error.findViewById(R.id.txt_content)).getText().toString());
        error.findViewById(R.id.btn_negative).performClick();
        assertFalse(error.isShowing());
        // assertSame proves that Cancel opened nothing new: the latest dialog is still the closed
        // error dialog.
        assertSame(error, ShadowDialog.getLatestDialog());

        // Again wrong: Try again opens a fresh pay dialog, where the right password succeeds.
        activity.findViewById(R.id.btn_confirm).performClick();
        // The confirm click above opened a second pay dialog, taken here as the latest one, and
        // 111111 is again wrong.
        error = payAndWaitForError(ShadowDialog.getLatestDialog(), "111111");
        error.findViewById(R.id.btn_positive).performClick();
        assertFalse(error.isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof PayDialog && retry.isShowing());
        // assertNotSame shows that Try again built a new PayDialog instead of showing the first,
        // already dismissed one again.
        assertNotSame(pay, retry);
        ((EditText) retry.findViewById(R.id.edit_password)).setText("123456");
        retry.findViewById(R.id.btn_confirm).performClick();
        final Intent[] next = new Intent[1];
        // The success screen starts only after the pay reply, so the test polls; the intent is
        // stored in a one-slot array because a lambda cannot assign a local variable.
        TestSupport.waitUntil("withdrawal", () -> (next[0] = TestSupport.nextStarted(activity)) != null);
        assertEquals(WithdrawSuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static Dialog payAndWaitForError(Dialog pay, String password) throws Exception {
        ((EditText) pay.findViewById(R.id.edit_password)).setText(password);
        pay.findViewById(R.id.btn_confirm).performClick();
        // With a non-empty password the pay dialog closes at once, before any reply arrives.
        assertFalse(pay.isShowing());
        // Both the type and isShowing are checked, because the type alone would not tell a newly
        // shown error dialog from one that is already closed.
        TestSupport.waitUntil("pay error", () -> ShadowDialog.getLatestDialog() instanceof CustomRoundDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
