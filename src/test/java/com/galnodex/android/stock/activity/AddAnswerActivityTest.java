/*
 * Drives the answer screen as CAROL against a freshly reset server: the publish path for question
 * 2002, the filter on the answer field, and a publish the server turns down. Every test opens the
 * screen through open, which passes the question id as an extra. Publishing is asynchronous, so
 * each outcome is awaited through the latest toast before the finishing state is asserted.
 */
package com.galnodex.android.stock.activity;

import android.widget.EditText;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.NewsSteps;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J08: answering a question; an empty answer or an emoji is refused, a refused publish keeps the
 * screen.
 */
@RunWith(AppTestRunner.class)
public class AddAnswerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(TestSupport.CAROL);
    }

    /**
     * Launches AddAnswerActivity with questionId as a long "questionId" extra. 2002 is a question
     * that exists, and 9999 is one the server refuses.
     */
    private static AddAnswerActivity open(long questionId) throws Exception {
        return TestSupport.launch(AddAnswerActivity.class, TestSupport.intent(AddAnswerActivity.class, "questionId", questionId));
    }

    @Test
    public void publishesTheAnswer() throws Exception {
        AddAnswerActivity answer = open(2002);
        answer.findViewById(R.id.txt_publish).performClick();
        // Publishing with nothing typed is refused with the answer_empty toast, and the screen
        // stays open.
        assertEquals(answer.getString(R.string.answer_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(answer.isFinishing());

        ((EditText) answer.findViewById(R.id.edit_answer_content)).setText("It is paid out at maturity.");
        answer.findViewById(R.id.txt_publish).performClick();
        NewsSteps.await("published", () -> "Answer published".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answer.isFinishing());

        // The question now counts two answers.
        final QuestionHomeActivity home = TestSupport.launch(QuestionHomeActivity.class,
                TestSupport.intent(QuestionHomeActivity.class, "questionId", 2002));
        // Reopening question 2002 shows "2 answers", so the answer just published is counted with
        // the one already there.
        NewsSteps.await("answer count", () -> "2 answers".equals(TestSupport.text(home, R.id.txt_title)));
    }

    @Test
    public void anEmojiIsTakenBack() throws Exception {
        AddAnswerActivity answer = open(2002);
        EditText edit = (EditText) answer.findViewById(R.id.edit_answer_content);
        edit.setText("Good");
        edit.setSelection(4);
        // The caret sits right after "Good". The inserted character is stripped at once, which
        // leaves the text unchanged and raises the no_xpression_input toast. Ordinary text
        // inserted at the same place afterwards is kept.
        edit.getText().insert(4, "\uD83D\uDE00");
        assertEquals("Good", edit.getText().toString());
        assertEquals(answer.getString(R.string.no_xpression_input), ShadowToast.getTextOfLatestToast());
        edit.getText().insert(4, " idea");
        assertEquals("Good idea", edit.getText().toString());
    }

    @Test
    public void aRefusedAnswerKeepsTheScreen() throws Exception {
        AddAnswerActivity answer = open(9999);
        ((EditText) answer.findViewById(R.id.edit_answer_content)).setText("Anyone?");
        answer.findViewById(R.id.txt_publish).performClick();
        NewsSteps.await("refusal", () -> "This question no longer exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answer.isFinishing());
    }
}
