/*
 * Runs the Q&A list inside NewsActivity against a fresh stub server. It checks the row order and
 * the question a row opens, and checks that paging past the first 10 rows loads the next page only
 * once. The shared NewsSteps helpers find the fragment's list, wait for rows and scroll.
 */
package com.galnodex.android.stock.fragment;

import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.NewsActivity;
import com.galnodex.android.stock.activity.QuestionHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/**
 * J05: the Q&A page of the News tab (FAQsFragment) lists the questions, newest first, and a row
 * opens the question.
 */
@RunWith(AppTestRunner.class)
public class FAQsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void listsQuestionsAndOpensOne() throws Exception {
        NewsActivity news = TestSupport.launch(NewsActivity.class);
        ListView list = NewsSteps.list(NewsSteps.fragmentView(news, FAQsFragment.class));
        // The fresh server has three questions, so the wait ends when all three are bound.
        NewsSteps.awaitRows("questions", list, 3);

        View row = NewsSteps.row(list, 1);
        assertEquals("How does a transfer product work?", TestSupport.text(row, R.id.txt_news_title));
        // The row click must start QuestionHomeActivity with the id of the row's question, here
        // 2002.
        list.performItemClick(row, 1, 1);
        assertEquals(2002L, TestSupport.started(news, QuestionHomeActivity.class).getLongExtra("questionId", 0));
    }

    @Test
    public void scrollReportsBeforeTheNextPageArrivesLoadItOnce() throws Exception {
        // Login is needed to add the extra questions on the server.
        TestSupport.login(TestSupport.ALICE);
        NewsSteps.create("question", 0, 8);
        NewsActivity news = TestSupport.launch(NewsActivity.class);
        final ListView list = NewsSteps.list(NewsSteps.fragmentView(news, FAQsFragment.class));
        // With the extra questions the list now holds more than one page of 10; only page 1
        // arrives first.
        NewsSteps.awaitRows("page 1", list, 10);
        // Two scroll reports arrive before the next page lands, and the list must end with 11
        // rows, not with a duplicated page.
        NewsSteps.scrollTwiceToNextPage(list, 11);
    }
}
