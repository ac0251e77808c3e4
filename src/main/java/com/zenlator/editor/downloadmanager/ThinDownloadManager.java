package com.zenlator.editor.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads each added request with an HTTP GET into its destination file, on a pool of
 * threadPoolSize threads, and reports progress, completion and failure on the main thread.
 */
public class ThinDownloadManager {

    /**
     * Passed as the code of onDownloadFailed.
     */
    public static final int ERROR_DOWNLOAD_FAILED = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_FILE_ERROR = 1003;

    private final ExecutorService mExecutor;
    /**
     * Every callback is posted here, so listeners run on the main thread whichever pool thread
     * downloads.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1 and rise by one per add, unique across threads, so 0 means never added.
     */
    private final AtomicInteger mNextId = new AtomicInteger(1);

    public ThinDownloadManager(int threadPoolSize) {
        // A size below 1 is raised to 1.
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    /** Queues the request and returns its download id. */
    public int add(final DownloadRequest request) {
        final int id = mNextId.getAndIncrement();
        // Set before execute, so the id is in place before any callback can run.
        request.setDownloadId(id);
        mExecutor.execute(() -> download(request));
        return id;
    }

    public void release() {
        // Interrupts running downloads and drops queued ones, which get no callback. Any later add
        // is rejected by the executor.
        mExecutor.shutdownNow();
    }

    private void download(DownloadRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            // 20 s to connect and 20 s of silence between reads. Either timeout ends as
            // ERROR_DOWNLOAD_FAILED.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            // Only 200 counts. Any other code, such as 206 or a redirect that is not followed,
            // fails with its code and message.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(request, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + code + " message:" + connection.getResponseMessage());
                return;
            }
            // -1 when the server sends no length. Progress then stays 0.
            long total = connection.getContentLengthLong();
            File destination = new File(request.getDestinationURI().getPath());
            File parent = destination.getParentFile();
            // Creates missing parent folders. It fails only when they are absent and cannot be
            // made.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail(request, ERROR_FILE_ERROR, "Cannot create " + parent);
                return;
            }
            long done = 0;
            int lastProgress = -1;
            // try-with-resources closes both streams before completion is posted.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // The long product avoids int overflow. Example: 4096 of 8192 bytes gives 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, about 101 posts per download
                    // rather than one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        progress(request, total, done, progress);
                    }
                }
            }
            // Reached only after the streams closed without error.
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null) {
                mDelivery.post(() -> listener.onDownloadComplete(request));
            }
        } catch (IOException e) {
            fail(request, ERROR_DOWNLOAD_FAILED, e.toString());
        } finally {
            // Releases the connection on every path, including the early failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Without a listener nothing is posted.
     */
    private void progress(final DownloadRequest request, final long total, final long done, final int progress) {
        final DownloadStatusListenerV1 listener = request.getStatusListener();
        if (listener != null) {
            mDelivery.post(() -> listener.onProgress(request, total, done, progress));
        }
    }

    private void fail(final DownloadRequest request, final int code, final String message) {
        final DownloadStatusListenerV1 listener = request.getStatusListener();
        if (listener != null) {
            mDelivery.post(() -> listener.onDownloadFailed(request, code, message));
        }
    }
}
