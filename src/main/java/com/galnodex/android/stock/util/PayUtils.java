package com.galnodex.android.stock.util;

import android.app.Activity;
import android.view.View;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.widget.dialog.CustomRoundDialog;

/**
 * Handling of a failed payment or withdrawal.
 */
public class PayUtils {

    /**
     * Shows the server's message with "Try again" and "Cancel". The listener then gets "tryAgain"
     * (callers reopen the pay dialog) or "cancel".
     */
    public static void dealPayError(Activity activity, Response response, final OnDealPayErrorFinishedListener listener) {
        final CustomRoundDialog customRoundDialog = new CustomRoundDialog(activity, 2);
        customRoundDialog.setContent(response.getMessage());
        customRoundDialog.setPositiveButton(R.string.pay_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRoundDialog.dismiss();
                listener.OnDealPayErrorFinished("tryAgain");
            }
        });
        customRoundDialog.setNegativeButton(R.string.pay_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRoundDialog.dismiss();
                listener.OnDealPayErrorFinished("cancel");
            }
        });
        customRoundDialog.show();
    }

    public interface OnDealPayErrorFinishedListener {
        void OnDealPayErrorFinished(String dealCode);
    }
}
