/*
 * Checks that the launcher intent reaches SplashActivity and that the splash hands off to
 * MainActivity only once Robolectric's paused main looper is idled for the 3000 ms delay. The
 * second test destroys the splash after 1000 ms and then lets the rest of the delay pass, to check
 * that nothing is started.
 */
package com.galnodex.android.stock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galnodex.android.stock.AppTestRunner;
import com.galnodex.android.stock.R;
import com.galnodex.android.stock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J01: the launcher's splash shows the advert, then opens the main screen after 3000 ms.
 */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
    }

    @Test
    public void showsTheAdvertThenOpensMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager checks that SplashActivity is
        // the declared entry point, not just that it can be started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        final SplashActivity splash = TestSupport.launch(SplashActivity.class, launch);
        final ImageView image = (ImageView) splash.findViewById(R.id.img_load);
        TestSupport.waitUntil("advert image", () -> image.getDrawable() instanceof BitmapDrawable);
        // No activity may have started yet, because the looper has not been idled for the delay.
        assertNull(TestSupport.nextStarted(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashClosedEarlyStartsNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop().destroy();
        // Idling a further 3000 ms after destroy would run anything still posted, so the null
        // result shows the destroyed splash did not go on to open MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(TestSupport.nextStarted(controller.get()));
    }
}
