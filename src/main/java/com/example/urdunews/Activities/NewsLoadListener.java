package com.example.urdunews.Activities;

/**
 * Told by the NewsLoader when fresh news is stored; passes it on to the category on screen.
 */
public class NewsLoadListener {

    private final MainActivity activity;

    public NewsLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onNewsLoaded() {
        // With no category on screen, nothing happens.
        if (activity.categoryListener != null) activity.categoryListener.onNewsLoaded();
    }
}
