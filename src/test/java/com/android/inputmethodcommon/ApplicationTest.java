package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.common.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startUpPreparesAdsCrashLogAndAppOpenAds() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The id must be stored before start-up, which passes it to Crashlytics as the user id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Runs start-up again on the running app, now with the id above.
        app.onCreate();
        assertEquals("device-7", FirebaseCrashlytics.getInstance().getUserId());
        assertTrue(FirebaseDatabase.getInstance().isPersistenceEnabled());
        assertNotNull(Application.appOpenManager);
    }

    @Test
    public void adsVolumeTakesMutedOrAFractionAndIgnoresTheRest() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AdConfig.getInstance();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // "-0.3" gives 0.3, so the sign is dropped.
        config.setDefaultsAsync(Collections.singletonMap("ads_volume", "-0.3"));
        app.setMobileAdsVolume();
        assertEquals(0.3f, MobileAds.getAppVolume(), 1e-6);
        // "2" is outside 0 to 1 and is ignored, so the 0.3 from before stays.
        config.setDefaultsAsync(Collections.singletonMap("ads_volume", "2"));
        app.setMobileAdsVolume();
        assertEquals(0.3f, MobileAds.getAppVolume(), 1e-6);
        config.setDefaultsAsync(Collections.singletonMap("ads_volume", "muted"));
        app.setMobileAdsVolume();
        assertTrue(MobileAds.isAppMuted());
        // MobileAds volume and mute are global, so both are put back for later tests.
        config.setDefaultsAsync(Collections.singletonMap("ads_volume", "default"));
        MobileAds.setAppMuted(false);
    }
}
