package com.android.inputmethodcommon;

import android.os.Bundle;

import com.zenlator.easyurdu.MainActivity;

/**
 * The dashboard: the app's main screen, with the state that the ad screen and the keyboard's
 * panels read.
 */
public class KeyboardDashboard extends MainActivity {

    public static KeyboardDashboard instance;
    /** The dashboard is in the foreground. */
    public static boolean isActive = false;
    /** An ad flow ended while the dashboard was in the background. */
    public static boolean pendingAdClose = false;

    public static KeyboardDashboard getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The most recently created dashboard.
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Handles an ad flow that ended while the dashboard was in the background.
        if (pendingAdClose) {
            onAdClosed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        // Only clears its own reference, so a newer dashboard stays reachable when an older one is
        // destroyed later.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** An ad flow started from the dashboard has ended. */
    public void onAdClosed() {
        // Cleared so a pending close is handled only once.
        pendingAdClose = false;
    }
}
