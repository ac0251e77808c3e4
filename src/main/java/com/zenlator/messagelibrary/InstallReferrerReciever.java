/*
 * Handles install-referrer broadcasts. Each broadcast creates an AnalyticsHit, which logs its own
 * start-up event. When a referrer extra is present, it is URL-decoded as UTF-8, written to the log
 * and followed by a Referrer/Install event.
 */
package com.zenlator.messagelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReciever extends BroadcastReceiver {
    private final String TAG = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Test: Library");

        AnalyticsHit analyticsHit = new AnalyticsHit(context, true, false);
        if(intent.hasExtra("referrer")) {
            String referrar = null;
            try {
                // The decoded referrer is only logged; it is not put into the event.
                referrar = URLDecoder.decode(intent.getStringExtra("referrer"), "UTF-8");
                Log.i(TAG, "Referrer: " + referrar);
                // The package name is the event's label.
                analyticsHit.hitEvent("Referrer", "Install", context.getPackageName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
