/*
 * Downloads a URL to a file path on a pool of five worker threads and reports progress, success or
 * failure to an IDownloadListener through a Handler. onInit must run before download, because it
 * gets the HttpManager and creates the executor and handler that download uses. The handler binds
 * to the looper of the thread that calls onInit, so listener callbacks run on that thread. Each
 * worker makes sure the parent directory exists and streams the response body into the file in
 * 1024-byte reads. It posts one PROGRESS message per read, then a single SUCCESS or FAILED
 * message, which the handler turns into listener calls.
 */
package com.galnodex.android.stock.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.http.HttpException;
import com.galnodex.android.stock.http.HttpResponseProxy;
import com.galnodex.android.stock.interfaces.IDownloadListener;
import com.galnodex.android.stock.interfaces.IManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements IManager {

    @Override
    public void onInit() {
        mHttpManager = GalnoDexApplication.getHttpManager();
        // At most MAX_THREADS downloads run at once; further download calls wait in the executor's
        // queue.
        mExecutorService = Executors.newFixedThreadPool(MAX_THREADS);
        mHandler = new InternalHandler();
    }

    @Override
    public void onExit() {
    }

    /**
     * Returns at once; all work happens on a pool thread, and the outcome reaches the listener
     * only through mHandler messages.
     */
    public void download(String url, String filePath, IDownloadListener listener) {
        final DownloadTask downloadTask = new DownloadTask(url, filePath, listener);
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                // The directory is the path up to the last slash, e.g. "/sdcard/app/a.apk" gives
                // "/sdcard/app"; a directory that cannot be created, or a non-directory already at
                // that path, fails the task before any request is sent.
                int index = downloadTask.getFilePath().lastIndexOf("/");
                File fileDir = new File(downloadTask.getFilePath().substring(0, index));
                if (!fileDir.exists()) {
                    if (!fileDir.mkdirs()) {
                        mHandler.obtainMessage(FAILED, downloadTask).sendToTarget();
                        return;
                    }
                } else {
                    if (!fileDir.isDirectory()) {
                        mHandler.obtainMessage(FAILED, downloadTask).sendToTarget();
                        return;
                    }
                }

                InputStream inputStream = null;
                FileOutputStream os = null;
                try {
                    HttpResponseProxy response = mHttpManager.sendGetRequest(downloadTask.getUrl());
                    int statusCode = response.getStatusCode();
                    long totalSize = response.getContentLength();
                    inputStream = response.asStream();
                    // Only status 200 writes the file; any other status throws HttpException,
                    // which the catch below turns into a FAILED message like every other
                    // exception.
                    if (statusCode == 200) {
                        File file = new File(downloadTask.getFilePath());
                        // With append set to false an existing file is truncated, so a repeated
                        // download replaces it rather than extending it.
                        os = new FileOutputStream(file, false);
                        byte[] buffer = new byte[READ_LENGTH];
                        int readsize;
                        long currentSize = 0;
                        while ((readsize = inputStream.read(buffer)) > 0) {
                            os.write(buffer, 0, readsize);
                            currentSize += readsize;
                            // Progress travels in the message Bundle under keys that handleMessage
                            // reads back; a key mismatch would make getLong return 0 instead of
                            // the real size.
                            Message msg = mHandler.obtainMessage(PROGRESS, downloadTask);
                            Bundle data = msg.getData();
                            data.putLong("current_size", currentSize);
                            data.putLong("total_size", totalSize);
                            msg.sendToTarget();
                        }
                        os.flush();
                        os.close();
                        // SUCCESS is sent only after the stream is flushed and closed, so the
                        // listener is handed a complete file.
                        mHandler.obtainMessage(SUCCESS, downloadTask).sendToTarget();
                    } else {
                        throw new HttpException("StatusCode : " + statusCode);
                    }
                } catch (Exception e) {
                    mHandler.obtainMessage(FAILED, downloadTask).sendToTarget();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private HttpManager mHttpManager;
    private ExecutorService mExecutorService;
    private InternalHandler mHandler;

    private static final int MAX_THREADS = 5;
    private static final int READ_LENGTH = 1024;
    private static final int PROGRESS = 1;
    private static final int SUCCESS = 2;
    private static final int FAILED = 3;

    /**
     * Unpacks each message on the looper thread and dispatches on msg.what to the task's listener;
     * unknown codes are ignored.
     */
    private static class InternalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            DownloadTask task = (DownloadTask) msg.obj;
            switch (msg.what) {
            case PROGRESS:
                Bundle data = msg.getData();
                long currentSize = data.getLong("current_size");
                long totalSize = data.getLong("total_size");
                task.dispatchProgress(currentSize, totalSize);
                break;
            case SUCCESS:
                task.dispatchSuccess();
                break;
            case FAILED:
                task.dispatchFailed();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Pairs one request's URL and target path with its listener, so the handler can report results
     * from the message object alone.
     */
    private class DownloadTask {

        private String mUrl;
        private String mFilePath;
        private IDownloadListener mListener;

        public DownloadTask(String url, String filePath, IDownloadListener listener) {
            mUrl = url;
            mFilePath = filePath;
            mListener = listener;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public void dispatchSuccess() {
            mListener.onComplete(mUrl, mFilePath);
        }

        public void dispatchFailed() {
            mListener.onError(mUrl);
        }

        public void dispatchProgress(long currentSize, long totalSize) {
            mListener.onProgress(mUrl, currentSize, totalSize);
        }
    }
}
