/*
 * Drives the screens that list a member's questions and answers against the test server, then
 * checks what each screen starts when a row is tapped. Each test logs in through TestSupport and
 * launches a screen. It waits on NewsSteps.awaitRows because rows arrive asynchronously. It then
 * reads titles and row fields, and checks the started Intent's extras. Without a memberId extra
 * the screen shows the logged-in member's own list, titled "My ..."; with one it shows that
 * member's list, titled "Their ...". The last test runs logged out and expects a toast followed by
 * the login screen.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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

/**
 * J32: my (or a member's) questions (MyQuestionActivity) and answers (MyAnswerActivity), each
 * row opening its screen; logged out, my list asks for login.
 */
@RunWith(AppTestRunner.class)
public class MyQuestionsAndAnswersTest {

    /**
     * Runs before each test, so every test starts from the state freshServer() sets up rather than
     * from rows or likes left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void listsMyQuestionsOrAMembersAndOpensOne() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MyQuestionActivity mine = TestSupport.launch(MyQuestionActivity.class);
        ListView list = NewsSteps.list(mine);
        // Rows come from an asynchronous reply, so the test waits for at least the one seeded
        // question before it reads the list.
        NewsSteps.awaitRows("my questions", list, 1);
        assertEquals("My questions", text(mine, R.id.txt_title));
        assertEquals("How does a transfer product work?", text(row(list, 0), R.id.txt_title));
        // A row tap must start QuestionHomeActivity with that question's id as a long "questionId"
        // extra; started() returns the Intent so its extras can be read.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(2002L, started(mine, QuestionHomeActivity.class).getLongExtra("questionId", 0));

        // Passing "memberId" switches the screen from the logged-in member's list to that member's
        // list, which is why the title below reads "Their questions".
        MyQuestionActivity his = TestSupport.launch(MyQuestionActivity.class, TestSupport.intent(MyQuestionActivity.class, "memberId", 10002));
        NewsSteps.awaitRows("his questions", NewsSteps.list(his), 1);
        assertEquals("Their questions", text(his, R.id.txt_title));
        assertEquals("Is it a good time to buy bank shares?", text(row(NewsSteps.list(his), 0), R.id.txt_title));
    }

    @Test
    public void listsMyAnswersOrAMembersAndOpensOne() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MyAnswerActivity mine = TestSupport.launch(MyAnswerActivity.class);
        ListView list = NewsSteps.list(mine);
        NewsSteps.awaitRows("my answers", list, 1);
        assertEquals("My answers", text(mine, R.id.txt_title));
        View row = row(list, 0);
        assertEquals("Is it a good time to buy bank shares?", text(row, R.id.txt_question_title));
        // The expected text is built from the same string resource with "2", so the check follows
        // the resource's wording rather than hard-coding it.
        assertEquals(mine.getString(R.string.answer_agree_count, "2"), text(row, R.id.txt_agree_count));
        list.performItemClick(row, 0, 0);
        assertEquals(3001L, started(mine, AnswerDetailActivity.class).getLongExtra("answerId", 0));

        // Member 10003's answer rows show the answer content, read from txt_answer_content, rather
        // than the question title checked for "my answers".
        MyAnswerActivity his = TestSupport.launch(MyAnswerActivity.class, TestSupport.intent(MyAnswerActivity.class, "memberId", 10003));
        NewsSteps.awaitRows("his answers", NewsSteps.list(his), 1);
        assertEquals("Their answers", text(his, R.id.txt_title));
        assertEquals("I would wait for the quarterly reports.", text(row(NewsSteps.list(his), 0), R.id.txt_answer_content));
    }

    @Test
    public void aNextPageIsAskedForOnceWhileItLoads() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // Ten questions and ten answers are created while Alice is logged in and join her one
        // seeded row of each kind. Page 1 therefore fills to 10 rows, and the next page brings the
        // count to 11.
        NewsSteps.create("question", 0, 10);
        NewsSteps.create("answer", 2001, 10);
        for (Activity screen : new Activity[]{TestSupport.launch(MyQuestionActivity.class), TestSupport.launch(MyAnswerActivity.class)}) {
            final ListView list = NewsSteps.list(screen);
            NewsSteps.awaitRows("page 1", list, 10);
            // Scrolls to the end twice while the next page is still loading. Per the test's name,
            // the second scroll must not ask for the page again, and the list ends at 11 rows.
            NewsSteps.scrollTwiceToNextPage(list, 11);
        }
    }

    @Test
    public void myListWhenLoggedOutAsksForLogin() throws Exception {
        MyQuestionActivity mine = TestSupport.launch(MyQuestionActivity.class);
        // With no login the screen shows a toast first, so the test waits for any toast before
        // checking that LoginInadvanceActivity was started.
        NewsSteps.await("login asked", () -> ShadowToast.shownToastCount() > 0);
        started(mine, LoginInadvanceActivity.class);
    }
}
