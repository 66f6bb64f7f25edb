/*
 * Builds a SingleChoiceDialog over AddAnswerActivity with three items and "Coupon A" as the
 * current choice, then checks that the list marks that row. Cancel must close the dialog without
 * calling the listener. After the dialog is shown again, a tap on row 2 must report 2 and close
 * it.
 */
package com.galnodex.android.stock.widget.dialog;

import android.widget.ListView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;
import com.galnodex.android.stock.activity.AddAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The list picker marks the current choice, reports the tapped position and closes; Cancel
 * closes it without a report.
 */
@RunWith(AppTestRunner.class)
public class SingleChoiceDialogTest {

    @Test
    public void reportsTheTappedPosition() throws Exception {
        AddAnswerActivity activity = TestSupport.launch(AddAnswerActivity.class);
        List<String> items = Arrays.asList("No coupon", "Coupon A", "Coupon B");
        // -1 means nothing has been reported yet; an array is used because the lambda cannot
        // assign a local.
        final int[] reported = {-1};

        SingleChoiceDialog dialog = new SingleChoiceDialog(activity, R.style.custom_animation_dialog);
        // The current choice is given as its text, and the check below expects it to be matched to
        // index 1.
        dialog.setSingleChoiceItems(items, "Coupon A");
        dialog.setOnCompletedListener(position -> reported[0] = position);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        assertEquals(1, list.getCheckedItemPosition());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, reported[0]);

        dialog.show();
        // Position 2 and id 2 are passed with the adapter's view for that row, which imitates a
        // tap on "Coupon B".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, reported[0]);
        assertFalse(dialog.isShowing());
    }
}
