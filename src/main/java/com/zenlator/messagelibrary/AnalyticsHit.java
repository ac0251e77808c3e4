/*
 * Wraps Firebase Analytics for a library user. The constructor derives a hashed per-app device id,
 * reads the default display size, and logs one SELECT_CONTENT event as soon as an instance is
 * made. hitPage and hitEvent log further SELECT_CONTENT events and fetch the FirebaseAnalytics
 * instance again from the stored context on each call. Every event carries its data in the
 * ITEM_ID, ITEM_NAME and CONTENT_TYPE params.
 */
package com.zenlator.messagelibrary;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AnalyticsHit {
    private Context appContext;
    private boolean isPaid, isDebug;
    private PreferenceHolder preferenceHolder;
    /**
     * Lowercase hex MD5 of the device's ANDROID_ID joined with the package name, so one device
     * gives a different value in each app; it is empty if MD5 is unavailable.
     */
    private String android_id;
    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressWarnings({"deprecation", "UnusedDeclaration"})
    public AnalyticsHit(Context context, boolean debug, boolean paid) {
        this.appContext = context;
        this.isPaid = paid;
        this.isDebug = debug;
        preferenceHolder = new PreferenceHolder(context);
        final String PACKAGENAME = context.getPackageName();
        // If ANDROID_ID comes back null, string concatenation yields the text "null" followed by
        // the package name, and that is what gets hashed.
        String userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + PACKAGENAME;
        android_id = md5(userId);

        WindowManager wm = (WindowManager) this.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        // Older platforms have no Display.getSize, so width and height are read one at a time
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            displaySize.x = display.getWidth();
            displaySize.y = display.getHeight();
        } else {
            display.getSize(displaySize);
        }
        if (isPaid) {

        }

        // Because this runs in the constructor, every new AnalyticsHit adds one event to the
        // stream.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Initilize");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "set");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "s1");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Returns 32 lowercase hex digits for the MD5 of s, encoded in the platform default charset,
     * or an empty string when the MD5 algorithm can't be found.
     */
    protected String md5(final String s) {
        String digest = "";
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digester = MessageDigest.getInstance(MD5);
            digester.update(s.getBytes());
            byte messageDigest[] = digester.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255; for example, byte -1
                // becomes 255 and gives "ff" rather than "ffffffff".
                String formatVal = Integer.toHexString(0xFF & messageDigest[i]);

                // Pads single-digit values so each byte adds exactly two characters; for example,
                // byte 10 gives "a", which becomes "0a".
                while (formatVal.length() < 2) {
                    formatVal = "0" + formatVal;
                }

                hexString.append(formatVal);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public void hitPage() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "hitPage");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "hitPage");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "s1");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Maps category to ITEM_ID, label to ITEM_NAME and action to CONTENT_TYPE.
     */
    public void hitEvent(String category, String action, String label) {
        // An empty label is replaced by category; any other label is sent as given. A null label
        // throws NullPointerException.
        if (label.length() < 1) label = category;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
