/*
 * Walks the two-step ask flow as ALICE. The title field and the content field share one
 * txt_publish button, and whichever field is visible shows the active step. A whitespace-only
 * title keeps the title step, and img_finish on the content step returns to it. Publishing
 * finishes the screen and starts QuestionHomeActivity, whose intent is reused to check the new
 * title. A second test checks that the News tab's add icon starts LoginInadvanceActivity until
 * someone is logged in.
 */
package com.galnodex.android.stock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.galnodex.android.stock.TestSupport.started;
import static com.galnodex.android.stock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J07: asking a question from the News tab's "+" (login first), a title step then a content
 * step; publishing opens the new question.
 */
@RunWith(AppTestRunner.class)
public class AddQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void asksAQuestionAndOpensIt() throws Exception {
        TestSupport.login(TestSupport.ALICE);
        AddQuestionActivity ask = TestSupport.launch(AddQuestionActivity.class);
        EditText title = (EditText) ask.findViewById(R.id.edit_question_title);
        EditText content = (EditText) ask.findViewById(R.id.edit_question_content);
        TextView next = (TextView) ask.findViewById(R.id.txt_publish);

        // A blank title is refused and the title step stays.
        title.setText("   ");
        next.performClick();
        assertEquals(ask.getString(R.string.question_title_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, title.getVisibility());

        title.setText("What is a stop order?");
        next.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        // On the content step the button's label turns into R.string.publish.
        assertEquals(ask.getString(R.string.publish), next.getText().toString());
        // Back from the content step returns to the title, then on again.
        ask.findViewById(R.id.img_finish).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        // The title is still set, so this click moves straight back to the content step.
        next.performClick();

        content.setText("It sells once the price falls to a set level?");
        next.performClick();
        NewsSteps.await("published", () -> "Question published".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask.isFinishing());
        // started returns the intent the finishing screen fired, and launching from it must show
        // the question just asked.
        final QuestionHomeActivity home = TestSupport.launch(QuestionHomeActivity.class, started(ask, QuestionHomeActivity.class));
        NewsSteps.await("new question", () -> "What is a stop order?".equals(text(home, R.id.txt_question_title)));
    }

    @Test
    public void thePlusIconAsksForLoginFirst() throws Exception {
        NewsActivity news = TestSupport.launch(NewsActivity.class);
        news.findViewById(R.id.img_add_question).performClick();
        started(news, LoginInadvanceActivity.class);

        TestSupport.login(TestSupport.BOB);
        news.findViewById(R.id.img_add_question).performClick();
        started(news, AddQuestionActivity.class);
    }
}
