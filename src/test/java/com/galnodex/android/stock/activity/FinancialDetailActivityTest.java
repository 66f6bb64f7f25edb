/*
 * Checks FinancialDetailActivity for three products: 6001 on sale, 6002 sold and 6003 not started,
 * comparing status text, button clickability and hidden views. The subscribe button is traced for
 * three users in turn. Logged out it goes to login and Carol goes to name verification, both
 * finishing the detail; Alice gets the confirm screen for a result, with the detail left open. The
 * launch helper is shared with FinancialConfirmActivityTest.
 */
package com.galnodex.android.stock.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static com.galnodex.android.stock.TestSupport.intent;
import static com.galnodex.android.stock.FinanceSteps.launchLoaded;
import static com.galnodex.android.stock.TestSupport.text;
import static com.galnodex.android.stock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: a financial product's detail, its status button and its links; the J18 subscribe button's
 * routing by login and member step.
 */
@RunWith(AppTestRunner.class)
public class FinancialDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void showsTheProductAndOpensItsLinks() throws Exception {
        FinancialDetailActivity activity = launch(6001);
        // The raised sum is formatted with two decimals and a yuan suffix into
        // R.string.financial_has_funds_amount, and layout_tag must hold two tag views.
        assertEquals(activity.getString(R.string.financial_has_funds_amount, "450000.00 yuan"), text(activity, R.id.txt_has_funds_amount));
        assertEquals("8.50", text(activity, R.id.txt_year_interest));
        assertEquals("Hot", text(activity, R.id.txt_activity_tag));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layout_tag)).getChildCount());
        assertEquals(activity.getString(R.string.financial_now), text(activity, R.id.txt_financial_status));
        assertTrue(activity.findViewById(R.id.btn_financial).isClickable());

        // layout_open must show the detail panel, and img_close must hide it again.
        activity.findViewById(R.id.layout_open).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_financial_detail).getVisibility());
        activity.findViewById(R.id.img_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_financial_detail).getVisibility());

        // The security link must start WebActivity with a title and a URL built from product id
        // 6001. A WebActivity launched from that intent must load the same URL into its WebView.
        activity.findViewById(R.id.txt_loan_security).performClick();
        Intent web = started(activity, WebActivity.class);
        assertEquals(activity.getString(R.string.loan_security), web.getStringExtra("title"));
        assertEquals("https://app.stock.example/financial/6001/security.html", web.getStringExtra("url"));

        WebActivity page = TestSupport.launch(WebActivity.class, web);
        assertEquals(activity.getString(R.string.loan_security), text(page, R.id.txt_title));
        ShadowWebView webView = (ShadowWebView) shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals(web.getStringExtra("url"), webView.getLastLoadedUrl());
    }

    @Test
    public void statusButtonFollowsTheProductStatus() throws Exception {
        // Sold out means the complete status, an unclickable button and a hidden raised sum. Not
        // started means its own status, an unclickable button and a hidden activity tag.
        FinancialDetailActivity sold = launch(6002);
        assertEquals(sold.getString(R.string.loan_complete), text(sold, R.id.txt_financial_status));
        assertFalse(sold.findViewById(R.id.btn_financial).isClickable());
        assertEquals(View.GONE, sold.findViewById(R.id.txt_has_funds_amount).getVisibility());

        FinancialDetailActivity notStarted = launch(6003);
        assertEquals(notStarted.getString(R.string.financial_not_start), text(notStarted, R.id.txt_financial_status));
        assertFalse(notStarted.findViewById(R.id.btn_financial).isClickable());
        assertEquals(View.GONE, notStarted.findViewById(R.id.txt_activity_tag).getVisibility());
    }

    @Test
    public void subscribeRoutesByLoginAndMemberStep() throws Exception {
        // Logged out: login with the product, and the detail closes.
        FinancialDetailActivity activity = launch(6001);
        // Logged out, the login intent must carry srcType 2 and srcId 6001, and the detail
        // finishes. LoginInadvanceActivityTest shows that this pair leads on to the confirm or
        // verification step.
        activity.findViewById(R.id.btn_financial).performClick();
        Intent login = started(activity, LoginInadvanceActivity.class);
        assertEquals(2, login.getIntExtra("srcType", 0));
        assertEquals(6001L, login.getLongExtra("srcId", 0));
        assertTrue(activity.isFinishing());

        // Carol has not verified her name yet.
        TestSupport.login(TestSupport.CAROL);
        // Each user gets a newly launched detail because the one before has finished.
        activity = launch(6001);
        activity.findViewById(R.id.btn_financial).performClick();
        Intent verify = started(activity, VerifyNameActivity.class);
        assertEquals(2, verify.getIntExtra("srcType", 0));
        assertEquals(6001L, verify.getLongExtra("srcId", 0));
        assertTrue(activity.isFinishing());

        // Alice is set up: the confirm screen, for a result.
        TestSupport.login(TestSupport.ALICE);
        activity = launch(6001);
        activity.findViewById(R.id.btn_financial).performClick();
        // On Alice's path the detail starts the confirm screen for a result and does not finish,
        // so the confirm screen's RESULT_OK can close it later.
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FinancialConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(6001L, confirm.intent.getLongExtra("srcId", 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapsBeforeTheDetailArrivesDoNothing() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        // tapBeforeReplies is given the launch intent and the views to tap. The only check made
        // here is that the detail has not finished after those taps.
        FinancialDetailActivity activity = TestSupport.tapBeforeReplies(FinancialDetailActivity.class, intent(FinancialDetailActivity.class, "id", 6001),
                R.id.txt_loan_security, R.id.txt_loan_introduction, R.id.txt_loan_audit,
                R.id.txt_loan_subscribe, R.id.btn_calc, R.id.btn_financial);
        assertFalse(activity.isFinishing());
    }

    /**
     * Package-private so FinancialConfirmActivityTest can open a product the same way. The id goes
     * in as the long extra id, and R.id.txt_financial_detail_title is the view handed to
     * launchLoaded.
     */
    static FinancialDetailActivity launch(long id) throws Exception {
        return launchLoaded(FinancialDetailActivity.class, intent(FinancialDetailActivity.class, "id", id), R.id.txt_financial_detail_title);
    }
}
