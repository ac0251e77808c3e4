package com.zenlator.easyurdu.keyboard;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the words that follow a finished Urdu word in the user dictionary and lists them in
 * the strip, where a pick writes the word after the text.
 */
class UrduLookupThread extends Thread {

    private final SoftKeyboard service;
    private final String word;

    UrduLookupThread(SoftKeyboard service, String word) {
        this.service = service;
        this.word = word;
    }

    @Override
    public void run() {
        List<String> next = new ArrayList<>();
        // Read off the main thread; trim so spaces around the finished word do not miss the row.
        // The cursor closes with the block.
        try (Cursor cursor = service.userDictionary.findNextWords(word.trim())) {
            while (cursor.moveToNext()) {
                next.add(cursor.getString(0));
            }
        }
        // No next words leaves the strip as it is.
        if (!isInterrupted() && !next.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only the latest lookup may fill the strip.
                if (SoftKeyboard.lookupThread == this) {
                    service.suggestions.clear();
                    service.suggestions.addAll(next);
                    service.showCandidates(service.suggestions, false, false);
                    // Set last, because CandidateView.setCandidates clears it whenever it fills
                    // the strip.
                    CandidateView.showingNextWords = true;
                }
            });
        }
    }
}
