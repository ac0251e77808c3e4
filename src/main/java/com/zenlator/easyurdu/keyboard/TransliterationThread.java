package com.zenlator.easyurdu.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the transliteration server for the word just typed and hands the answer to
 * parseAndCommit on the main thread, unless the request was given up meanwhile. A failed request
 * offers the retry row.
 */
class TransliterationThread extends Thread {

    private final SoftKeyboard service;
    private final String url;
    private final InputConnection connection;
    /**
     * maxId and copy are only passed on to parseAndCommit.
     */
    private final int maxId;
    private final boolean copy;

    TransliterationThread(SoftKeyboard service, String url, InputConnection connection, int maxId, boolean copy) {
        this.service = service;
        this.url = url;
        this.connection = connection;
        this.maxId = maxId;
        this.copy = copy;
    }

    @Override
    public void run() {
        try {
            String json = fetch(url);
            // The timer interrupts a request it gives up on, so a late answer is not posted.
            if (!isInterrupted()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // running is cleared by the timer, and a newer request replaces
                    // transliterationThread, so a stale answer is dropped here.
                    if (SoftKeyboard.running && service.transliterationThread == this) {
                        service.parseAndCommit(json, connection, copy, maxId);
                    }
                });
            }
        } catch (IOException e) {
            if (!isInterrupted()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The animation and the timer are stopped so neither overwrites this row
                    // later; entry 1 is the retry.
                    if (service.fetching && service.transliterationThread == this) {
                        service.fetching = false;
                        service.fetchTask.cancel(true);
                        service.timeoutTimer.cancel();
                        service.suggestions.clear();
                        service.suggestions.add("Connection failed");
                        service.suggestions.add("Re-try");
                        service.showCandidates(service.suggestions, false, false);
                    }
                });
            }
        }
    }

    /** The body of a GET request to the address (spaces sent as %20), read as UTF-8. */
    static String fetch(String address) throws IOException {
        // Only spaces are escaped; other characters go into the URL as given.
        HttpURLConnection request = (HttpURLConnection) new URL(address.replace(" ", "%20")).openConnection();
        // Each wait may take up to 10 s, so connect plus read can outlast the timer.
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        // An HTTP error status (400 and up) makes getInputStream throw, which counts as a failed
        // request.
        try (InputStream in = request.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end; with a non-empty buffer it never returns 0, so > 0 stops
            // only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            // Runs after a failure as well.
            request.disconnect();
        }
    }
}
