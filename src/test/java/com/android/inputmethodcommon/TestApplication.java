package com.android.inputmethodcommon;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric's stand-in for the app's Application (it picks "Test" + the manifest's class
 * name). Robolectric makes a new Application for every test in one process, while Glide lets
 * its view-target tag be set only before the process's first image request, and FileProvider
 * keeps the folders of the first test's app: both are cleared first, as in a fresh process.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        try {
            // The name must match Glide's private field; if it is renamed, every test fails here
            // with an IllegalStateException.
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            // sCache is a static map of the paths each FileProvider has already read.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The resets come before start-up, so that start-up sees them already in place.
        super.onCreate();
        // The start-up callbacks (ads SDK initialised) run now, so a test starts with an empty
        // main looper, as the app does once it has started.
        Shadows.shadowOf(getMainLooper()).idle();
    }
}
