/*
 * Checks the my-zone page of MySpaceActivity, found with NewsSteps.fragmentView. zone() waits
 * until the member's name is bound before returning, so the counters are read after the member has
 * loaded. ALICE's counters and nine row targets are checked; CAROL shows which badges hide at
 * zero.
 */
package com.galnodex.android.stock.fragment;

import android.view.View;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.AboutActivity;
import com.galnodex.android.stock.activity.MyAnswerActivity;
import com.galnodex.android.stock.activity.MyCollectActivity;
import com.galnodex.android.stock.activity.MyFansActivity;
import com.galnodex.android.stock.activity.MyFollowActivity;
import com.galnodex.android.stock.activity.MyMessageActivity;
import com.galnodex.android.stock.activity.MyOwnedZansActivity;
import com.galnodex.android.stock.activity.MyQuestionActivity;
import com.galnodex.android.stock.activity.MySpaceActivity;
import com.galnodex.android.stock.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;

/**
 * J31: my zone (MyZoneFragment, first page of MySpaceActivity) shows my counters, hides zero
 * badges, and its rows open my lists.
 */
@RunWith(AppTestRunner.class)
public class MyZoneFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    private static View zone(MySpaceActivity space, String name) throws Exception {
        final View zone = NewsSteps.fragmentView(space, MyZoneFragment.class);
        // The name is polled because the member's data loads asynchronously; reading the counters
        // before it is bound could see the layout's defaults.
        NewsSteps.await("my zone", () -> name.equals(text(zone, R.id.txt_my_name)));
        return zone;
    }

    @Test
    public void showsMyCountersAndOpensMyLists() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MySpaceActivity space = TestSupport.launch(MySpaceActivity.class);
        View zone = zone(space, "Alice");
        // ALICE's seeded counts: 2 messages, 1 answer, 1 question, 1 fan, 2 likes.
        assertEquals("2", text(zone, R.id.txt_num_my_message));
        assertEquals("1", text(zone, R.id.txt_num_my_answer));
        assertEquals("1", text(zone, R.id.txt_num_my_question));
        assertEquals("1", text(zone, R.id.txt_num_my_fans));
        assertEquals("2", text(zone, R.id.txt_num_my_zans));

        // rows and targets are parallel arrays: index i of one opens index i of the other.
        int[] rows = {R.id.layout_zans, R.id.layout_fans, R.id.btn_my_message, R.id.btn_my_follow, R.id.btn_my_answer,
                R.id.btn_my_question, R.id.btn_my_collect, R.id.btn_setting, R.id.btn_about};
        Class<?>[] targets = {MyOwnedZansActivity.class, MyFansActivity.class, MyMessageActivity.class, MyFollowActivity.class,
                MyAnswerActivity.class, MyQuestionActivity.class, MyCollectActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            zone.findViewById(rows[i]).performClick();
            // TestSupport.started asserts that this class was started by the click.
            TestSupport.started(space, targets[i]);
        }
    }

    @Test
    public void zeroBadgesAreHidden() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        View zone = zone(TestSupport.launch(MySpaceActivity.class), "Carol");
        // CAROL has no messages, so the message badge is removed from layout rather than showing
        // 0.
        assertEquals(View.GONE, zone.findViewById(R.id.txt_num_my_message).getVisibility());
        assertEquals(View.VISIBLE, zone.findViewById(R.id.txt_num_my_answer).getVisibility());
        // The fans counter is not hidden at zero; it shows "0" as text.
        assertEquals("0", text(zone, R.id.txt_num_my_fans));
    }
}
