/*
 * Drives the settings screen and the screens its rows open against the stub backend, with each
 * test logging in one of the fixture members first. The open helper launches SettingActivity and
 * waits for the phone field to fill, because that field is empty until the settings reply has been
 * bound. The nextName helper taps a row and returns the class name of the activity started next.
 * Later tests launch the nickname, phone, login-password and trade-password screens directly. Each
 * submits a value the server refuses and checks the error, then submits a good value until the
 * screen finishes with a success toast.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

import static com.galnodex.android.stock.TestSupport.type;
import static com.galnodex.android.stock.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J43: the settings screen, the screens it opens (nickname, phone, login and trade passwords)
 * and logging out.
 */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    /**
     * Every test starts from TestSupport.freshServer, so no test depends on the nickname, phone
     * number or passwords that another test changes on the server.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SettingActivity open() throws Exception {
        final SettingActivity activity = TestSupport.launch(SettingActivity.class);
        final TextView phone = (TextView) activity.findViewById(R.id.txt_phone);
        // An empty phone text means the settings reply has not arrived yet, so returning before
        // this wait would let callers tap rows or read fields too early.
        TestSupport.waitUntil("settings", () -> phone.getText().length() > 0);
        return activity;
    }

    /**
     * nextStarted returns null when nothing was started, as aFailedLogoutKeepsTheSession shows, so
     * a row that opens nothing fails here with a NullPointerException rather than an assertion
     * message.
     */
    private static String nextName(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return TestSupport.nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void showsTheMemberAndOpensItsScreens() throws Exception {
        // Each nextName call consumes one started intent, so the rows must be tapped in the same
        // order that their screens are checked.
        TestSupport.login(TestSupport.ALICE);
        SettingActivity activity = open();
        assertEquals("Alice Wang", text(activity, R.id.txt_name));
        assertEquals("Alice", text(activity, R.id.txt_nickname));
        assertEquals("Verified", text(activity, R.id.txt_verify_name));
        assertEquals(InfoActivity.class.getName(), nextName(activity, R.id.layout_user_info));
        assertEquals(ModifyPasswordActivity.class.getName(), nextName(activity, R.id.layout_modify_password));
        assertEquals(WithdrawPasswordActivity.class.getName(), nextName(activity, R.id.layout_withdraw_password));

        activity.findViewById(R.id.layout_modify_phone).performClick();
        // The phone row opens a dialog first, and only its positive button starts
        // ModifyPhoneActivity, carrying the current number as the mobile extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(ModifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.ALICE, next.getStringExtra("mobile"));
    }

    @Test
    public void rowsTappedBeforeTheSettingsArriveOpenNothing() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        // The test has no assertions of its own; whatever is checked for the real-name, phone and
        // trade-password rows lives in TestSupport.tapBeforeReplies.
        TestSupport.tapBeforeReplies(SettingActivity.class,
                R.id.layout_verify_name, R.id.layout_modify_phone, R.id.layout_withdraw_password);
    }

    @Test
    public void anUnverifiedMemberIsSentToTheSetup() throws Exception {
        // CAROL is not verified, so both the real-name row and the trade-password row lead to
        // VerifyNameActivity.
        TestSupport.login(TestSupport.CAROL);
        SettingActivity activity = open();
        assertEquals("Not verified", text(activity, R.id.txt_verify_name));
        assertEquals(VerifyNameActivity.class.getName(), nextName(activity, R.id.layout_verify_name));
        // The intent is kept here, unlike in nextName, because the trade-password route must also
        // carry srcType 5; the default of -1 makes a missing extra fail.
        activity.findViewById(R.id.layout_withdraw_password).performClick();
        Intent next = TestSupport.nextStarted(activity);
        assertEquals(VerifyNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("srcType", -1));
    }

    @Test
    public void changesTheNickname() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final InfoActivity info = TestSupport.launch(InfoActivity.class);
        final TextView account = (TextView) info.findViewById(R.id.txt_account);
        // InfoActivity is not ready to edit until its account field shows Alice, so the typing
        // waits for that.
        TestSupport.waitUntil("info", () -> account.getText().toString().equals("Alice"));
        type(info, R.id.edit_nickname, "Bob");
        info.findViewById(R.id.btn_save_nickname).performClick();
        // The server refuses Bob as taken and leaves the nickname unchanged, so the second attempt
        // with Alicia is the one that saves.
        waitForToast("This nickname is taken");
        type(info, R.id.edit_nickname, "Alicia");
        info.findViewById(R.id.btn_save_nickname).performClick();
        waitForToast("Nickname saved");
        // A freshly opened settings screen shows the new nickname from the server's reply, not
        // from the edit field.
        assertEquals("Alicia", text(open(), R.id.txt_nickname));
    }

    @Test
    public void changesThePhoneAfterCheckingTheOldOne() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // The intent is built by hand with the mobile extra that the settings dialog would
        // otherwise supply.
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), ModifyPhoneActivity.class);
        intent.putExtra("mobile", TestSupport.ALICE);
        final ModifyPhoneActivity activity = TestSupport.launch(ModifyPhoneActivity.class, intent);
        activity.findViewById(R.id.btn_send_old_code).performClick();
        waitForToast(activity.getString(R.string.sa_code_sent));
        type(activity, R.id.edit_old_code, "000000");
        activity.findViewById(R.id.btn_next).performClick();
        // The code 000000 is refused, and layout_old staying visible shows that the flow did not
        // move on to the new-number step.
        waitForToast("Wrong verification code");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_old).getVisibility());

        type(activity, R.id.edit_old_code, "123456");
        activity.findViewById(R.id.btn_next).performClick();
        final View step = activity.findViewById(R.id.layout_new);
        // Only the accepted code 123456 makes layout_new visible for the new number and its own
        // code.
        TestSupport.waitUntil("old phone", () -> step.getVisibility() == View.VISIBLE);
        type(activity, R.id.edit_new_mobile, "13900000001");
        type(activity, R.id.edit_new_code, "123456");
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("changed", () -> activity.isFinishing());
        assertEquals("Mobile number changed", ShadowToast.getTextOfLatestToast());
        // Logging in with 13900000001 afterwards checks that the server now holds ALICE's account
        // under the new number.
        TestSupport.login("13900000001");
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        TestSupport.login(TestSupport.BOB);
        final ModifyPasswordActivity activity = TestSupport.launch(ModifyPasswordActivity.class);
        // BOB's real old password is TestSupport.PASSWORD, so nope12 is refused. Only the old
        // field is retyped afterwards, because the new and confirm fields still hold abc999.
        type(activity, R.id.edit_old_password, "nope12");
        type(activity, R.id.edit_new_password, "abc999");
        type(activity, R.id.edit_confirm_password, "abc999");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitForToast("The current password is wrong");
        type(activity, R.id.edit_old_password, TestSupport.PASSWORD);
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil("changed", () -> activity.isFinishing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheTradePasswordWithTheOldOne() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final WithdrawPasswordActivity activity = TestSupport.launch(WithdrawPasswordActivity.class);
        type(activity, R.id.edit_old_password, "000000");
        activity.findViewById(R.id.btn_old_next).performClick();
        waitForToast("Wrong trade password");
        // After the refused 000000, layout_new stays GONE, so the new-password fields are only
        // reachable after the old password is accepted.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_new).getVisibility());
        type(activity, R.id.edit_old_password, "123456");
        activity.findViewById(R.id.btn_old_next).performClick();
        final View step = activity.findViewById(R.id.layout_new);
        TestSupport.waitUntil("old password", () -> step.getVisibility() == View.VISIBLE);
        type(activity, R.id.edit_new_password, "654321");
        type(activity, R.id.edit_confirm_password, "654321");
        activity.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("saved", () -> activity.isFinishing());
        assertEquals("Trade password saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetsAForgottenTradePassword() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final WithdrawPasswordActivity activity = TestSupport.launch(WithdrawPasswordActivity.class);
        activity.findViewById(R.id.txt_forget).performClick();
        final TextView tip = (TextView) activity.findViewById(R.id.txt_id_card_tip);
        // The forgotten path waits until the tip shows the masked card number, whose first four
        // and last four characters match the ID that is accepted later.
        TestSupport.waitUntil("find", () -> tip.getText().toString().contains("1101**********1234"));
        type(activity, R.id.edit_id_card, "110101198805054321");
        type(activity, R.id.edit_verify_code, "123456");
        activity.findViewById(R.id.btn_find_next).performClick();
        // The first ID differs from the accepted one, so the server refuses it even though the
        // code is valid. The code field keeps 123456 for the retry.
        waitForToast("The ID card number does not match");
        type(activity, R.id.edit_id_card, "110101199001011234");
        activity.findViewById(R.id.btn_find_next).performClick();
        final View step = activity.findViewById(R.id.layout_new);
        TestSupport.waitUntil("checked", () -> step.getVisibility() == View.VISIBLE);
        type(activity, R.id.edit_new_password, "112233");
        type(activity, R.id.edit_confirm_password, "112233");
        activity.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil("reset", () -> activity.isFinishing());
        assertEquals("Trade password reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutToTheNewsTab() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final SettingActivity activity = open();
        activity.findViewById(R.id.btn_logout).performClick();
        TestSupport.waitUntil("logout", () -> activity.isFinishing());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        // A successful logout also clears the app's local login state in ConfigManager, not only
        // the server session.
        assertFalse(GalnoDexApplication.getConfigManager().isLogined());
        Intent main = TestSupport.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started with index 0, which this test's name takes to be the news tab;
        // the default of -1 makes a missing extra fail.
        assertEquals(0, main.getIntExtra("index", -1));
    }

    @Test
    public void aFailedLogoutKeepsTheSession() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        SettingActivity activity = open();
        // The server forgets every session.
        StubServer.reset();
        activity.findViewById(R.id.btn_logout).performClick();
        // The server no longer knows the token, so it refuses the logout and shows this toast.
        waitForToast("This session has already ended");
        // A refused logout keeps the local session, leaves the screen open and starts no activity.
        assertTrue(GalnoDexApplication.getConfigManager().isLogined());
        assertFalse(activity.isFinishing());
        assertNull(TestSupport.nextStarted(activity));
    }
}
