package com.example.urdunews.Activities;

import android.view.View;

import java.util.concurrent.ExecutionException;

import news.module.core.EventLogger;

/**
 * The toolbar's refresh button: fetches the news of every category again.
 */
public class RefreshClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before loading, so a failed refresh is still counted.
        EventLogger.logEvent(activity, "REFRESH", "REFRESH", "EASY_URDU_NEWS_MODULE");
        try {
            // Waits until every category has been tried. A failure is only printed, and the stored
            // news stays.
            MainActivity.newsLoader.load();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
