package com.galnodex.android.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.manager.UserManager;
import com.galnodex.android.stock.module.api.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a fresh stand-in, waiting for the app's requests, logging in through
 * the app's own UserManager, and starting screens.
 */
public final class TestSupport {

    /** Seeded members (stubs/server/seed.json); all log in with PASSWORD. */
    public static final String ALICE = "13800000001";
    public static final String BOB = "13800000002";
    public static final String CAROL = "13800000003";
    public static final String PASSWORD = "abc123";

    /**
     * Starts the stand-in once, puts its data back to the seed and forgets any local session.
     */
    public static void freshServer() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        GalnoDexApplication.getConfigManager().setLogined(false);
        GalnoDexApplication.getConfigManager().setToken("");
        GalnoDexApplication.getHttpManager().removeDefaultHeaders();
    }

    /**
     * Runs the steps while the stand-in holds back its replies, as a slow network does: the
     * requests sent meanwhile are answered once the steps end. Returns what the steps return.
     */
    public static <T> T beforeReplies(Callable<T> steps) throws Exception {
        // Each of the stand-in's handlers runs holding its data's lock.
        synchronized (Class.forName("backend.Db")) {
            return steps.call();
        }
    }

    /**
     * Opens the screen and taps the views before its first replies arrive. What the taps need has
     * not come yet, so none may open a screen or a dialog. Returns the screen, its replies still
     * undelivered.
     */
    public static <T extends Activity> T tapBeforeReplies(final Class<T> type, final Intent intent, final int... ids) throws Exception {
        return beforeReplies(() -> {
            T activity = launch(type, intent);
            Dialog loading = ShadowDialog.getLatestDialog();
            for (int id : ids) {
                activity.findViewById(id).performClick();
            }
            assertNull(nextStarted(activity));
            assertSame(loading, ShadowDialog.getLatestDialog());
            return activity;
        });
    }

    public static <T extends Activity> T tapBeforeReplies(Class<T> type, int... ids) throws Exception {
        return tapBeforeReplies(type, new Intent(GalnoDexApplication.getAppContext(), type), ids);
    }

    /**
     * Runs the main looper until the condition holds: requests run on real threads and deliver
     * their results through the looper. Fails after 20 s.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets the app's pending requests finish: runs the looper for the given time.
     */
    public static void settle(long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through UserManager.login, as the login screen does; returns the member step.
     */
    public static int login(String mobile) throws Exception {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("mobile", mobile);
        datas.put("password", PASSWORD);
        final Response[] response = new Response[1];
        final int[] step = new int[1];
        GalnoDexApplication.getUserManager().login(datas, new UserManager.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(Response r, int memberStep) {
                response[0] = r;
                step[0] = memberStep;
            }
        });
        waitUntil("login", () -> response[0] != null);
        assertTrue(response[0].getMessage(), response[0].isSuccess());
        return step[0];
    }

    /**
     * Creates, starts and resumes the screen with the intent's extras, then lets its first
     * requests finish. Its pull-to-refresh headers are made to move in no time: their scroll
     * animation reposts itself at once and would spin forever on the looper's paused clock.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        instantRefresh(activity.getWindow().getDecorView());
        settle(300);
        return activity;
    }

    private static void instantRefresh(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
            ((PtrFrameLayout) view).setDurationToClose(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                instantRefresh(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(GalnoDexApplication.getAppContext(), type));
    }

    /**
     * The next screen the activity started, or null.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the activity started, checked to be of the given class. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent intent = nextStarted(activity);
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** An intent for the screen with one long extra. */
    public static Intent intent(Class<? extends Activity> type, String key, long value) {
        return new Intent(GalnoDexApplication.getAppContext(), type).putExtra(key, value);
    }

    /** The page at the url, fetched as the app fetches (its trust store, its session header). */
    public static String page(String url) throws Exception {
        return GalnoDexApplication.getHttpManager().sendGetRequest(url).asString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void waitForToast(final String text) throws Exception {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
