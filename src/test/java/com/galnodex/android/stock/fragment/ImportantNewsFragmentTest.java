/*
 * Runs the mixed News feed in NewsActivity against a fresh stub server. An unanswered question, an
 * article and an answered question each bind a different row layout. The row, the answer text and
 * the answerer's avatar each start a different screen, read here with TestSupport.started. A
 * second test adds questions to push an article onto page 2 and scrolls to load it.
 */
package com.galnodex.android.stock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.AnswerDetailActivity;
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.activity.NewsActivity;
import com.galnodex.android.stock.activity.NewsDetailActivity;
import com.galnodex.android.stock.activity.QuestionHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.galnodex.android.stock.NewsSteps.row;
import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;

/**
 * J03: the News tab's feed (ImportantNewsFragment in NewsActivity) mixes articles and questions,
 * newest first, 10 a page, and each part of a row opens its own screen.
 */
@RunWith(AppTestRunner.class)
public class ImportantNewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /**
     * Finds the feed's ListView inside the fragment hosted by NewsActivity.
     */
    private static ListView feed(NewsActivity news) throws Exception {
        return NewsSteps.list(NewsSteps.fragmentView(news, ImportantNewsFragment.class));
    }

    @Test
    public void feedMixesArticlesAndQuestionsAndOpensEach() throws Exception {
        NewsActivity news = TestSupport.launch(NewsActivity.class);
        ListView list = feed(news);
        // The fresh server seeds six items: articles and questions, some answered.
        NewsSteps.awaitRows("feed", list, 6);

        // Newest first: question 2003 (no answer yet), article 1003, question 2002 (answered by Bob).
        View unanswered = row(list, 0);
        assertEquals("Where can I see the contest rules?", text(unanswered, R.id.txt_news_title_empty));
        // An unanswered question shows only its title, in txt_news_title_empty, and hides the
        // content block.
        assertEquals(View.GONE, unanswered.findViewById(R.id.layout_news_content).getVisibility());

        View article = row(list, 1);
        assertEquals("What the new listing rules mean for investors", text(article, R.id.txt_news_title));
        list.performItemClick(article, 1, 1);
        assertEquals(1003L, started(news, NewsDetailActivity.class).getLongExtra("id", 0));

        View question = row(list, 2);
        // An answered question shows its answer's text in the content view.
        assertEquals("You receive the remaining interest from the day you buy it.", text(question, R.id.txt_news_content));
        list.performItemClick(question, 2, 2);
        assertEquals(2002L, started(news, QuestionHomeActivity.class).getLongExtra("questionId", 0));
        // Tapping the answer text opens the answer, 3003, rather than the question the whole row
        // opens.
        question.findViewById(R.id.txt_news_content).performClick();
        assertEquals(3003L, started(news, AnswerDetailActivity.class).getLongExtra("answerId", 0));
        question.findViewById(R.id.img_answer_avatar).performClick();
        // From someone else's view, the answerer's avatar opens his public zone with his member
        // id.
        assertEquals(10002L, started(news, HisZoneActivity.class).getLongExtra("memberId", 0));

        // The answerer's own avatar leads to his space tab instead.
        TestSupport.login(TestSupport.BOB);
        // The same row view is clicked again without being rebound, so the check of who is logged
        // in happens at click time.
        question.findViewById(R.id.img_answer_avatar).performClick();
        Intent intent = started(news, MainActivity.class);
        // Tab index 4 of MainActivity is taken as the member's own space.
        assertEquals(4, intent.getIntExtra("index", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // The five added questions bring the total to 11, one more than a page.
        NewsSteps.create("question", 0, 5);
        ListView list = feed(TestSupport.launch(NewsActivity.class));
        NewsSteps.awaitRows("page 1", list, 10);
        // Questions asked in the same minute: the newest comes first.
        assertEquals("Extra question 5", text(row(list, 0), R.id.txt_news_title_empty));
        NewsSteps.scrollTwiceToNextPage(list, 11);
        // Row 10, the oldest item and an article, can only come from the second page.
        assertEquals("Index closes higher as banks rally", text(row(list, 10), R.id.txt_news_title));
    }
}
