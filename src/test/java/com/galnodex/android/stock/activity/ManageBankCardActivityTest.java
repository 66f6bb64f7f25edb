/*
 * Exercises the bank card screens on a reset test server, logging in a different member per test
 * so that member's stored cards decide what the screen shows. The card helper waits for the
 * asynchronously filled list and steps over the separator rows. Tapping a card starts either the
 * edit screen or the verify screen, and the started intent's id extra carries the card id. The
 * edit and verify flows type into fields, press confirm, then wait for a toast or for the activity
 * to finish itself. Other tests cover a reload after another member logs in and the add button's
 * target.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.type;
import static com.galnodex.android.stock.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J40: the bank card list, changing the fast-pay card and finishing an unverified card.
 */
@RunWith(AppTestRunner.class)
public class ManageBankCardActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** The card rows sit between separator lines: line, card, line, ... */
    private static View card(ManageBankCardActivity activity, int index) throws Exception {
        // Cards sit at odd child indexes, so index 1 waits for at least four children and returns
        // child 3; the wait covers rows that arrive after the server reply.
        final LinearLayout list = (LinearLayout) activity.findViewById(R.id.layout_bank_list);
        TestSupport.waitUntil("cards", () -> list.getChildCount() > 2 * index + 1);
        return list.getChildAt(2 * index + 1);
    }

    @Test
    public void listsTheCardsAndOpensTheFastPayCard() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        ManageBankCardActivity activity = TestSupport.launch(ManageBankCardActivity.class);
        View card = card(activity, 0);
        assertEquals("Merchants Bank", ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(" (card ending 6789)", ((TextView) card.findViewById(R.id.txt_card)).getText().toString());
        // A member who already has a fast-pay card gets no add button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
        card.performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(EditBankActivity.class.getName(), next.getComponent().getClassName());
        // The card id travels as a String extra.
        assertEquals("9001", next.getStringExtra("id"));
    }

    @Test
    public void changesTheFastPayCard() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), EditBankActivity.class);
        intent.putExtra("id", "9001");
        final EditBankActivity activity = TestSupport.launch(EditBankActivity.class, intent);
        final TextView bank = (TextView) activity.findViewById(R.id.txt_bank_name);
        // The card name and masked number are filled in after a reply; confirming earlier would
        // test a screen that has not loaded.
        TestSupport.waitUntil("card", () -> bank.getText().toString().equals("Merchants Bank (card ending 6789)"));

        activity.findViewById(R.id.btn_confirm).performClick();
        // An empty card number is caught at once with the hint toast, checked right after the
        // click with no wait.
        assertEquals(activity.getString(R.string.sa_card_no_hint), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_card_no, "6217000000000001");
        type(activity, R.id.edit_mobile, TestSupport.ALICE);
        // This code is refused with an error toast, and the screen must stay open so the member
        // can retry.
        type(activity, R.id.edit_verify_code, "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitForToast("Wrong verification code");
        assertFalse(activity.isFinishing());

        type(activity, R.id.edit_verify_code, "123456");
        activity.findViewById(R.id.btn_confirm).performClick();
        // On success the screen finishes itself; the toast is read only after that.
        TestSupport.waitUntil("rebind", () -> activity.isFinishing());
        assertEquals("Fast-pay card changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishesAnUnverifiedCard() throws Exception {
        TestSupport.login(TestSupport.BOB);
        ManageBankCardActivity activity = TestSupport.launch(ManageBankCardActivity.class);
        View card = card(activity, 0);
        TextView status = (TextView) card.findViewById(R.id.txt_status);
        assertEquals("Awaiting verification", status.getText().toString());
        // An unverified card's status is drawn in the main blue color.
        assertEquals(activity.getResources().getColor(R.color.main_blue), status.getCurrentTextColor());
        // With no fast-pay card yet, the add button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add).getVisibility());
        card.performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(VerifyBankCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("id"));

        // The intent captured from the tap launches the verify screen, so it gets the same id
        // extra.
        final VerifyBankCardActivity verify = TestSupport.launch(VerifyBankCardActivity.class, next);
        type(verify, R.id.edit_card_no, "6225000000000002");
        type(verify, R.id.edit_mobile, TestSupport.BOB);
        // The code is requested before confirming; the sent toast shows the request succeeded.
        verify.findViewById(R.id.btn_send_code).performClick();
        waitForToast(verify.getString(R.string.sa_code_sent));
        type(verify, R.id.edit_verify_code, "123456");
        verify.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("bound", () -> verify.isFinishing());
        assertEquals("Bank card bound", ShadowToast.getTextOfLatestToast());
        // Now a fast-pay card: no more adding.
        final View add = TestSupport.launch(ManageBankCardActivity.class).findViewById(R.id.btn_add);
        // A freshly launched list loads asynchronously, so the hidden add button is waited for
        // rather than asserted at once.
        TestSupport.waitUntil("fast-pay card", () -> add.getVisibility() == View.GONE);
    }

    @Test
    public void aReloadWithNoCardsHidesTheOldRows() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Built through a controller instead of launch so the test can pause and resume this same
        // instance.
        ActivityController<ManageBankCardActivity> controller = Robolectric.buildActivity(ManageBankCardActivity.class).setup();
        final ManageBankCardActivity activity = controller.get();
        card(activity, 0);
        // Another member, with no cards, logs in meanwhile; coming back reloads the list.
        TestSupport.login(TestSupport.CAROL);
        // Resuming reloads the list, which still holds the previous member's rows.
        controller.pause().resume();
        TestSupport.waitUntil("no cards", () -> activity.findViewById(R.id.layout_no_bank_card).getVisibility() == View.VISIBLE);
        // The old rows must not stay visible: the whole list layout is hidden when the reload
        // finds no cards.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bank_list).getVisibility());
    }

    @Test
    public void addingACardStartsWhereTheSetupStands() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        final ManageBankCardActivity activity = TestSupport.launch(ManageBankCardActivity.class);
        // A one-element array lets the lambda pass the started intent out.
        final Intent[] next = new Intent[1];
        // The add button acts once the list has told the member's step.
        TestSupport.waitUntil("add", () -> {
            // The click is retried inside the wait because taps before the list reply start
            // nothing.
            activity.findViewById(R.id.btn_add).performClick();
            next[0] = TestSupport.nextStarted(activity);
            return next[0] != null;
        });
        // A member with no cards is sent to name verification first, and the empty-list layout
        // stays shown.
        assertEquals(VerifyNameActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_bank_card).getVisibility());
    }
}
