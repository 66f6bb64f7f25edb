/*
 * Launches AddAnswerActivity and edits the answer box the way typing does, inserting at the
 * cursor. Plain text must stay without a toast, while an emoji, whether a surrogate pair or a
 * single basic-plane character, is removed again and the no_xpression_input toast is shown.
 */
package com.galnodex.android.stock.util;

import android.widget.EditText;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.AddAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An emoji typed into the answer box is taken back with a toast; plain text stays.
 */
@RunWith(AppTestRunner.class)
public class EmojiFilterTest {

    @Test
    public void anEmojiTypedIntoTheAnswerIsUndone() throws Exception {
        AddAnswerActivity activity = TestSupport.launch(AddAnswerActivity.class);
        EditText edit = (EditText) activity.findViewById(R.id.edit_answer_content);
        // Toasts from the launch are cleared, so the null check below sees only what the edits
        // cause.
        ShadowToast.reset();

        edit.setText("Buy");
        // Putting the cursor at the end makes getSelectionEnd the place where later inserts land.
        edit.setSelection(3);
        edit.getText().insert(3, " banks");
        assertEquals("Buy banks", edit.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // This is a surrogate pair, a character outside the basic plane stored as two chars; both
        // must be removed, leaving the text as it was.
        edit.getText().insert(edit.getSelectionEnd(), "\uD83D\uDE00");
        assertEquals("Buy banks", edit.getText().toString());
        assertEquals(activity.getString(R.string.no_xpression_input), ShadowToast.getTextOfLatestToast());

        // An emoji from the basic plane (a star) too.
        ShadowToast.reset();
        edit.getText().insert(edit.getSelectionEnd(), "\u2B50");
        assertEquals("Buy banks", edit.getText().toString());
        assertEquals(activity.getString(R.string.no_xpression_input), ShadowToast.getTextOfLatestToast());
    }
}
