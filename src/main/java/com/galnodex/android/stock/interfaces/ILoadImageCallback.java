/*
 * Callbacks for an image load keyed by its URL: progress as current and total size, then either
 * the loaded Bitmap or an error.
 */
package com.galnodex.android.stock.interfaces;

import android.graphics.Bitmap;

public interface ILoadImageCallback {

    public void onLoadImageComplete(String url, Bitmap bitmap);

    public void onLoadImageProgress(String url, long currentSize, long totalSize);

    public void onLoadImageError(String url);
}
