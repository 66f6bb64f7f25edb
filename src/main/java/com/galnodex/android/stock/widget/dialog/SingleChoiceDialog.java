/*
 * Shows a list of strings in a dialog whose window spans the full width. setSingleChoiceItems
 * fills the list and may pre-check one entry. A tap dismisses the dialog and then passes the
 * tapped position to the OnCompletedListener, if one is set.
 */
package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galnodex.android.stock.R;

import java.util.List;

/**
 * Full-width list picker (callers pin it to the bottom). Tapping an item reports its position and
 * closes the dialog; Cancel closes it without a report.
 */
public class SingleChoiceDialog extends Dialog {

    private ListView mListView;
    private OnCompletedListener mOnCompletedListener;

    public SingleChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_single_choice);
        // The window is stretched to the full width while its height wraps the list and the Cancel
        // button.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mListView = (ListView) findViewById(R.id.listview);
        // Single choice mode keeps at most one row checked, so setItemChecked marks the one
        // pre-selected entry.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(mOnItemClickListener);

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSingleChoiceItems(List<String> items) {
        setSingleChoiceItems(items, null);
    }

    /**
     * checked marks the item equal to it as the current choice; null or an unknown text marks
     * none.
     */
    public void setSingleChoiceItems(List<String> items, String checked) {
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_single_choice, items));
        // indexOf compares with equals and takes the first match, so among duplicate texts only
        // the earliest is checked. For example, items [A, B, B] with checked B marks position 1.
        int checkedPosition = items.indexOf(checked);
        if (checkedPosition >= 0) {
            mListView.setItemChecked(checkedPosition, true);
        }
    }

    public void setOnCompletedListener(OnCompletedListener onCompletedListener) {
        mOnCompletedListener = onCompletedListener;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before the listener runs. The reported value is the adapter
            // position, so tapping the third item reports 2.
            dismiss();
            if (mOnCompletedListener != null) {
                mOnCompletedListener.onCompletedFinished(position);
            }
        }
    };

    public interface OnCompletedListener {
        void onCompletedFinished(int position);
    }
}
