package com.galnodex.android.stock;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.Response;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the news, Q&A and zone tests. The lists load through a refresh posted with a
 * delay, so waiting here also moves the looper's clock on.
 */
public final class NewsSteps {

    private NewsSteps() {
    }

    /** The same for a screen started for a result (as fragments do). */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> type) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    public static ListView list(View view) {
        return (ListView) view.findViewById(R.id.listview);
    }

    /** Like TestSupport.waitUntil, but lets delayed posts (auto refresh, animations) run too. */
    public static void await(String what, final Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(what, () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Waits until the list holds count rows (headers included). */
    public static void awaitRows(String what, final ListView list, final int count) throws Exception {
        await(what, () -> list.getCount() == count);
    }

    /** The laid-out row view for an adapter position. */
    public static View row(ListView list, int position) throws Exception {
        list.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not laid out", row);
        return row;
    }

    /** Shows the last row and reports an idle scroll state, as a fling to the end does. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Reports two scrolls to the end before the next page comes back, as a fling does (settling,
     * then idle), and checks that the page is added once: the list then holds count rows.
     */
    public static void scrollTwiceToNextPage(final ListView list, final int count) throws Exception {
        TestSupport.beforeReplies(() -> {
            scrollToEnd(list);
            scrollToEnd(list);
            return null;
        });
        await("next page", () -> list.getCount() >= count);
        TestSupport.settle(500);
        assertEquals(count, list.getCount());
    }

    /** Sends a follow / agree action through the app's NewsManager, as the logged-in member. */
    public static Response followAction(String action, String targetType, long targetId) throws Exception {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("action", action);
        datas.put("targetType", targetType);
        datas.put("targetId", targetId);
        final Response[] reply = new Response[1];
        GalnoDexApplication.getNewsManager().setFollowAction(datas, r -> reply[0] = r);
        TestSupport.waitUntil(action, () -> reply[0] != null);
        return reply[0];
    }

    /** Adds n questions, answers to targetId, or comments on article targetId, as the logged-in member. */
    public static void create(String kind, long targetId, int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            final Response[] reply = new Response[1];
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("content", "Extra " + kind + " " + i);
            if ("question".equals(kind)) {
                datas.put("title", "Extra question " + i);
                GalnoDexApplication.getNewsManager().publishQuestion(datas, r -> reply[0] = r);
            } else if ("answer".equals(kind)) {
                datas.put("questionId", targetId);
                GalnoDexApplication.getNewsManager().publishAnswer(datas, r -> reply[0] = r);
            } else {
                datas.put("targetId", targetId);
                datas.put("commentType", 0);
                GalnoDexApplication.getNewsManager().saveComment(datas, r -> reply[0] = r);
            }
            TestSupport.waitUntil(kind, () -> reply[0] != null);
            assertTrue(reply[0].getMessage(), reply[0].isSuccess());
        }
    }

    /** The view of the host's fragment of the given class. */
    public static View fragmentView(FragmentActivity host, Class<? extends Fragment> type) throws Exception {
        await("fragment " + type.getSimpleName(), () -> find(host, type) != null && find(host, type).getView() != null);
        return find(host, type).getView();
    }

    private static Fragment find(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Likes the first row (its count goes from 0 to 1), loads the next page, which binds the rows
     * again, and checks that the row still shows the like before taking it back.
     */
    public static void likeSurvivesNextPage(ListView list, int zansId, int rowsAfter) throws Exception {
        final TextView zans = (TextView) row(list, 1).findViewById(zansId);
        assertEquals("0", zans.getText().toString());
        zans.performClick();
        await("liked", () -> "1".equals(zans.getText().toString()));

        scrollTwiceToNextPage(list, rowsAfter);
        final TextView again = (TextView) row(list, 1).findViewById(zansId);
        assertTrue(again.isSelected());
        assertEquals("1", again.getText().toString());
        again.performClick();
        await("unliked", () -> "0".equals(again.getText().toString()));
        assertFalse(again.isSelected());
    }
}
