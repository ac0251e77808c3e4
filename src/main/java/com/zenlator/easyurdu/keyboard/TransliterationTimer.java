package com.zenlator.easyurdu.keyboard;

import android.os.CountDownTimer;

/** Gives up a transliteration request that has no answer in time and offers to ask again. */
class TransliterationTimer extends CountDownTimer {

    private final SoftKeyboard service;

    TransliterationTimer(SoftKeyboard service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    /**
     * Only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (service.fetching) {
            service.fetching = false;
            service.fetchTask.cancel(true);
            // Clearing running drops an answer already posted, and the interrupt stops one still
            // to come; with fetching false the thread's failure branch does nothing.
            SoftKeyboard.running = false;
            if (service.transliterationThread != null) {
                service.transliterationThread.interrupt();
            }
            service.suggestions.clear();
            service.suggestions.add("Connection timed out");
            service.suggestions.add("Re-fresh");
            service.showCandidates(service.suggestions, false, false);
        }
    }
}
