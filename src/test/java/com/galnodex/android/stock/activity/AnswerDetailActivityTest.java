/*
 * Opens answer 3001 in AnswerDetailActivity and checks its fields, the intents its avatar and
 * comment count fire, and the like and collect toggles. A missing answer (9999) must close the
 * screen with a toast. Login state decides each path: logged out, both like and collect start
 * LoginInadvanceActivity. CAROL has already liked 3001, so she sees the like selected.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J09 read an answer, J11 like it, J12 collect it, and its links to the answerer and comments.
 */
@RunWith(AppTestRunner.class)
public class AnswerDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** Answer 3001: Alice's, liked by Bob and Carol, one comment. */
    private static AnswerDetailActivity open(long answerId) throws Exception {
        final AnswerDetailActivity detail = TestSupport.launch(AnswerDetailActivity.class,
                TestSupport.intent(AnswerDetailActivity.class, "answerId", answerId));
        // Waiting on isFinishing as well lets open return for 9999, where the screen closes
        // instead of filling in.
        NewsSteps.await("answer", () -> detail.isFinishing() || text(detail, R.id.txt_answer_user).length() > 0);
        return detail;
    }

    @Test
    public void showsTheAnswerAndLeadsToItsAuthorAndComments() throws Exception {
        AnswerDetailActivity detail = open(3001);
        assertEquals("Is it a good time to buy bank shares?", text(detail, R.id.txt_question_title));
        assertEquals("Alice", text(detail, R.id.txt_answer_user));
        assertEquals("2", text(detail, R.id.txt_zan_num));
        assertEquals("1", text(detail, R.id.txt_comment_num));
        assertEquals(detail.getString(R.string.answer_time, "2026-03-02 12:00"), text(detail, R.id.txt_answer_time));

        detail.findViewById(R.id.img_answer_avatar).performClick();
        // A visitor tapping Alice's avatar starts HisZoneActivity with her member id as the long
        // "memberId" extra.
        assertEquals(10001L, started(detail, HisZoneActivity.class).getLongExtra("memberId", 0));
        detail.findViewById(R.id.txt_comment_num).performClick();
        Intent intent = started(detail, CommentsActivity.class);
        assertEquals(3001L, intent.getLongExtra("targetId", 0));
        // commentType 1 marks the target as an answer, the same value the comments tests use for
        // answer 3002.
        assertEquals(1, intent.getIntExtra("commentType", -1));

        // Alice's own avatar leads to her space tab.
        TestSupport.login(TestSupport.ALICE);
        detail.findViewById(R.id.img_answer_avatar).performClick();
        // Once the viewer is the answerer herself, the avatar starts MainActivity with "index" 4
        // instead of HisZoneActivity.
        assertEquals(4, started(detail, MainActivity.class).getIntExtra("index", 0));
    }

    @Test
    public void likeMovesTheCountByOne() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        final AnswerDetailActivity detail = open(3001);
        // CAROL is one of the two likers, so the count starts selected. The first click unlikes (2
        // to 1, deselected) and the second likes again (1 to 2, selected).
        assertTrue(detail.findViewById(R.id.txt_zan_num).isSelected());

        detail.findViewById(R.id.txt_zan_num).performClick();
        NewsSteps.await("unliked", () -> "1".equals(text(detail, R.id.txt_zan_num)));
        assertFalse(detail.findViewById(R.id.txt_zan_num).isSelected());
        detail.findViewById(R.id.txt_zan_num).performClick();
        NewsSteps.await("liked", () -> "2".equals(text(detail, R.id.txt_zan_num)));
        assertTrue(detail.findViewById(R.id.txt_zan_num).isSelected());
    }

    @Test
    public void collectTogglesTheIconAndBackReportsIt() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        final AnswerDetailActivity detail = open(3001);
        final ImageView collect = (ImageView) detail.findViewById(R.id.img_collect);
        // CAROL has not collected 3001, so the icon starts as icon_collect. The click swaps it to
        // icon_collect_select only after the reply arrives.
        assertEquals(R.drawable.icon_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        NewsSteps.await("collected", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_select);
        detail.findViewById(R.id.btn_back).performClick();
        // After a collect change, leaving through btn_back sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void loggedOutLikeGoesToLoginAndAMissingAnswerCloses() throws Exception {
        AnswerDetailActivity detail = open(3001);
        detail.findViewById(R.id.txt_zan_num).performClick();
        // A logged-out like starts LoginInadvanceActivity with "srcType" 1, and collect leads to
        // the same screen.
        assertEquals(1, started(detail, LoginInadvanceActivity.class).getIntExtra("srcType", 0));
        detail.findViewById(R.id.img_collect).performClick();
        started(detail, LoginInadvanceActivity.class);

        assertTrue(open(9999).isFinishing());
        assertEquals("This answer no longer exists", ShadowToast.getTextOfLatestToast());
    }
}
