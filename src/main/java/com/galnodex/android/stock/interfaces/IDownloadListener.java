/*
 * Callbacks for a download of a URL: repeated progress updates, then either completion with the
 * saved file path or an error.
 */
package com.galnodex.android.stock.interfaces;

public interface IDownloadListener {

    public void onComplete(String url, String filePath);

    public void onProgress(String url, long currentSize, long totalSize);

    public void onError(String url);
}
