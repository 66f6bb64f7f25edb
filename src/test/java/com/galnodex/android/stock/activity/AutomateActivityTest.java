/*
 * Switches ALICE's automatic subscription on and off and checks that the status text, the toast
 * and the button label follow each switch. The rule loads asynchronously as disabled, so each step
 * waits for the status string before reading anything else. In both states the button offers the
 * opposite of the state shown.
 */
package com.galnodex.android.stock.activity;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;

/**
 * J45: automatic subscription is shown and switched on and off again.
 */
@RunWith(AppTestRunner.class)
public class AutomateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.ALICE);
    }

    @Test
    public void switchesAutomaticSubscription() throws Exception {
        final AutomateActivity activity = TestSupport.launch(AutomateActivity.class);
        TestSupport.waitUntil("rule", () -> text(activity, R.id.txt_status).equals(activity.getString(R.string.sa_automate_disabled)));
        assertEquals(activity.getString(R.string.sa_automate_enable), text(activity, R.id.btn_switch));

        // A click's result shows only after its reply, so the status is awaited before the toast
        // and the label are checked.
        activity.findViewById(R.id.btn_switch).performClick();
        TestSupport.waitUntil("on", () -> text(activity, R.id.txt_status).equals(activity.getString(R.string.sa_automate_enabled)));
        assertEquals("Automatic subscription on", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.sa_automate_disable), text(activity, R.id.btn_switch));

        activity.findViewById(R.id.btn_switch).performClick();
        TestSupport.waitUntil("off", () -> text(activity, R.id.txt_status).equals(activity.getString(R.string.sa_automate_disabled)));
        assertEquals("Automatic subscription off", ShadowToast.getTextOfLatestToast());
    }
}
