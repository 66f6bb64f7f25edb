/*
 * Checks the splash advert path end to end against the stub server. The app's CommonManager
 * fetches the advert and the test polls until its callback fires. It then fetches the named image
 * through the app's HttpManager and compares the first eight bytes with the standard PNG file
 * signature.
 */
package com.galnodex.android.stock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.http.HttpResponseProxy;
import com.galnodex.android.stock.manager.CommonManager;
import com.galnodex.android.stock.module.api.Advert;
import com.galnodex.android.stock.module.api.Response;

import java.io.DataInputStream;
import java.io.InputStream;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The splash advert comes from the stand-in server through the app's own CommonManager, and the
 * image it names is served as a PNG.
 */
@RunWith(AppTestRunner.class)
public class SplashAdvertTest {

    @Test
    public void loadsTheAdvertAndItsImage() throws Exception {
        StubServer.ensureStarted();
        // One-element arrays let the anonymous listener hand its results out, since the locals it
        // captures must be final.
        final Response[] response = new Response[1];
        final Advert[] advert = new Advert[1];
        GalnoDexApplication.getCommonManager().loadImage(new CommonManager.OnLoadImageFinishedListener() {
            @Override
            public void onLoadImageFinished(Response r, Advert a) {
                response[0] = r;
                advert[0] = a;
            }
        });
        // The request runs on the AsyncTask thread; idling the main looper delivers the result.
        long deadline = System.currentTimeMillis() + 20000;
        // Each pass sleeps 20 ms and then runs whatever the main looper has queued. The loop stops
        // once the callback has stored a response or 20 s have passed.
        while (response[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // A timeout leaves response[0] null, so the test fails here with a message rather than
        // with a NullPointerException below.
        assertNotNull("no reply within 20 s", response[0]);
        assertTrue(response[0].getMessage(), response[0].isSuccess());
        assertEquals("https://app.stock.example/img/splash.png", advert[0].getImageUrl());

        HttpResponseProxy image = GalnoDexApplication.getHttpManager().sendGetRequest(advert[0].getImageUrl());
        assertEquals(200, image.getStatusCode());
        byte[] head = new byte[8];
        try (InputStream in = image.asStream()) {
            // readFully throws EOFException if the body has fewer than eight bytes.
            new DataInputStream(in).readFully(head);
        }
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
    }
}
