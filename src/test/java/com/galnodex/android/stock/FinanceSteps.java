package com.galnodex.android.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the finance, transfer and asset tests.
 */
public final class FinanceSteps {

    private FinanceSteps() {
    }

    /** Launches the screen and waits until the view shows some text (its first load). */
    public static <T extends Activity> T launchLoaded(Class<T> type, Intent intent, final int id) throws Exception {
        final T activity = TestSupport.launch(type, intent);
        TestSupport.waitUntil(type.getSimpleName(), () -> TestSupport.text(activity, id).length() > 0);
        return activity;
    }

    /**
     * Launches the screen, then runs its delayed auto refresh.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = TestSupport.launch(type, intent);
        runDelayed();
        return activity;
    }

    /** Runs work posted with a delay (and lays out): the looper's clock only moves when told. */
    public static void runDelayed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits for a showing dialog of the type (the loading dialog comes and goes between). */
    public static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        TestSupport.waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types the trade password into the pay dialog and confirms. */
    public static void pay(Dialog payDialog, String password) {
        ((EditText) payDialog.findViewById(R.id.edit_password)).setText(password);
        payDialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Waits until the activity starts a screen for a result. */
    public static ShadowActivity.IntentForResult waitForResult(final Activity activity) throws Exception {
        TestSupport.waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
