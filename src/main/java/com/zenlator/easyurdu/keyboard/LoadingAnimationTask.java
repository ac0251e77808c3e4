package com.zenlator.easyurdu.keyboard;

import android.os.AsyncTask;

/** Animates the "Loading" entry of the strip while a transliteration request runs. */
class LoadingAnimationTask extends AsyncTask<Void, String, Void> {

    private static final String[] FRAMES = {"Loading.", "Loading..", "Loading..."};
    private final SoftKeyboard service;

    LoadingAnimationTask(SoftKeyboard service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // At most 25 frames 400 ms apart, about 10 s, cycling one to three dots; then the task
        // ends by itself.
        for (int i = 0; i < 25 && !isCancelled(); i++) {
            publishProgress(FRAMES[i % FRAMES.length]);
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                // cancel(true) interrupts the sleep, which ends the loop.
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... frame) {
        // Checked on the main thread, as a frame can arrive after the request ended or the task
        // was cancelled.
        if (service.fetching && !isCancelled() && service.candidates != null) {
            service.candidates.clear();
            service.candidates.add(frame[0]);
            service.showCandidates(service.candidates, false, false);
        }
    }
}
