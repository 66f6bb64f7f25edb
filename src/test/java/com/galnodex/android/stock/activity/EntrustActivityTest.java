/*
 * Runs the trading screen EntrustActivity for contest "1", one test per page. The int "type" extra
 * picks the opening page (0 buy, 1 sell, 2 withdraw, 3 positions), and each page is reached as a
 * fragment through page. Trade tests type a stock code, wait for its quote to fill the name field,
 * then tap the action button. That tap either raises a toast for bad input or opens a confirmation
 * dialog whose btn_confirm ends in a toast containing "completed". Replies arrive asynchronously,
 * so tests poll with TestSupport.waitUntil or pause with settle, and read list rows back through
 * rowText.
 */
package com.galnodex.android.stock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.fragment.BuyFragment;
import com.galnodex.android.stock.fragment.PositionFragment;
import com.galnodex.android.stock.fragment.SellFragment;
import com.galnodex.android.stock.fragment.WithdrawFragment;
import com.galnodex.android.stock.widget.dialog.ConfirmWithdrawDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J24-J27: buying, selling, withdrawing an entrust and the positions of contest 1, as ALICE.
 */
@RunWith(AppTestRunner.class)
public class EntrustActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.ALICE);
    }

    /**
     * Passes the contest id as a string "id" extra and "type" as an int choosing the opening page.
     * Nothing is awaited here, so callers wait for the data they need.
     */
    private EntrustActivity open(int type) throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), EntrustActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("type", type);
        return TestSupport.launch(EntrustActivity.class, intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(EntrustActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view from the adapter with a null convertView, so the text comes from
        // the adapter's current data rather than from a view already on screen.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void buysAStock() throws Exception {
        final EntrustActivity activity = open(0);
        final BuyFragment buy = page(activity, BuyFragment.class);
        assertNotNull(buy);
        final View v = buy.getView();
        ((EditText) v.findViewById(R.id.edit_stock_code)).setText("600002");
        final TextView name = (TextView) v.findViewById(R.id.txt_stock_name);
        // The name is filled only once the quote for 600002 arrives, and the amount field is then
        // prefilled with 16200.
        TestSupport.waitUntil("quote", () -> name.getText().toString().equals("Harbor Steel"));
        assertEquals("16200", ((EditText) v.findViewById(R.id.edit_buy_amount)).getText().toString());
        ((EditText) v.findViewById(R.id.edit_buy_amount)).setText("100");
        v.findViewById(R.id.btn_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping buy opens a dialog. Confirming leads to a toast containing "completed", and
        // after that the dialog must no longer be showing.
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("entrust", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("completed"));
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.txt_position).performClick();
        // settle lets the page switch happen before the positions fragment is looked up.
        TestSupport.settle(100);
        PositionFragment position = page(activity, PositionFragment.class);
        final ListView list = (ListView) position.getView().findViewById(R.id.list_view);
        TestSupport.waitUntil("positions", () -> list.getAdapter().getCount() == 2);
        assertEquals("600002", rowText(list, 1, R.id.txt_stock_code));
        // Row 1 holds the bought code and reports 600 shares after this purchase of 100.
        assertEquals("600", rowText(list, 1, R.id.txt_stock_amount));
    }

    @Test
    public void theQuotePagesStockOpensInTheRunningContest() throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), EntrustActivity.class);
        intent.putExtra("stockCode", "600001");
        // With only "stockCode" and no "id" extra, the buy page loads that stock, and the contest
        // id is resolved asynchronously, ending at "1".
        final EntrustActivity activity = TestSupport.launch(EntrustActivity.class, intent);
        final TextView name = (TextView) page(activity, BuyFragment.class).getView().findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("quote", () -> name.getText().toString().equals("Sunrise Bank"));
        TestSupport.waitUntil("match", () -> activity.getMatchId().equals("1"));
    }

    @Test
    public void buyRefusesBadInputInOrder() throws Exception {
        final EntrustActivity activity = open(0);
        View v = page(activity, BuyFragment.class).getView();
        final EditText code = (EditText) v.findViewById(R.id.edit_stock_code);
        final View buy = v.findViewById(R.id.btn_buy);
        // A tap before the quote has come back.
        code.setText("600001");
        buy.performClick();
        assertEquals(activity.getString(R.string.error_stock_code), ShadowToast.getTextOfLatestToast());
        // A five-digit code is refused with the same error_stock_code toast.
        code.setText("60000");
        buy.performClick();
        assertEquals(activity.getString(R.string.error_stock_code), ShadowToast.getTextOfLatestToast());
        code.setText("999999");
        // An unknown code raises the "No such stock code" toast by itself, and a buy tap
        // afterwards is still refused as a bad code.
        TestSupport.waitForToast("No such stock code");
        buy.performClick();
        assertEquals(activity.getString(R.string.error_stock_code), ShadowToast.getTextOfLatestToast());
        code.setText("300001");
        // For 300001 the click is repeated inside the wait. Until its quote arrives the tap still
        // gives error_stock_code, and stop_stock appears only after.
        TestSupport.waitUntil("suspended", () -> {
            buy.performClick();
            return activity.getString(R.string.stop_stock).equals(ShadowToast.getTextOfLatestToast());
        });

        code.setText("600002");
        final TextView name = (TextView) v.findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("quote", () -> name.getText().toString().equals("Harbor Steel"));
        EditText price = (EditText) v.findViewById(R.id.edit_buy_price);
        EditText amount = (EditText) v.findViewById(R.id.edit_buy_amount);
        price.setText("6.06");
        buy.performClick();
        // 6.06 lies one step above the 6.05 where the plus button stops in
        // priceStepsStayWithinTheLimits, so the price is refused.
        assertEquals(activity.getString(R.string.error_entrust_price), ShadowToast.getTextOfLatestToast());
        price.setText("5.40");
        amount.setText("0");
        buy.performClick();
        assertEquals(activity.getString(R.string.error_entrust_amount), ShadowToast.getTextOfLatestToast());
        amount.setText("16300");
        buy.performClick();
        // 16300, one hundred above the prefilled 16200, is refused for lack of funds. None of
        // these refusals leaves a dialog showing.
        assertEquals(activity.getString(R.string.no_enough_asset), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPriceThatIsNoNumberIsRefused() throws Exception {
        EntrustActivity activity = open(0);
        View buy = page(activity, BuyFragment.class).getView();
        ((EditText) buy.findViewById(R.id.edit_stock_code)).setText("600002");
        final TextView buyName = (TextView) buy.findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("buy quote", () -> buyName.getText().toString().equals("Harbor Steel"));
        ((EditText) buy.findViewById(R.id.edit_buy_price)).setText(".");
        buy.findViewById(R.id.btn_buy).performClick();
        // A lone "." is refused as a price. The plus step then starts from it as if from zero and
        // writes 0.01.
        assertEquals(activity.getString(R.string.error_entrust_price), ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.btn_buy_plus).performClick();
        assertEquals("0.01", TestSupport.text(buy, R.id.edit_buy_price));

        // The sell page, looked up in the same activity, refuses "." and steps from it the same
        // way.
        View sell = page(activity, SellFragment.class).getView();
        ((EditText) sell.findViewById(R.id.edit_stock_code)).setText("600001");
        final TextView sellName = (TextView) sell.findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("sell quote", () -> sellName.getText().toString().equals("Sunrise Bank"));
        ((EditText) sell.findViewById(R.id.edit_sell_price)).setText(".");
        sell.findViewById(R.id.btn_sell).performClick();
        assertEquals(activity.getString(R.string.error_entrust_price), ShadowToast.getTextOfLatestToast());
        sell.findViewById(R.id.btn_sell_plus).performClick();
        assertEquals("0.01", TestSupport.text(sell, R.id.edit_sell_price));
    }

    @Test
    public void positionsArrivingAfterTheUserLeftAreDropped() throws Exception {
        // Each page loads the positions when it opens, and the buy and sell pages the quote of a
        // code typed in; the user leaves before they arrive.
        TestSupport.beforeReplies(() -> {
            // Types 0, 1 and 3 are built, set up and destroyed inside beforeReplies, so their
            // position and quote replies come back only after destroy.
            for (int type : new int[] {0, 1, 3}) {
                Intent intent = new Intent(GalnoDexApplication.getAppContext(), EntrustActivity.class);
                intent.putExtra("id", "1");
                intent.putExtra("type", type);
                ActivityController<EntrustActivity> controller = Robolectric.buildActivity(EntrustActivity.class, intent).setup();
                if (type != 3) {
                    Class<? extends Fragment> pageType = type == 0 ? BuyFragment.class : SellFragment.class;
                    Fragment trade = page(controller.get(), pageType);
                    ((EditText) trade.getView().findViewById(R.id.edit_stock_code)).setText("600001");
                }
                controller.pause().stop().destroy();
            }
            return null;
        });
        // settle lets the late replies be delivered to the destroyed screens, and the test passes
        // as long as nothing throws meanwhile.
        TestSupport.settle(1500);
    }

    @Test
    public void priceStepsStayWithinTheLimits() throws Exception {
        EntrustActivity activity = open(0);
        View v = page(activity, BuyFragment.class).getView();
        ((EditText) v.findViewById(R.id.edit_stock_code)).setText("600002");
        final TextView name = (TextView) v.findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("quote", () -> name.getText().toString().equals("Harbor Steel"));
        EditText price = (EditText) v.findViewById(R.id.edit_buy_price);
        // 6.05 and 4.95 are this stock's bounds. Plus at the top and minus at the bottom leave the
        // price unchanged, while plus from 4.95 steps by 0.01 to 4.96.
        price.setText("6.05");
        v.findViewById(R.id.btn_buy_plus).performClick();
        assertEquals("6.05", price.getText().toString());
        price.setText("4.95");
        v.findViewById(R.id.btn_buy_minus).performClick();
        assertEquals("4.95", price.getText().toString());
        v.findViewById(R.id.btn_buy_plus).performClick();
        assertEquals("4.96", price.getText().toString());
        // Tapping the sell1 row replaces the typed price with that row's price, 5.41.
        v.findViewById(R.id.layout_sell1).performClick();
        assertEquals("5.41", price.getText().toString());
    }

    @Test
    public void sellsAStockFromThePositionList() throws Exception {
        EntrustActivity activity = open(1);
        View v = page(activity, SellFragment.class).getView();
        final ListView list = (ListView) v.findViewById(R.id.list_view);
        TestSupport.waitUntil("positions", () -> list.getAdapter().getCount() == 2);
        // Choosing the first position fills its code, loads the quote and prefills the amount with
        // the 1000 shares shown.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final TextView name = (TextView) v.findViewById(R.id.txt_stock_name);
        TestSupport.waitUntil("quote", () -> name.getText().toString().equals("Sunrise Bank"));
        final EditText amount = (EditText) v.findViewById(R.id.edit_sell_amount);
        assertEquals("1000", amount.getText().toString());
        amount.setText("1001");
        v.findViewById(R.id.btn_sell).performClick();
        // 1001, one share more than the prefilled 1000, is refused with no_enough_amount.
        assertEquals(activity.getString(R.string.no_enough_amount), ShadowToast.getTextOfLatestToast());

        amount.setText("300");
        v.findViewById(R.id.btn_sell).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After a confirmed sale of 300, the amount field refreshes to the 700 left.
        TestSupport.waitUntil("sold", () -> amount.getText().toString().equals("700"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("completed"));
    }

    @Test
    public void withdrawsOnlyAPendingEntrust() throws Exception {
        EntrustActivity activity = open(2);
        View v = page(activity, WithdrawFragment.class).getView();
        final ListView list = (ListView) v.findViewById(R.id.list_view);
        TestSupport.waitUntil("entrusts", () -> list.getAdapter().getCount() == 2);
        assertEquals("Reported", rowText(list, 0, R.id.txt_entrust_status));
        // The Reported row opens the confirmation dialog. Confirming turns its status to
        // Withdrawn, with a toast naming entrust E1001.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("withdrawn", () -> rowText(list, 0, R.id.txt_entrust_status).equals("Withdrawn"));
        assertEquals("Entrust E1001 withdrawn", ShadowToast.getTextOfLatestToast());

        // Neither the withdrawn nor the filled entrust opens the dialog again.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Any dialog shown besides the first must not be another ConfirmWithdrawDialog, which
        // shows that the two later taps opened nothing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !(shown instanceof ConfirmWithdrawDialog));
        }
        assertFalse(dialog.isShowing());

        // The frozen cash of the buy (200 at 5.10) is free again.
        activity.findViewById(R.id.txt_position).performClick();
        final TextView enable = (TextView) page(activity, PositionFragment.class).getView().findViewById(R.id.txt_enable_balance);
        // 88570.00 is the enabled balance once the 1020 held for 200 shares at 5.10 is released.
        TestSupport.waitUntil("position", () -> enable.getText().toString().equals("88570.00"));
    }

    @Test
    public void showsPositionsAndSellsFromARow() throws Exception {
        EntrustActivity activity = open(3);
        View v = page(activity, PositionFragment.class).getView();
        final TextView total = (TextView) v.findViewById(R.id.txt_total_asset);
        // The total asset 101470.00 is awaited as the sign that the positions reply has been
        // shown.
        TestSupport.waitUntil("position", () -> total.getText().toString().equals("101470.00"));
        TextView floating = (TextView) v.findViewById(R.id.txt_position_float);
        assertEquals("100.00", floating.getText().toString());
        // The float of 100.00 is drawn in R.color.red.
        assertEquals(activity.getResources().getColor(R.color.red), floating.getCurrentTextColor());
        ListView list = (ListView) v.findViewById(R.id.list_view);
        assertEquals("Sunrise Bank", rowText(list, 0, R.id.txt_stock_name));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View row = list.getAdapter().getView(0, null, list);
        // Clicking a row expands its layout_entrust actions, and the row is rebuilt from the
        // adapter to read that state.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_entrust).getVisibility());
        // txt_sell switches to the sell page with the row's code, and settle gives the switch time
        // before 600001 is read from the code field.
        row.findViewById(R.id.txt_sell).performClick();
        TestSupport.settle(100);
        View sell = page(activity, SellFragment.class).getView();
        assertEquals("600001", ((EditText) sell.findViewById(R.id.edit_stock_code)).getText().toString());
    }
}
