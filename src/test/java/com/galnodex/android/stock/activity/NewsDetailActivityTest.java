/*
 * Checks the article screen against the test server: its fields, related stocks, collect toggle,
 * sharing and comment box. The open() helper launches NewsDetailActivity by article id. It waits
 * until the title is filled or the screen finishes, so a missing article returns a finishing
 * screen instead of timing out. collectIcon() reads which drawable resource the collect icon was
 * created from, letting tests compare the icon by resource id. Logged-out actions must start
 * LoginInadvanceActivity, and a posted comment opens CommentsActivity.
 */
package com.galnodex.android.stock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J04 read an article, J12 collect it, J13 share it, and the comment box that leads to J10.
 */
@RunWith(AppTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * Resets the server before each test, so a collect toggled in one test does not carry into
     * another.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    /** Article 1001: two related stocks, two comments, collected by Alice. */
    private static NewsDetailActivity open(long id) throws Exception {
        final NewsDetailActivity detail = TestSupport.launch(NewsDetailActivity.class, TestSupport.intent(NewsDetailActivity.class, "id", id));
        // The finishing check lets the missing-article test return without waiting for a title
        // that never comes.
        NewsSteps.await("article", () -> detail.isFinishing() || text(detail, R.id.txt_news_title).length() > 0);
        return detail;
    }

    private static int collectIcon(Activity activity) {
        // The icon's drawable is compared by the resource it was inflated from, since the
        // ImageView holds no other record of which icon is set.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheArticleAndOpensARelatedStock() throws Exception {
        NewsDetailActivity detail = open(1001);
        assertEquals("Index closes higher as banks rally", text(detail, R.id.txt_news_title));
        assertEquals("Stock Daily", text(detail, R.id.txt_news_source));
        assertEquals("2026-03-02 09:30", text(detail, R.id.txt_news_time));
        assertEquals("2", text(detail, R.id.txt_comment_num));
        // The body is loaded with loadDataWithBaseURL, so the data is read from the shadow.
        // startsWith is used because more markup follows the first paragraph.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_news_content)).getLastLoadDataWithBaseURL().data
                .startsWith("<p>The main index rose 1.2% on Monday, led by bank shares.</p><p>"));
        assertEquals(detail.getString(R.string.news_stock_num, 2), text(detail, R.id.txt_stock_amount));

        LinearLayout stocks = (LinearLayout) detail.findViewById(R.id.layout_news_stock_detail);
        // One child view is built per related stock, in the order the article gives them, so child
        // 0 is the first stock.
        assertEquals(2, stocks.getChildCount());
        assertEquals("+2.00%", text(stocks.getChildAt(0), R.id.txt_amp_percent));
        assertEquals("-1.82%", text(stocks.getChildAt(1), R.id.txt_amp_percent));
        stocks.getChildAt(0).performClick();
        Intent quote = started(detail, StockDetailActivity.class);
        assertEquals("600001", quote.getStringExtra("stockCode"));
        StockDetailActivity quotePage = TestSupport.launch(StockDetailActivity.class, quote);
        // The quote URL must carry the stock code followed by an openid parameter; since this test
        // is logged out, the openid value is not checked.
        assertTrue(shadowOf((WebView) quotePage.findViewById(R.id.web_view)).getLastLoadedUrl().contains("stockcode=600001&openid="));
        assertEquals("Quote 600001", text(quotePage, R.id.txt_title));
    }

    @Test
    public void collectTogglesTheIconAndBackReportsTheChange() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        final NewsDetailActivity detail = open(1001);
        // Alice has collected article 1001, so the icon starts in its selected state.
        assertEquals(R.drawable.icon_collect_select, collectIcon(detail));

        detail.findViewById(R.id.img_collect).performClick();
        NewsSteps.await("uncollected", () -> collectIcon(detail) == R.drawable.icon_collect);
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
        // Back reports RESULT_OK because the collect state changed, telling the caller to refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The server kept it.
        assertEquals(R.drawable.icon_collect, collectIcon(open(1001)));
    }

    @Test
    public void sharesThroughTheIconsAndOffersTheShareSheet() throws Exception {
        NewsDetailActivity detail = open(1001);
        detail.findViewById(R.id.img_friend).performClick();
        // The friend icon shares directly and reports through a toast, unlike img_share, which
        // opens a chooser dialog.
        NewsSteps.await("share toast", () -> detail.getString(R.string.share_completed).equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.img_share).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The share sheet is an AlertDialog list with three entries.
        assertEquals(3, sheet.getListView().getCount());
    }

    @Test
    public void sendingACommentOpensTheComments() throws Exception {
        TestSupport.login(TestSupport.BOB);
        NewsDetailActivity detail = open(1001);
        detail.findViewById(R.id.txt_send_comment).performClick();
        // An empty comment is refused with a toast before any request is sent.
        assertEquals(detail.getString(R.string.please_input_comment), ShadowToast.getTextOfLatestToast());

        EditText edit = (EditText) detail.findViewById(R.id.edit_comment);
        edit.setText("Banks led the way.");
        detail.findViewById(R.id.txt_send_comment).performClick();
        NewsSteps.await("comment posted", () -> "Comment posted".equals(ShadowToast.getTextOfLatestToast()));
        Intent intent = started(detail, CommentsActivity.class);
        assertEquals(1001L, intent.getLongExtra("targetId", 0));
        // commentType 0 marks an article's comments; answers use 1, as QuestionHomeActivityTest
        // checks.
        assertEquals(0, intent.getIntExtra("commentType", -1));
        // The comment box is cleared after a successful post.
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void loggedOutCollectAndCommentGoToLogin() throws Exception {
        NewsDetailActivity detail = open(1001);
        detail.findViewById(R.id.img_collect).performClick();
        // Both actions need a login, so each click must start LoginInadvanceActivity instead of
        // calling the server.
        started(detail, LoginInadvanceActivity.class);
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("Hello");
        detail.findViewById(R.id.txt_send_comment).performClick();
        started(detail, LoginInadvanceActivity.class);
    }

    @Test
    public void aMissingArticleShowsTheServerMessageAndCloses() throws Exception {
        assertTrue(open(9999).isFinishing());
        // The toast carries the server's message for the unknown id, and the screen closes.
        assertEquals("This article no longer exists", ShadowToast.getTextOfLatestToast());
    }
}
