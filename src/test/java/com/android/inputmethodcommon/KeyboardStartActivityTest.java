package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.os.Bundle;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.Preferences;

@RunWith(RobolectricTestRunner.class)
public class KeyboardStartActivityTest {

    /**
     * The application context, whose analytics instance holds the events that the activity logged.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private KeyboardStartActivity launch() {
        KeyboardStartActivity activity = Robolectric.buildActivity(KeyboardStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private List<String> referrerEvents() {
        List<String> events = new ArrayList<>();
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(context).getLoggedEvents()) {
            // Each event becomes "name=value"; an event without a VALUE param gives "name=null".
            events.add(event.first + "=" + event.second.getString(FirebaseAnalytics.Param.VALUE));
        }
        return events;
    }

    @Test
    public void waitsUntilTheKeyboardIsEnabledThenMovesOn() {
        KeyboardStartActivity activity = launch();
        // While this keyboard is not enabled, the activity stays and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.enable_btn).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Marks this app's LatinIME as enabled; the package and class must match for the check to
        // pass.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                context.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Easy Urdu", null)));
        // The enabled check runs at start, so a new launch is needed to see the change.
        KeyboardStartActivity again = launch();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(KeyboardSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheStoresReferrerServiceNothingIsLoggedAndTheLookupWaits() {
        launch();
        // Without the referrer service no referrer is recorded and the lookup is left for later,
        // and no Source or Medium event is logged.
        assertFalse(new Preferences(context).isReferrerTracked());
        assertTrue(referrerEvents().toString(), referrerEvents().stream().noneMatch(e -> e.startsWith("Source=") || e.startsWith("Medium=")));
    }
}
