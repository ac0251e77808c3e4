package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSelectActivityTest {

    private void setDefaultKeyboard(String id) {
        // The activity reads the default keyboard from this secure setting, stored as
        // "package/class".
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /** The next screen started, past the notification permission request. */
    private Intent next(KeyboardSelectActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Notification permission requests may come first; they are skipped, and null means no
        // other screen was started.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void pickingThisKeyboardOpensTheDashboard() {
        // The default keyboard belongs to another package, so launching the activity must open
        // nothing.
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        ActivityController<KeyboardSelectActivity> controller = Robolectric.buildActivity(KeyboardSelectActivity.class).setup();
        KeyboardSelectActivity activity = controller.get();
        assertNull(next(activity));

        activity.findViewById(R.id.select_btn).performClick();
        // Switching the default after the click, then returning window focus, matches what happens
        // when the system picker closes.
        setDefaultKeyboard(activity.getPackageName() + "/com.android.inputmethod.latin.LatinIME");
        activity.onWindowFocusChanged(true);
        // 600 ms of looper time lets the delayed check after regaining focus run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = next(activity);
        assertEquals(KeyboardDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getPackageName(), next.getStringExtra("OPEN_SOURCE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveTapsOnTheTitleMailTheToken() {
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        KeyboardSelectActivity activity = Robolectric.buildActivity(KeyboardSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View title = activity.findViewById(R.id.title_text);
        // Five ACTION_DOWN events in a row are enough; no up events are needed to count the taps.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("FCM registration token: "));
    }
}
