package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;

/**
 * J39: my usable red packets: a cash coupon is charged to the balance, another opens the finance
 * tab on the page it is used on, and the footer and history show the used and expired ones.
 */
@RunWith(AppTestRunner.class)
public class MyRedPacketActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.ALICE);
    }

    @Test
    public void usesRedPacketsAndShowsTheHistory() throws Exception {
        MyRedPacketActivity activity = TestSupport.launch(MyRedPacketActivity.class);
        // The transfer coupon, the cash coupon, then the "see history" footer.
        final ListView list = waitForRows(activity, 3);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_red_packet).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent main = started(activity, MainActivity.class);
        assertEquals(2, main.getIntExtra("index", 0));
        assertEquals(1, GalnoDexApplication.getConfigManager().getLoanIndex());

        list.performItemClick(null, 1, 1);
        TestSupport.waitForToast("10.00 yuan added to your balance");
        started(activity, HistoryRedPacketActivity.class);

        list.getAdapter().getView(2, null, list).findViewById(R.id.txt_see_history_red_packet).performClick();
        started(activity, HistoryRedPacketActivity.class);

        // The charged coupon joins the expired and the used one.
        HistoryRedPacketActivity history = TestSupport.launch(HistoryRedPacketActivity.class);
        waitForRows(history, 3);
    }

    private static ListView waitForRows(android.app.Activity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        TestSupport.waitUntil("red packets", () -> list.getCount() == count);
        return list;
    }
}
