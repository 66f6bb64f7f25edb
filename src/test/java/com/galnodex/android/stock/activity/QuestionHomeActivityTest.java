/*
 * Checks the question screen against the test server: its header, answer list, follow toggle,
 * likes, row links and server refusals. The open() helper launches QuestionHomeActivity by
 * question id. It waits until the list holds the given row count, which includes one header row,
 * or until the screen finishes. For question 2001 that gives three rows: header, then Carol's
 * answer 3002, then Alice's answer 3001. Logged-out actions must start LoginInadvanceActivity, and
 * the like tests check that each count moves by exactly one.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.NewsSteps.row;
import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J06 a question with its answers and the follow toggle, J11 liking an answer in its list, and
 * the row links to J08, J09 and J10.
 */
@RunWith(AppTestRunner.class)
public class QuestionHomeActivityTest {

    /**
     * Resets the server before each test, so follows, likes and created answers do not leak
     * between tests.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** Question 2001 (Bob's) below a header: answers 3002 (Carol, newest) and 3001 (Alice). */
    private static QuestionHomeActivity open(long questionId, final int rows) throws Exception {
        final QuestionHomeActivity home = TestSupport.launch(QuestionHomeActivity.class,
                TestSupport.intent(QuestionHomeActivity.class, "questionId", questionId));
        // The rows argument counts the header, so two answers means 3. The finishing check lets a
        // missing question return early.
        NewsSteps.await("question", () -> home.isFinishing() || NewsSteps.list(home).getCount() == rows);
        return home;
    }

    @Test
    public void showsTheQuestionAndFollowsIt() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        final QuestionHomeActivity home = open(2001, 3);
        assertEquals("2 answers", text(home, R.id.txt_title));
        assertEquals("Is it a good time to buy bank shares?", text(home, R.id.txt_question_title));
        // Alice already follows question 2001, so Carol sees one follower and a "Follow" label.
        assertEquals("1 followers", text(home, R.id.txt_question_follow_count));
        assertEquals("Follow", text(home, R.id.txt_question_follow));

        home.findViewById(R.id.txt_question_follow).performClick();
        // The label changes only after the server replies, so the test waits for "Following"
        // before checking the count went from 1 to 2.
        NewsSteps.await("followed", () -> "Following".equals(text(home, R.id.txt_question_follow)));
        assertEquals("2 followers", text(home, R.id.txt_question_follow_count));

        ListView list = NewsSteps.list(home);
        // Row 2 is Alice's answer 3001, since row 0 is the header and row 1 is Carol's newer 3002.
        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(3001L, started(home, AnswerDetailActivity.class).getLongExtra("answerId", 0));
        row(list, 1).findViewById(R.id.txt_answer_comments).performClick();
        Intent intent = started(home, CommentsActivity.class);
        assertEquals(3002L, intent.getLongExtra("targetId", 0));
        // commentType 1 marks an answer's comments, as against 0 for an article.
        assertEquals(1, intent.getIntExtra("commentType", -1));
        home.findViewById(R.id.layout_add_answer).performClick();
        assertEquals(2001L, started(home, AddAnswerActivity.class).getLongExtra("questionId", 0));

        home.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void aLikeMovesTheCountByOneAndSurvivesTheNextPage() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        // Carol adds ten answers to the two seeded ones, then Bob views them. Page 1 then holds
        // the header plus 10 answers, which is 11 rows, and after the next page the list holds 13
        // rows.
        NewsSteps.create("answer", 2001, 10);
        TestSupport.login(TestSupport.BOB);
        QuestionHomeActivity home = open(2001, 11);
        ListView list = NewsSteps.list(home);
        NewsSteps.likeSurvivesNextPage(list, R.id.txt_answer_zans, 13);
    }

    @Test
    public void likesOfTwoRowsTappedTogetherEachMoveTheirOwnRow() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        ListView list = NewsSteps.list(open(2001, 3));
        final TextView carols = (TextView) row(list, 1).findViewById(R.id.txt_answer_zans);
        final TextView alices = (TextView) row(list, 2).findViewById(R.id.txt_answer_zans);
        // Carol's answer starts at 0 likes and Alice's at 2, so each row should land exactly one
        // higher.
        assertEquals("0", carols.getText().toString());
        assertEquals("2", alices.getText().toString());
        // Both likes are tapped before either reply arrives. Each reply must still update its own
        // row: 0 becomes 1 and 2 becomes 3, not the same row twice.
        TestSupport.beforeReplies(() -> {
            carols.performClick();
            alices.performClick();
            return null;
        });
        NewsSteps.await("both liked", () -> "1".equals(carols.getText().toString()) && "3".equals(alices.getText().toString()));
        assertTrue(carols.isSelected());
        assertTrue(alices.isSelected());
    }

    @Test
    public void loggedOutFollowAnswerLikeAndCommentGoToLogin() throws Exception {
        QuestionHomeActivity home = open(2001, 3);
        home.findViewById(R.id.txt_question_follow).performClick();
        started(home, LoginInadvanceActivity.class);
        home.findViewById(R.id.layout_add_answer).performClick();
        started(home, LoginInadvanceActivity.class);

        ListView list = NewsSteps.list(home);
        row(list, 1).findViewById(R.id.txt_answer_zans).performClick();
        // A row's like and comment links pass srcType 1 to the login screen; the follow and
        // add-answer links are checked only for starting it.
        assertEquals(1, started(home, LoginInadvanceActivity.class).getIntExtra("srcType", 0));
        row(list, 1).findViewById(R.id.txt_answer_comments).performClick();
        assertEquals(1, started(home, LoginInadvanceActivity.class).getIntExtra("srcType", 0));
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        // An unknown question closes the screen, so 0 rows are expected and only the finishing
        // check ends the wait.
        assertTrue(open(9999, 0).isFinishing());
        assertEquals("This question no longer exists", ShadowToast.getTextOfLatestToast());

        // Alice follows 2001, then drops it elsewhere: the stale toggle's cancel is refused.
        TestSupport.login(TestSupport.ALICE);
        final QuestionHomeActivity home = open(2001, 3);
        // The follow is dropped straight through the server, so the screen still shows
        // "Following", and its click sends a cancel the server refuses.
        assertTrue(NewsSteps.followAction("cancelFollow", "question", 2001).isSuccess());
        home.findViewById(R.id.txt_question_follow).performClick();
        NewsSteps.await("refusal", () -> "You do not follow this".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the label stays as it was.
        assertEquals("Following", text(home, R.id.txt_question_follow));
    }
}
