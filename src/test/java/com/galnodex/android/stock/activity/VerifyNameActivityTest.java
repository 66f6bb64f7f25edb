/*
 * Walks CAROL through account setup on the way to product 6001: VerifyNameActivity, then
 * VerifyBankCardActivity, then WithdrawPasswordSetActivity, each launched from the intent the
 * previous screen started. nextOf checks that every step passes on srcType 2 and srcId 6001, the
 * values put on the first intent, so the subscription screen at the end still knows its product.
 * Each screen first gets an input it refuses and is checked for its error before a valid input
 * finishes it.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.type;
import static com.galnodex.android.stock.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41: CAROL (step 1) sets up her account on the way to subscribing to product 6001: real name,
 * then the fast-pay card, then the trade password, and lands on the subscription.
 */
@RunWith(AppTestRunner.class)
public class VerifyNameActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.CAROL);
    }

    /**
     * The defaults of -1 and 0 make an extra dropped by a step fail the check instead of passing.
     */
    private static Intent nextOf(Activity activity, Class<?> type) {
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("srcType", -1));
        assertEquals(6001L, next.getLongExtra("srcId", 0));
        return next;
    }

    @Test
    public void setsUpTheAccountAndGoesOnToTheSubscription() throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), VerifyNameActivity.class);
        intent.putExtra("srcType", 2);
        intent.putExtra("srcId", 6001L);
        final VerifyNameActivity name = TestSupport.launch(VerifyNameActivity.class, intent);
        type(name, R.id.edit_real_name, "Carol Chen");
        type(name, R.id.edit_id_card, "1101");
        name.findViewById(R.id.btn_confirm).performClick();
        waitForToast("Please enter an 18-character ID card number");
        // A four-character ID card number brings a toast and leaves the screen open.
        assertFalse(name.isFinishing());
        type(name, R.id.edit_id_card, "110101199203031234");
        name.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("verified", () -> name.isFinishing());

        final VerifyBankCardActivity card = TestSupport.launch(VerifyBankCardActivity.class, nextOf(name, VerifyBankCardActivity.class));
        type(card, R.id.edit_card_no, "6222000000000003");
        type(card, R.id.edit_mobile, TestSupport.CAROL);
        type(card, R.id.edit_verify_code, "000000");
        card.findViewById(R.id.btn_confirm).performClick();
        // The code 000000 is refused and 123456 is accepted, so the card step only finishes on the
        // second try.
        waitForToast("Wrong verification code");
        type(card, R.id.edit_verify_code, "123456");
        card.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("card", () -> card.isFinishing());

        final WithdrawPasswordSetActivity password = TestSupport.launch(WithdrawPasswordSetActivity.class,
                nextOf(card, WithdrawPasswordSetActivity.class));
        type(password, R.id.edit_password, "12345");
        password.findViewById(R.id.btn_confirm).performClick();
        // These toasts are read right after the click without waiting, so both the five-character
        // length check and the 246810 versus 246811 mismatch are caught before any request is
        // made.
        assertEquals(password.getString(R.string.sa_trans_pwd_format), ShadowToast.getTextOfLatestToast());
        type(password, R.id.edit_password, "246810");
        type(password, R.id.edit_confirm_password, "246811");
        password.findViewById(R.id.btn_confirm).performClick();
        assertEquals(password.getString(R.string.sa_password_not_same), ShadowToast.getTextOfLatestToast());
        type(password, R.id.edit_confirm_password, "246810");
        password.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("password", () -> password.isFinishing());
        // The last step both returns RESULT_OK and starts FinancialConfirmActivity, still with
        // srcId 6001.
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        Intent next = TestSupport.nextStarted(password);
        assertEquals(FinancialConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6001L, next.getLongExtra("srcId", 0));
        // The setup is complete: a new login reports step 0.
        assertEquals(0, TestSupport.login(TestSupport.CAROL));
    }
}
