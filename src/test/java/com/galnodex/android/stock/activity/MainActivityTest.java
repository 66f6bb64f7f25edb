/*
 * Drives MainActivity under Robolectric against a freshly reset test server, working through its
 * TabHost and the segment bar, whose children are picked by the same TAB_ indexes as the tabs. One
 * test taps the personal tab while logged out and expects the login screen to start while the news
 * tab stays selected; after logging in, the same tap switches tabs and starts nothing. The other
 * test delivers a new intent with an index extra, then presses back once and expects the exit tip
 * toast while the activity keeps running.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J02: the main tabs, the login gate on the personal tab, tab choice by intent, and the exit tip.
 */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can send lifecycle events such as newIntent to the same activity instance
     * after setup.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private TabHost mTabHost;
    private ViewGroup mSegmentBar;

    @Before
    public void setUp() throws Exception {
        // Reset before the activity is built, so its first requests see the starting data; the
        // first test needs no member logged in at this point.
        TestSupport.freshServer();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mTabHost = mActivity.getTabHost();
        // Segment children are addressed by TAB_ index, so these tests assume the segment order
        // matches the tab order.
        mSegmentBar = (ViewGroup) mActivity.findViewById(R.id.segment_bar);
    }

    @Test
    public void personalTabAsksForLoginWhileLoggedOut() throws Exception {
        mSegmentBar.getChildAt(MainActivity.TAB_MYSPACE).performClick();
        Intent login = TestSupport.nextStarted(mActivity);
        assertEquals(LoginInadvanceActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets srcType 0 from this entry point; the -1 default would show the
        // extra was missing.
        assertEquals(0, login.getIntExtra("srcType", -1));
        // The refused tap must not change tabs: both the TabHost and the segment bar stay on
        // TAB_NEWS.
        assertEquals(MainActivity.TAB_NEWS, mTabHost.getCurrentTab());
        assertTrue(mSegmentBar.getChildAt(MainActivity.TAB_NEWS).isSelected());

        TestSupport.login(TestSupport.ALICE);
        mSegmentBar.getChildAt(MainActivity.TAB_MYSPACE).performClick();
        // Once a member is logged in, the tap starts nothing, so the gate applies only while
        // logged out.
        assertNull(TestSupport.nextStarted(mActivity));
        assertEquals(MainActivity.TAB_MYSPACE, mTabHost.getCurrentTab());
        assertTrue(mSegmentBar.getChildAt(MainActivity.TAB_MYSPACE).isSelected());
    }

    @Test
    public void indexExtraSwitchesTabAndBackShowsTheExitTip() throws Exception {
        // newIntent hands the intent to the running instance, so the index extra must be handled
        // there and not only at creation.
        mController.newIntent(new Intent(mActivity, MainActivity.class).putExtra("index", MainActivity.TAB_FINANCE));
        assertEquals(MainActivity.TAB_FINANCE, mTabHost.getCurrentTab());
        assertTrue(mSegmentBar.getChildAt(MainActivity.TAB_FINANCE).isSelected());

        // A true return means the first back press is consumed: the tip is shown and the activity
        // is not finishing.
        assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(mActivity.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
    }
}
