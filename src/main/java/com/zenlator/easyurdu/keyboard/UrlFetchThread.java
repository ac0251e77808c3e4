package com.zenlator.easyurdu.keyboard;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Asks the transliteration server for a Latin word left in the text and hands the answer to
 * parseTransliteration on the main thread; a failure ends the chain of such requests.
 */
class UrlFetchThread extends Thread {

    private final SoftKeyboard service;
    private final String url;

    UrlFetchThread(SoftKeyboard service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String json = TransliterationThread.fetch(url);
            if (!isInterrupted()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The answer of a replaced request is ignored.
                    if (service.urlThread == this) {
                        service.parseTransliteration(json);
                    }
                });
            }
        } catch (IOException e) {
            // Written on the main thread, where the flag is read; clearing it ends the chain of
            // requests.
            new Handler(Looper.getMainLooper()).post(() -> service.transliterationPending = false);
        }
    }
}
