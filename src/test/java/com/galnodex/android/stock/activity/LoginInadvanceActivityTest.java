/*
 * Drives LoginInadvanceActivity from the mobile step through login, registration or a password
 * reset, then checks which activity it starts from the srcType and srcId it was opened with. Every
 * flow begins with enterMobile, where the server's check shows the login layout for a known mobile
 * and the register layout for a new one. The mappings shown: srcType 8 leads to EntrustActivity, 2
 * to FinancialConfirmActivity or, for an unverified user, VerifyNameActivity, and 0 to
 * MainActivity at index 4.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.type;
import static com.galnodex.android.stock.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30: logging in (or registering) and going on with the action that needed the login.
 */
@RunWith(AppTestRunner.class)
public class LoginInadvanceActivityTest {

    /**
     * Taken from the application in setUp and used to check whether a login has been stored.
     */
    private ConfigManager mConfig;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        mConfig = GalnoDexApplication.getConfigManager();
    }

    /**
     * Always adds type 3, which the entrust case expects back on the next intent, while srcType
     * and srcId pick the follow-up.
     */
    private static LoginInadvanceActivity open(int srcType, long srcId) throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), LoginInadvanceActivity.class);
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcId", srcId);
        intent.putExtra("type", 3);
        return TestSupport.launch(LoginInadvanceActivity.class, intent);
    }

    /** Enters the mobile and waits for the step the server's pre-login check chooses. */
    static void enterMobile(final Activity activity, String mobile, int layout) throws Exception {
        type(activity, R.id.edit_mobile, mobile);
        activity.findViewById(R.id.btn_next).performClick();
        // The caller names the layout to wait for: R.id.layout_login for a registered mobile,
        // R.id.layout_register for a new one.
        final View step = activity.findViewById(layout);
        TestSupport.waitUntil("pre-login", () -> step.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logsInAndGoesOnToTheEntrust() throws Exception {
        final LoginInadvanceActivity activity = open(8, 1);
        // Next with no mobile typed must give the mobile hint toast.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.sa_mobile_hint), ShadowToast.getTextOfLatestToast());
        enterMobile(activity, TestSupport.ALICE, R.id.layout_login);

        // A wrong password must show the server's message and leave the user logged out, with the
        // screen still open.
        type(activity, R.id.edit_password, "wrong1");
        activity.findViewById(R.id.btn_login).performClick();
        waitForToast("Wrong mobile number or password");
        assertFalse(mConfig.isLogined());
        assertFalse(activity.isFinishing());

        type(activity, R.id.edit_password, TestSupport.PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        // Success must finish the screen with RESULT_OK and start EntrustActivity. srcId 1 comes
        // through as the string extra id, along with the type 3 given at open.
        TestSupport.waitUntil("login", () -> activity.isFinishing());
        assertTrue(mConfig.isLogined());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(EntrustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(3, next.getIntExtra("type", -1));
    }

    @Test
    public void aFinancialSubscriptionGoesOnByTheMemberStep() throws Exception {
        final LoginInadvanceActivity ready = open(2, 6001);
        enterMobile(ready, TestSupport.ALICE, R.id.layout_login);
        type(ready, R.id.edit_password, TestSupport.PASSWORD);
        ready.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("login", () -> ready.isFinishing());
        Intent next = TestSupport.nextStarted(ready);
        assertEquals(FinancialConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6001L, next.getLongExtra("srcId", 0));

        // CAROL has not verified her name yet: the setup starts there, carrying the source.
        TestSupport.freshServer();
        final LoginInadvanceActivity setup = open(2, 6001);
        enterMobile(setup, TestSupport.CAROL, R.id.layout_login);
        type(setup, R.id.edit_password, TestSupport.PASSWORD);
        setup.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("login", () -> setup.isFinishing());
        // Carol's next step is name verification, and srcType 2 and srcId 6001 must be passed on
        // to it.
        next = TestSupport.nextStarted(setup);
        assertEquals(VerifyNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("srcType", -1));
        assertEquals(6001L, next.getLongExtra("srcId", 0));
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        final LoginInadvanceActivity activity = open(0, 0);
        // 13900000009 is expected to be unregistered, so the register layout must appear.
        enterMobile(activity, "13900000009", R.id.layout_register);
        activity.findViewById(R.id.btn_send_code).performClick();
        waitForToast(activity.getString(R.string.sa_code_sent));

        // Code 000000 must be refused with the server's message and no login. 123456 then
        // registers and logs in, and with srcType 0 it opens MainActivity at index 4.
        type(activity, R.id.edit_verify_code, "000000");
        type(activity, R.id.edit_register_password, "secret9");
        activity.findViewById(R.id.btn_register).performClick();
        waitForToast("Wrong verification code");
        assertFalse(mConfig.isLogined());

        type(activity, R.id.edit_verify_code, "123456");
        activity.findViewById(R.id.btn_register).performClick();
        TestSupport.waitUntil("register", () -> activity.isFinishing());
        assertTrue(mConfig.isLogined());
        Intent main = TestSupport.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("index", -1));
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        // Bob's reset goes through layout_forget: send the code, then enter it with a new
        // password. The login layout then returns with the Password reset toast.
        final LoginInadvanceActivity activity = open(1, 0);
        enterMobile(activity, TestSupport.BOB, R.id.layout_login);
        activity.findViewById(R.id.txt_forget_password).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_forget).getVisibility());
        activity.findViewById(R.id.btn_forget_send_code).performClick();
        waitForToast(activity.getString(R.string.sa_code_sent));

        type(activity, R.id.edit_forget_code, "123456");
        type(activity, R.id.edit_new_password, "newpass1");
        activity.findViewById(R.id.btn_reset_password).performClick();
        final View login = activity.findViewById(R.id.layout_login);
        TestSupport.waitUntil("reset", () -> login.getVisibility() == View.VISIBLE);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());

        // The new password must now log Bob in and finish the screen with RESULT_OK.
        type(activity, R.id.edit_password, "newpass1");
        activity.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("login", () -> activity.isFinishing());
        assertTrue(mConfig.isLogined());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
