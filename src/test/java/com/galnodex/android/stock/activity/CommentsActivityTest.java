/*
 * Exercises CommentsActivity for article 1001 (commentType 0) and answer 3002 (commentType 1). It
 * covers the ordering tags, posting, likes, pull to refresh and the logged-out paths. open builds
 * the intent, launches the screen and blocks until the list holds the expected number of rows, so
 * every test starts from a loaded list. Rows are read through NewsSteps.row and NewsSteps.list,
 * and asynchronous outcomes are awaited rather than asserted at once.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.base.GalnoDexApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.NewsSteps.row;
import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J10 read and write comments (the top and latest ones first) and J11 like a comment.
 */
@RunWith(AppTestRunner.class)
public class CommentsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** Comments on article 1001 (type 0) or answer 3002 (type 1, none yet). */
    private static CommentsActivity open(long targetId, int commentType, int rows) throws Exception {
        // The intent carries the target as a long "targetId" and its kind as an int "commentType".
        // rows is the count awaited before returning, and it is zero for an empty list.
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), CommentsActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("commentType", commentType);
        CommentsActivity comments = TestSupport.launch(CommentsActivity.class, intent);
        NewsSteps.awaitRows("comments", NewsSteps.list(comments), rows);
        return comments;
    }

    @Test
    public void listsTheTopAndLatestFirstAndPostsAComment() throws Exception {
        TestSupport.login(TestSupport.BOB);
        CommentsActivity comments = open(1001, 0, 2);
        ListView list = NewsSteps.list(comments);
        // Carol's 4002, liked by Alice, is on top; Bob's 4001 is the latest other one.
        View top = row(list, 0);
        assertEquals("Volume was really high today.", text(top, R.id.txt_comment_content));
        assertEquals(comments.getString(R.string.hottest_comment), text(top, R.id.txt_comment_tag));
        assertEquals(comments.getString(R.string.newest_comment), text(row(list, 1), R.id.txt_comment_tag));
        top.findViewById(R.id.img_comment_avatar).performClick();
        // The top row is Carol's, so its avatar starts HisZoneActivity with her member id 10003.
        assertEquals(10003L, started(comments, HisZoneActivity.class).getLongExtra("memberId", 0));

        comments.findViewById(R.id.txt_send_comment).performClick();
        // Sending with an empty field gives the please_input_comment toast.
        assertEquals(comments.getString(R.string.please_input_comment), ShadowToast.getTextOfLatestToast());
        EditText edit = (EditText) comments.findViewById(R.id.edit_comment);
        edit.setText("Banks again!");
        comments.findViewById(R.id.txt_send_comment).performClick();
        NewsSteps.awaitRows("after posting", list, 3);
        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        // The new comment takes row 1, under the top one, and carries the newest tag. The former
        // newest, now row 2, loses its tag, so only one row carries it.
        View newest = row(list, 1);
        assertEquals("Banks again!", text(newest, R.id.txt_comment_content));
        assertEquals(comments.getString(R.string.newest_comment), text(newest, R.id.txt_comment_tag));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.txt_comment_tag).getVisibility());
    }

    @Test
    public void aLikeMovesTheCountByOneAndSurvivesTheNextPage() throws Exception {
        TestSupport.login(TestSupport.CAROL);
        NewsSteps.create("comment", 1001, 20);
        TestSupport.login(TestSupport.BOB);
        ListView list = NewsSteps.list(open(1001, 0, 20));
        // 22 is the total for 1001: the 2 seeded comments plus the 20 CAROL created. The list
        // opened with 20 rows, so the liked row has to keep its count after the next page is
        // loaded.
        NewsSteps.likeSurvivesNextPage(list, R.id.txt_comment_zans, 22);
    }

    @Test
    public void likesOnTwoCommentsBeforeTheRepliesEachCount() throws Exception {
        TestSupport.login(TestSupport.BOB);
        final ListView list = NewsSteps.list(open(1001, 0, 2));
        // 4002 has Alice's like, 4001 none.
        final View first = row(list, 0).findViewById(R.id.txt_comment_zans);
        final View second = row(list, 1).findViewById(R.id.txt_comment_zans);
        // Both clicks go out before either reply is handled, yet each like must land on its own
        // row: 4002 goes from 1 to 2 and 4001 from 0 to 1.
        TestSupport.beforeReplies(() -> {
            first.performClick();
            second.performClick();
            return null;
        });
        NewsSteps.await("likes", () -> "2".equals(text(row(list, 0), R.id.txt_comment_zans))
                && "1".equals(text(row(list, 1), R.id.txt_comment_zans)));
        // Both rows end up selected, so the second click did not undo the first.
        assertTrue(row(list, 0).findViewById(R.id.txt_comment_zans).isSelected());
        assertTrue(row(list, 1).findViewById(R.id.txt_comment_zans).isSelected());
    }

    @Test
    public void pullingAnEmptyListEndsTheRefresh() throws Exception {
        CommentsActivity comments = open(3002, 1, 0);
        final PtrFrameLayout ptr = (PtrFrameLayout) comments.findViewById(R.id.ptr_refresh);
        // Answer 3002 has no comments, so the refresh reply is empty, and the refresh indicator
        // must still stop.
        ptr.autoRefresh(true);
        assertTrue(ptr.isRefreshing());
        NewsSteps.await("refresh ended", () -> !ptr.isRefreshing());
    }

    @Test
    public void loggedOutLikeAndSendGoToLogin() throws Exception {
        CommentsActivity comments = open(1001, 0, 2);
        row(NewsSteps.list(comments), 0).findViewById(R.id.txt_comment_zans).performClick();
        // A logged-out like starts LoginInadvanceActivity with "srcType" 1. A send with text in
        // the field starts it too.
        assertEquals(1, started(comments, LoginInadvanceActivity.class).getIntExtra("srcType", 0));
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("Hi");
        comments.findViewById(R.id.txt_send_comment).performClick();
        started(comments, LoginInadvanceActivity.class);
    }
}
