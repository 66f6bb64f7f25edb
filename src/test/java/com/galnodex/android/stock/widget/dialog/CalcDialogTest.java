/*
 * Opens the detail screens of financial product 6001 and transfer 8001 on a fresh stub server,
 * waits until each title has loaded, taps the calculator button and checks the CalcDialog's rate
 * label, period label and result line. calc types an amount and presses the dialog's own calculate
 * button. result runs the expected figure through the same HTML string resource, so the test
 * compares plain text with what the TextView shows.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.EditText;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.FinancialDetailActivity;
import com.galnodex.android.stock.activity.TransferDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.galnodex.android.stock.TestSupport.intent;
import static com.galnodex.android.stock.FinanceSteps.launchLoaded;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J22: the profit calculator of a financial product (day rate x days x amount) and of a transfer
 * (plus the discount on the units bought); an empty or non-numeric amount gives 0.
 */
@RunWith(AppTestRunner.class)
public class CalcDialogTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void estimatesAFinancialProductsIncome() throws Exception {
        Activity activity = launchLoaded(FinancialDetailActivity.class, intent(FinancialDetailActivity.class, "id", 6001),
                R.id.txt_financial_detail_title);
        activity.findViewById(R.id.btn_calc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CalcDialog);
        assertEquals("8.50%", text(dialog, R.id.txt_loan_year_interest));
        // This screen gives the period with no space ("90days"), while the transfer screen gives
        // "110 days", so the two detail screens fill this label differently.
        assertEquals("90days", text(dialog, R.id.txt_loan_period_days));

        // 0.000236 x 90 days x 1000 yuan
        calc(dialog, "1000");
        // 0.000236 x 90 = 0.02124, and x 1000 = 21.24, shown with two decimals.
        assertEquals(result(activity, "21.24"), text(dialog, R.id.txt_calc_result));
        calc(dialog, "");
        // An empty amount gives a result of 0 and no error; note that it is shown as "0", not
        // "0.00".
        assertEquals(result(activity, "0"), text(dialog, R.id.txt_calc_result));
        calc(dialog, ".");
        // A lone "." does not parse as a number and is handled like the empty amount.
        assertEquals(result(activity, "0"), text(dialog, R.id.txt_calc_result));
    }

    @Test
    public void estimatesATransfersIncome() throws Exception {
        Activity activity = launchLoaded(TransferDetailActivity.class, intent(TransferDetailActivity.class, "id", 8001),
                R.id.txt_transfer_detail_title);
        activity.findViewById(R.id.btn_calc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("8.50%", text(dialog, R.id.txt_loan_year_interest));
        assertEquals("110 days", text(dialog, R.id.txt_loan_period_days));

        // 0.000236 x 110 days x 10000 units, plus 10000 x (1 - 0.995)
        calc(dialog, "10000");
        // 0.000236 x 110 x 10000 = 259.60, and 10000 x (1 - 0.995) = 50.00; their sum, 309.60, is
        // the result.
        assertEquals(result(activity, "309.60"), text(dialog, R.id.txt_calc_result));
    }

    private static void calc(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.edit_amount)).setText(amount);
        dialog.findViewById(R.id.btn_calc).performClick();
    }

    /** The result line as the dialog shows it (the resource is HTML). */
    private static String result(Activity activity, String figure) {
        // Html.fromHtml drops the markup of the resource, so the expected string matches the
        // TextView's plain text.
        return Html.fromHtml(activity.getString(R.string.calc_result, figure)).toString();
    }
}
