/*
 * Runs with a reset server and one member logged in, and checks the follows, fans and messages
 * screens. The follow screen holds a question fragment and a people fragment; a row tap starts the
 * question screen or the member's page for a result, with the id in a long extra. The paging test
 * publishes and follows ten more questions through the news manager so the followed questions span
 * two pages, then has a support step scroll for the next page. The messages test checks both the
 * order of the rows and their text.
 */
package com.galnodex.android.stock.activity;

import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.fragment.FollowFAQsFragment;
import com.galnodex.android.stock.fragment.FollowPeopleFragment;
import com.galnodex.android.stock.module.api.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import static com.galnodex.android.stock.NewsSteps.row;
import static com.galnodex.android.stock.NewsSteps.startedForResult;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J35: my follows (MyFollowActivity: questions and people), my fans (MyFansActivity) and my
 * messages (MyMessageActivity).
 */
@RunWith(AppTestRunner.class)
public class MyFollowFansMessagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.ALICE);
    }

    @Test
    public void listsFollowedQuestionsAndPeople() throws Exception {
        MyFollowActivity follow = TestSupport.launch(MyFollowActivity.class);
        assertEquals("My follows", text(follow, R.id.txt_title));
        ListView questions = NewsSteps.list(NewsSteps.fragmentView(follow, FollowFAQsFragment.class));
        ListView people = NewsSteps.list(NewsSteps.fragmentView(follow, FollowPeopleFragment.class));
        NewsSteps.awaitRows("questions", questions, 1);
        NewsSteps.awaitRows("people", people, 1);

        questions.performItemClick(row(questions, 0), 0, 0);
        // The question id is read as a long with a 0 default, so a missing extra fails.
        assertEquals(2001L, startedForResult(follow, QuestionHomeActivity.class).intent.getLongExtra("questionId", 0));
        assertEquals("Bob", text(row(people, 0), R.id.txt_account));
        people.performItemClick(row(people, 0), 0, 0);
        assertEquals(10002L, startedForResult(follow, HisZoneActivity.class).intent.getLongExtra("memberId", 0));
    }

    @Test
    public void scrollReportsBeforeTheNextFollowedQuestionsArriveLoadThemOnce() throws Exception {
        // With the seeded one, 11 followed questions: 10 to a page.
        for (int i = 1; i <= 10; i++) {
            // The reply is held in an array so the callback lambda can set it.
            final Response[] reply = new Response[1];
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("title", "Followed question " + i);
            datas.put("content", "Followed question " + i);
            GalnoDexApplication.getNewsManager().publishQuestion(datas, r -> reply[0] = r);
            TestSupport.waitUntil("question", () -> reply[0] != null);
            // The new question's id comes back in the reply's code as a String and is parsed to a
            // long to follow it.
            assertTrue(NewsSteps.followAction("follow", "question", Long.parseLong(reply[0].getCode())).isSuccess());
        }
        MyFollowActivity follow = TestSupport.launch(MyFollowActivity.class);
        final ListView questions = NewsSteps.list(NewsSteps.fragmentView(follow, FollowFAQsFragment.class));
        // With a page size of 10, the 11th followed question must come from page 2.
        NewsSteps.awaitRows("page 1", questions, 10);
        // The support step scrolls twice for the next page and expects 11 rows in the end.
        NewsSteps.scrollTwiceToNextPage(questions, 11);
    }

    @Test
    public void listsMyFansAndOpensOne() throws Exception {
        MyFansActivity fans = TestSupport.launch(MyFansActivity.class);
        // The fans screen holds its list directly rather than in a fragment.
        ListView list = NewsSteps.list(fans);
        NewsSteps.awaitRows("fans", list, 1);
        assertEquals("Bob", text(row(list, 0), R.id.txt_account));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(10002L, startedForResult(fans, HisZoneActivity.class).intent.getLongExtra("memberId", 0));
    }

    @Test
    public void listsMyMessagesNewestFirst() throws Exception {
        ListView list = NewsSteps.list(TestSupport.launch(MyMessageActivity.class));
        // Two messages are stored; row 0 is the newer answer notice and row 1 the system message.
        NewsSteps.awaitRows("messages", list, 2);
        assertEquals("Bob answered your question: How does a transfer product work?", text(row(list, 0), R.id.txt_msg_content));
        assertEquals("System", text(row(list, 1), R.id.txt_msg_type));
    }
}
