/*
 * Opens HisZoneActivity for a member id and checks the profile fields, the follow button and the
 * four rows that pass memberId on to the member's lists. The open helper waits for either the name
 * or a toast, so it serves known members and also an unknown id whose only outcome is a toast.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: another member's zone, following them, and the rows to their follows, answers, questions
 * and collections.
 */
@RunWith(AppTestRunner.class)
public class HisZoneActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    private static HisZoneActivity open(long memberId) throws Exception {
        // Toasts are cleared first because the wait also ends on any toast, and a toast left from
        // an earlier step would end it before the zone loaded.
        ShadowToast.reset();
        final HisZoneActivity zone = TestSupport.launch(HisZoneActivity.class, TestSupport.intent(HisZoneActivity.class, "memberId", memberId));
        NewsSteps.await("zone", () -> text(zone, R.id.txt_his_name).length() > 0 || ShadowToast.shownToastCount() > 0);
        return zone;
    }

    @Test
    public void showsTheMemberAndFollowsThem() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final HisZoneActivity zone = open(10003);
        assertEquals("Carol", text(zone, R.id.txt_his_name));
        assertEquals("0", text(zone, R.id.txt_num_his_fans));
        assertEquals("1", text(zone, R.id.txt_num_his_zans));
        assertEquals("Follow", text(zone, R.id.txt_people_follow));

        zone.findViewById(R.id.txt_people_follow).performClick();
        // After the label turns to Following, back must return RESULT_OK, and reopening Carol's
        // zone must show her fans gone from 0 to 1.
        NewsSteps.await("followed", () -> "Following".equals(text(zone, R.id.txt_people_follow)));

        // rows[i] pairs with targets[i], and each row must start its activity with memberId 10003.
        int[] rows = {R.id.btn_his_follow, R.id.btn_his_answer, R.id.btn_his_question, R.id.btn_his_collect};
        Class<?>[] targets = {MyFollowActivity.class, MyAnswerActivity.class, MyQuestionActivity.class, MyCollectActivity.class};
        for (int i = 0; i < rows.length; i++) {
            zone.findViewById(rows[i]).performClick();
            assertEquals(10003L, started(zone, targets[i]).getLongExtra("memberId", 0));
        }

        zone.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(zone).getResultCode());
        assertEquals("1", text(open(10003), R.id.txt_num_his_fans));
    }

    @Test
    public void followNeedsLoginAndRefusalsAreShown() throws Exception {
        HisZoneActivity zone = open(10002);
        // Logged out, follow must start the login screen with srcType 1.
        zone.findViewById(R.id.txt_people_follow).performClick();
        assertEquals(1, started(zone, LoginInadvanceActivity.class).getIntExtra("srcType", 0));

        TestSupport.login(TestSupport.ALICE);
        final HisZoneActivity own = open(10001);
        // Zone 10001 is Alice's own, so following must give the refusal toast and leave the label
        // at Follow.
        own.findViewById(R.id.txt_people_follow).performClick();
        NewsSteps.await("refusal", () -> "You cannot follow yourself".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", text(own, R.id.txt_people_follow));

        // An unknown id ends open's wait through the toast alone, which must read No such member.
        open(99999);
        assertEquals("No such member", ShadowToast.getTextOfLatestToast());
    }
}
