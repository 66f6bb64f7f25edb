/*
 * Launches the About screen against a server reset by TestSupport.freshServer and checks what it
 * shows once the contacts reply has come in. The screen must show a telephone line, an email line
 * and the version text built from R.string.version with "1.0". A second test taps the four contact
 * rows through TestSupport.tapBeforeReplies, so the taps land before any reply arrives.
 */
package com.galnodex.android.stock.activity;

import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J44: the About screen shows the company's contacts from /about.json.
 */
@RunWith(AppTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void showsTheCompanyContacts() throws Exception {
        final AboutActivity activity = TestSupport.launch(AboutActivity.class);
        final TextView tel = (TextView) activity.findViewById(R.id.txt_service_tel);
        // The telephone field is filled asynchronously, so this waits on it before the email and
        // version fields are read.
        TestSupport.waitUntil("about", () -> tel.getText().length() > 0);
        assertFalse(((TextView) activity.findViewById(R.id.txt_service_email)).getText().toString().isEmpty());
        assertEquals(activity.getString(R.string.version, "1.0"), ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void rowsTappedBeforeTheContactsArriveOpenNothing() throws Exception {
        TestSupport.tapBeforeReplies(AboutActivity.class,
                R.id.layout_service_qq, R.id.layout_service_tel, R.id.layout_weibo, R.id.layout_company_introduction);
    }
}
