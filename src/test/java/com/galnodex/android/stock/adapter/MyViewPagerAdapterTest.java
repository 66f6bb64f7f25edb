/*
 * Opens FinanceActivity with the "operate" extra set to "refresh", then checks its TabLayout
 * against the ViewPager. There must be exactly two tabs, labelled from loan_financial and
 * loan_transfer in page order, and selecting a tab must move the pager to that page.
 */
package com.galnodex.android.stock.adapter;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.FinanceActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/**
 * The finance tab's TabLayout takes its labels from the pager's titles and follows its pages.
 */
@RunWith(AppTestRunner.class)
public class MyViewPagerAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void titlesLabelTheFinanceTabs() throws Exception {
        Intent intent = new Intent(GalnoDexApplication.getAppContext(), FinanceActivity.class).putExtra("operate", "refresh");
        FinanceActivity activity = TestSupport.launch(FinanceActivity.class, intent);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        // The tab count comes from the pager's page count, so adding a page here means adding a
        // title too.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.loan_financial), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.loan_transfer), tabs.getTabAt(1).getText().toString());

        // Selecting the second tab must move the pager to index 1; the tabs and the pages are
        // linked, not just labelled.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
