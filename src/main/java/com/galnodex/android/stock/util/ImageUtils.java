/*
 * Sets up the shared Universal Image Loader with a downloader that sends network fetches through
 * the app's HttpManager, then shows images with one cached option set. init must run before either
 * displayImage overload is called. toRoundCorner is a separate bitmap helper that needs no loader.
 */
package com.galnodex.android.stock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.http.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading over Universal Image Loader. Network images are fetched through the app's own
 * HttpManager, so that https images are trusted the same way as the API.
 */
public final class ImageUtils {

    /**
     * One option set, shared by both displayImage overloads, so every image shown is cached in
     * memory and on disk.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Setting this downloader in the configuration is what makes getStreamFromNetwork below take
     * over the library's network fetch.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new AppImageDownloader(context))
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public static void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }

    public static void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, listener);
    }

    /**
     * The bitmap with its corners rounded to the given radius in pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // The result is a new ARGB_8888 bitmap of the same size, whose alpha channel lets the cut
        // corners stay transparent; the input bitmap is only read.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // The rounded rectangle drawn first acts as a mask: with SRC_IN, the bitmap is kept only
        // where that shape is opaque, so pixels outside the rounded corners stay clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private static class AppImageDownloader extends BaseImageDownloader {

        AppImageDownloader(Context context) {
            super(context);
        }

        /**
         * Only network URIs reach this override; other schemes still go through the base class.
         */
        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            try {
                return GalnoDexApplication.getHttpManager().sendGetRequest(imageUri).asStream();
            } catch (HttpException e) {
                // The HttpException is wrapped in an IOException, the only checked type this
                // override may throw, so the loader treats it as a failed download.
                throw new IOException(e);
            }
        }
    }
}
