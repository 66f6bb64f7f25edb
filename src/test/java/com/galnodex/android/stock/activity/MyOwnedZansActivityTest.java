package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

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
        assertTrue(text(row, R.id.txt_zan_message).endsWith(zans.getString(R.string.agree_my_answer)));

        list.performItemClick(row, 0, 0);
        assertEquals(3001L, started(zans, AnswerDetailActivity.class).getLongExtra("answerId", 0));
        row.findViewById(R.id.img_head).performClick();
        assertEquals(10003L, started(zans, HisZoneActivity.class).getLongExtra("memberId", 0));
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
        assertEquals(0, intent.getIntExtra("commentType", -1));
    }
}
