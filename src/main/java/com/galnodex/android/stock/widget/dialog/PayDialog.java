package com.galnodex.android.stock.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galnodex.android.stock.R;

/**
 * Dialog around a content view, such as the panel from PayView.getView(). The view keeps the
 * layout params it came with (it must have some), so the box is as wide as its layout says.
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, View view) {
        super(context, R.style.custome_round_dialog);
        setContentView(view, view.getLayoutParams());
    }
}
