/*
 * Follows the purchase of transfer 8001 from its detail screen through TransferConfirmActivity,
 * the coupon choice and PayDialog, to LoanSuccessActivity. Each screen here is launched on its
 * own, so the RESULT_OK from each step is passed back by hand with receiveResult to close the
 * chain. The second test starts the confirm screen straight from an intent and enters a wrong
 * trade password before the right one.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.module.constant.LoanType;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;
import com.galnodex.android.stock.widget.dialog.PayDialog;
import com.galnodex.android.stock.widget.dialog.SingleChoiceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.galnodex.android.stock.TestSupport.intent;
import static com.galnodex.android.stock.FinanceSteps.launchLoaded;
import static com.galnodex.android.stock.FinanceSteps.pay;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.FinanceSteps.waitForDialog;
import static com.galnodex.android.stock.FinanceSteps.waitForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21: buying a transfer, with the coupon choice, the pay dialog and the receipt whose RESULT_OK
 * closes the confirm screen and the detail, after which the transfer is sold out; a wrong trade
 * password offers to try again.
 */
@RunWith(AppTestRunner.class)
public class TransferConfirmActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void buysATransferWithoutTheCoupon() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        TransferDetailActivity detail = TransferDetailActivityTest.launch(8001);
        detail.findViewById(R.id.btn_transfer).performClick();
        ShadowActivity.IntentForResult toConfirm = shadowOf(detail).getNextStartedActivityForResult();

        TransferConfirmActivity confirm = launchLoaded(TransferConfirmActivity.class, toConfirm.intent, R.id.txt_name);
        // Alice's transfer coupon is chosen first: 19,900 less 50.
        assertEquals("50.00 yuanTransfer coupon", text(confirm, R.id.txt_coupon));
        // financial_pay is filled with the amount due, so the button reads 19,850.00 while the
        // coupon applies and 19,900.00 once it is dropped.
        assertEquals(confirm.getString(R.string.financial_pay, "19,850.00"), text(confirm, R.id.btn_next));
        confirm.findViewById(R.id.txt_coupon).performClick();
        Dialog choice = waitForDialog(SingleChoiceDialog.class);
        ((ListView) choice.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(confirm.getString(R.string.do_not_use_coupon), text(confirm, R.id.txt_coupon));
        assertEquals(confirm.getString(R.string.financial_pay, "19,900.00"), text(confirm, R.id.btn_next));

        confirm.findViewById(R.id.btn_next).performClick();
        Dialog payDialog = waitForDialog(PayDialog.class);
        // With no coupon, the pay dialog asks for the full 19,900.00.
        assertTrue(text(payDialog, R.id.txt_pay_amount).contains("19,900.00"));
        pay(payDialog, "123456");
        ShadowActivity.IntentForResult toSuccess = waitForResult(confirm);
        assertEquals(LoanSuccessActivity.class.getName(), toSuccess.intent.getComponent().getClassName());
        // The accepted trade password 123456 starts LoanSuccessActivity for a result and tags it
        // with LoanType.TRANSFER.
        assertEquals(LoanType.TRANSFER, toSuccess.intent.getIntExtra(LoanType.LOAN_TYPE, -1));

        LoanSuccessActivity success = TestSupport.launch(LoanSuccessActivity.class, toSuccess.intent);
        assertEquals(success.getString(R.string.ms_loan_success_title_transfer), text(success, R.id.txt_title));
        assertEquals("19,900.00 yuan", text(success, R.id.txt_order_amount));
        // layout_gift is hidden when no coupon was used; the other test shows it filled when the
        // coupon is kept.
        assertEquals(View.GONE, success.findViewById(R.id.layout_gift).getVisibility());

        // Results are delivered in reverse order: the receipt's RESULT_OK finishes the confirm
        // screen, and the confirm screen's RESULT_OK then finishes the detail.
        shadowOf(confirm).receiveResult(toSuccess.intent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        shadowOf(detail).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        TransferDetailActivity sold = TransferDetailActivityTest.launch(8001);
        // A newly loaded detail shows loan_complete on a button that can no longer be clicked, so
        // the purchase sold the transfer out on the server.
        assertEquals(sold.getString(R.string.loan_complete), text(sold, R.id.btn_transfer));
        assertFalse(sold.findViewById(R.id.btn_transfer).isClickable());
    }

    @Test
    public void wrongTradePasswordOffersToTryAgain() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        TransferConfirmActivity confirm = launchLoaded(TransferConfirmActivity.class,
                intent(TransferConfirmActivity.class, "srcId", 8001), R.id.txt_name);
        confirm.findViewById(R.id.btn_next).performClick();
        Dialog first = waitForDialog(PayDialog.class);
        pay(first, "000000");

        Dialog error = waitForDialog(CustomRoundDialog.class);
        assertEquals("Wrong trade password", text(error, R.id.txt_content));
        // The positive button offers a retry, which shows a new PayDialog instance instead of
        // showing the first one again.
        error.findViewById(R.id.btn_positive).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PayDialog && again.isShowing());
        assertNotSame(first, again);

        // The coupon chosen stays on the order.
        pay(again, "123456");
        LoanSuccessActivity success = TestSupport.launch(LoanSuccessActivity.class, waitForResult(confirm).intent);
        // The amount paid is 19,850.00, which is 19,900 less the 50.00 coupon, and the receipt
        // lists that coupon as the gift.
        assertEquals("19,850.00 yuan", text(success, R.id.txt_order_amount));
        assertEquals("50.00 yuanTransfer coupon", text(success, R.id.txt_gift));
    }
}
