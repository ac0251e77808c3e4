package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.common.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {

    @After
    public void reset() {
        // Resets the list after each test, so a device id that one test adds cannot match in the
        // next test in the same process.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("debug_device_ids", ""));
    }

    @Test
    public void showsTheVersionAndHidesTheDebugPanels() {
        Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
        assertEquals("V3.3.1e (3070)", ((TextView) about.findViewById(R.id.versionNumber)).getText().toString());
        // With no debug device matched, both debug panels stay GONE.
        assertEquals(View.GONE, about.findViewById(R.id.debugV).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.adInfo).getVisibility());
    }

    @Test
    public void debugDeviceSeesItsAdState() {
        // The id must be in place before the screen reads it; in the list below it is the second
        // entry, after a comma and a space.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        // AdConfig is set up before the default is written, so the value below is the one in force
        // when the screen reads it.
        AdConfig.getInstance();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("debug_device_ids", "a1, dev42"));
        Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
        String debug = ((TextView) about.findViewById(R.id.debugV)).getText().toString();
        assertTrue(debug, debug.contains("getRemoveAdsKey: false"));
        String ads = ((TextView) about.findViewById(R.id.adInfo)).getText().toString();
        // 300 is the keystroke count when no remote value is given; AdActivityTest takes 50 off
        // it.
        assertTrue(ads, ads.contains("keyStrokesCountInterstitialAd 300"));
    }
}
