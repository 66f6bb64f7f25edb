/*
 * Checks the screen listing likes the logged-in member received, against a reset server. Each row
 * shows who liked what; tapping the row opens the liked answer or, for a liked article comment,
 * its comment list, while tapping the avatar opens the liker's page. The paging test adds ten
 * answers under one question, has two other members like each one, and expects the 22 likes to
 * fill a first page of 20 and then load the rest on scroll.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Answer;
import com.galnodex.android.stock.module.api.AnswerList;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J34: the likes I received; a liked answer opens the answer, a liked comment opens its comments.
 */
@RunWith(AppTestRunner.class)
public class MyOwnedZansActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void likesOfMyAnswerOpenTheAnswerAndTheMember() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        MyOwnedZansActivity zans = TestSupport.launch(MyOwnedZansActivity.class);
        ListView list = NewsSteps.list(zans);
        NewsSteps.awaitRows("likes", list, 2);
        View row = NewsSteps.row(list, 0);
        assertEquals("Carol", text(row, R.id.txt_nickname));
        // Only the suffix from resources is checked, which marks the row as a like of the member's
        // answer.
        assertTrue(text(row, R.id.txt_zan_message).endsWith(zans.getString(R.string.agree_my_answer)));

        list.performItemClick(row, 0, 0);
        assertEquals(3001L, started(zans, AnswerDetailActivity.class).getLongExtra("answerId", 0));
        // The avatar has its own click target, separate from the row, and opens the liker's page.
        row.findViewById(R.id.img_head).performClick();
        assertEquals(10003L, started(zans, HisZoneActivity.class).getLongExtra("memberId", 0));
    }

    @Test
    public void aNextPageIsAskedForOnceWhileItLoads() throws Exception {
        // Bob and Carol like ten new answers of Alice's: 22 likes, 20 a page.
        TestSupport.login(TestSupport.ALICE);
        NewsSteps.create("answer", 2003, 10);
        final AnswerList[] answers = new AnswerList[1];
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("questionId", 2003L);
        // The first page of 10 is read back so the loop below has answer ids to like.
        datas.put("pageSize", 10);
        datas.put("currentPage", 1);
        GalnoDexApplication.getNewsManager().getAnswerList(datas, (response, list) -> answers[0] = list);
        TestSupport.waitUntil("answers", () -> answers[0] != null);
        // Each member logs in in turn so the likes come from them: 2 members times 10 answers add
        // 20 likes to the 2 already stored.
        for (String member : new String[]{TestSupport.BOB, TestSupport.CAROL}) {
            TestSupport.login(member);
            for (Answer answer : answers[0].getAnswerList()) {
                assertTrue(NewsSteps.followAction("agree", "answer", answer.getAnswerId()).isSuccess());
            }
        }

        // Logged back in before launching, since the screen lists the likes of whoever is logged
        // in.
        TestSupport.login(TestSupport.ALICE);
        final ListView list = NewsSteps.list(TestSupport.launch(MyOwnedZansActivity.class));
        NewsSteps.awaitRows("page 1", list, 20);
        // Page 1 holds 20 of the 22 likes, so the last 2 must arrive with page 2.
        NewsSteps.scrollTwiceToNextPage(list, 22);
    }

    @Test
    public void aLikeOfMyArticleCommentOpensItsComments() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        MyOwnedZansActivity zans = TestSupport.launch(MyOwnedZansActivity.class);
        ListView list = NewsSteps.list(zans);
        NewsSteps.awaitRows("likes", list, 1);
        list.performItemClick(NewsSteps.row(list, 0), 0, 0);
        Intent intent = started(zans, CommentsActivity.class);
        assertEquals(1001L, intent.getLongExtra("targetId", 0));
        // The comment type is 0 here; the -1 default would show the extra was missing.
        assertEquals(0, intent.getIntExtra("commentType", -1));
    }
}
