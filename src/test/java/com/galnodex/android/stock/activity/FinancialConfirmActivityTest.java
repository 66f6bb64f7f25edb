/*
 * Exercises subscribing to a financial product: the detail's button starts
 * FinancialConfirmActivity for a result, an amount is typed, the pay dialog takes a trade
 * password, and the confirm screen starts LoanSuccessActivity for a result. Results are handed
 * back by hand with receiveResult, innermost screen first, so each RESULT_OK can be shown to close
 * the screen that started it. The other tests check that bad amounts are stopped by toasts before
 * any pay dialog, and that a short balance ends in an error dialog with nothing started.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.module.constant.LoanType;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.galnodex.android.stock.widget.dialog.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.galnodex.android.stock.TestSupport.intent;
import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.FinanceSteps.launchLoaded;
import static com.galnodex.android.stock.FinanceSteps.pay;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.FinanceSteps.waitForDialog;
import static com.galnodex.android.stock.FinanceSteps.waitForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: subscribing to a financial product, from the detail's button through the pay dialog to the
 * receipt, whose RESULT_OK closes the confirm screen and the detail; the amount rules and a
 * balance that is not enough.
 */
@RunWith(AppTestRunner.class)
public class FinancialConfirmActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void subscribesAndPaysWithTheTradePassword() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Going through the real detail keeps the exact intent the detail sends, and the confirm
        // screen is then launched from that intent.
        FinancialDetailActivity detail = FinancialDetailActivityTest.launch(6001);
        detail.findViewById(R.id.btn_financial).performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(detail).getNextStartedActivityForResult();

        // The intent the detail started for a result is launched directly, and the product name
        // and coupon row are read from the loaded screen.
        FinancialConfirmActivity confirm = launchLoaded(FinancialConfirmActivity.class, toConfirm.intent, R.id.txt_can_use_balance);
        assertEquals("Steady Income 90", text(confirm, R.id.txt_name));
        // Alice holds no coupon for financial products.
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_coupon).getVisibility());
        ((EditText) confirm.findViewById(R.id.edit_amount)).setText("1000");
        // Typing 1000 must update both the expected income, which contains 21.24, and the button
        // label, where the amount is formatted as 1,000.00 into R.string.financial_pay.
        assertTrue(text(confirm, R.id.txt_income).contains("21.24"));
        assertEquals(confirm.getString(R.string.financial_pay, "1,000.00"), text(confirm, R.id.btn_next));

        confirm.findViewById(R.id.btn_next).performClick();
        // 123456 is the trade password used for Alice. After paying, confirm must start
        // LoanSuccessActivity for a result with LoanType.FINANCIAL as the loan type extra.
        pay(waitForDialog(PayDialog.class), "123456");
        ShadowActivity.IntentForResult toSuccess = waitForResult(confirm);
        assertEquals(LoanSuccessActivity.class.getName(), toSuccess.intent.getComponent().getClassName());
        assertEquals(LoanType.FINANCIAL, toSuccess.intent.getIntExtra(LoanType.LOAN_TYPE, -1));

        // The success screen is launched from the intent confirm produced and checked for the
        // financial title, the product, the amount with its yuan suffix and a hidden gift row.
        LoanSuccessActivity success = TestSupport.launch(LoanSuccessActivity.class, toSuccess.intent);
        assertEquals(success.getString(R.string.ms_loan_success_title_financial), text(success, R.id.txt_title));
        assertEquals("Steady Income 90", text(success, R.id.txt_product_name));
        assertEquals("1,000.00 yuan", text(success, R.id.txt_order_amount));
        assertEquals(View.GONE, success.findViewById(R.id.layout_gift).getVisibility());
        success.findViewById(R.id.btn_finish).performClick();
        // Finishing the success screen must set RESULT_OK, the same code that is then fed to
        // confirm.
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());

        // Feeding RESULT_OK to confirm must finish it with RESULT_OK too, and that result fed to
        // the detail must finish the detail as well.
        shadowOf(confirm).receiveResult(toSuccess.intent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(detail).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        // The product's subscribers page lists the new subscription.
        detail.findViewById(R.id.txt_loan_subscribe).performClick();
        // TestSupport.page fetches the URL the subscribers link passes to WebActivity. The
        // expected row holds Alice, 1,000.00 and LocalDate.now(), so the check follows the day the
        // test runs.
        String page = TestSupport.page(started(detail, WebActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("<td>Alice</td><td>1,000.00</td><td>" + LocalDate.now() + "</td>"));
        // The product's raised sum holds it too.
        FinancialDetailActivity again = FinancialDetailActivityTest.launch(6001);
        // A freshly launched detail must show the 450000.00 already raised plus the 1000 just
        // paid, which is 451000.00.
        assertEquals(again.getString(R.string.financial_has_funds_amount, "451000.00 yuan"), text(again, R.id.txt_has_funds_amount));
    }

    @Test
    public void refusesAnEmptyUnevenOrTooLargeAmount() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        FinancialConfirmActivity confirm = launchConfirm();
        EditText amount = (EditText) confirm.findViewById(R.id.edit_amount);

        // The three refusals are checked in turn: an empty amount, then 150, which is not a
        // multiple of 100, then 60000, which is above the 50000.00 maximum, each with its own
        // toast.
        confirm.findViewById(R.id.btn_next).performClick();
        assertEquals(confirm.getString(R.string.ms_financial_amount_empty), ShadowToast.getTextOfLatestToast());
        amount.setText("150");
        confirm.findViewById(R.id.btn_next).performClick();
        assertEquals(confirm.getString(R.string.ms_financial_amount_multiple, "100"), ShadowToast.getTextOfLatestToast());
        amount.setText("60000");
        confirm.findViewById(R.id.btn_next).performClick();
        assertEquals(confirm.getString(R.string.ms_financial_amount_max, "50000.00"), ShadowToast.getTextOfLatestToast());
        // settle(300) gives any pay dialog time to appear, so the instanceof check shows the
        // refusals opened none.
        TestSupport.settle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void balanceNotEnoughIsReported() throws Exception {
        // Bob has 5,000 yuan and no quick-pay card.
        TestSupport.login(TestSupport.BOB);
        // 6000 is above Bob's 5,000 balance, so after the trade password the refusal must arrive
        // as a CustomRoundDialog.
        FinancialConfirmActivity confirm = launchConfirm();
        ((EditText) confirm.findViewById(R.id.edit_amount)).setText("6000");
        confirm.findViewById(R.id.btn_next).performClick();
        pay(waitForDialog(PayDialog.class), "654321");

        Dialog error = waitForDialog(CustomRoundDialog.class);
        assertEquals("Your balance is not enough", text(error, R.id.txt_content));
        // The negative button must hide the dialog. The latest dialog still being the same one
        // shows nothing else was shown, and no activity was started for a result.
        error.findViewById(R.id.btn_negative).performClick();
        assertFalse(error.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == error);
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
    }

    private static FinancialConfirmActivity launchConfirm() throws Exception {
        // Opens the confirm screen for product 6001 directly, without the detail, for tests that
        // only check amount and payment handling.
        return launchLoaded(FinancialConfirmActivity.class, intent(FinancialConfirmActivity.class, "srcId", 6001), R.id.txt_can_use_balance);
    }
}
