/*
 * Logs in a member on a reset server and checks the favourites screen, which holds one list
 * fragment for collected answers and one for collected articles. Tapping a row starts the matching
 * detail screen for a result, carrying the item's id as a long. The test then removes the answer
 * from the member's collection on the server and returns RESULT_OK from the answer screen,
 * expecting the favourites screen to reload the answer list and find it empty.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.fragment.FollowAnswerFragment;
import com.galnodex.android.stock.fragment.FollowNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.galnodex.android.stock.NewsSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33: my collections, answers and articles; a detail that reports a change reloads its list.
 */
@RunWith(AppTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void listsCollectedAnswersAndArticlesAndReloadsAfterAChange() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MyCollectActivity collect = TestSupport.launch(MyCollectActivity.class);
        assertEquals("My favourites", TestSupport.text(collect, R.id.txt_title));
        ListView answers = NewsSteps.list(NewsSteps.fragmentView(collect, FollowAnswerFragment.class));
        ListView articles = NewsSteps.list(NewsSteps.fragmentView(collect, FollowNewsFragment.class));
        // Each list loads on its own and holds one stored item.
        NewsSteps.awaitRows("answers", answers, 1);
        NewsSteps.awaitRows("articles", articles, 1);

        articles.performItemClick(row(articles, 0), 0, 0);
        // The id is read as a long with a 0 default, so a missing extra would fail the check.
        assertEquals(1001L, NewsSteps.startedForResult(collect, NewsDetailActivity.class).intent.getLongExtra("id", 0));
        answers.performItemClick(row(answers, 0), 0, 0);
        ShadowActivity.IntentForResult answer = NewsSteps.startedForResult(collect, AnswerDetailActivity.class);
        assertEquals(3003L, answer.intent.getLongExtra("answerId", 0));

        // The answer was uncollected there: RESULT_OK makes the list reload without it.
        NewsSteps.followAction("cancelFollow", "answer", 3003);
        // The request is matched by its started intent, so that same intent is passed back with
        // RESULT_OK and no data.
        shadowOf(collect).receiveResult(answer.intent, Activity.RESULT_OK, null);
        NewsSteps.awaitRows("answers after the change", answers, 0);
    }
}
