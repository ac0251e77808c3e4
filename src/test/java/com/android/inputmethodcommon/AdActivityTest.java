package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.inputmethod.keyboard.billing.SubscriptionActivity;
import com.android.inputmethod.latin.LatinIME;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import app.ads2.AdCache;
import app.common.AdConfig;
import app.common.Preferences;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @After
    public void reset() {
        // The static cache and the app-open switch outlive a test, so both go back to empty and
        // "0".
        LatinIME.adCache = null;
        AdConfig.getInstance();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_open_ad", "0"));
    }

    private AdActivity run(String adType) {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("ad_type", adType)).setup().get();
        // Idling runs the work the activity posted, such as finishing or starting a screen, before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void dashboardInterstitialWithoutFillCloses() {
        // No ad is loaded, so this type must close at once instead of waiting.
        assertTrue(run("dashboard_interstitial").isFinishing());
    }

    @Test
    public void keystrokeAdOffersTheSubscriptionAndAfterCancelCloses() {
        AdActivity activity = run("key_stroke_interstitial");
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), offer.getComponent().getClassName());
        // The offer comes with a close button, and the ad activity stays open until the offer
        // returns a result.
        assertTrue(offer.getBooleanExtra("show_cross_btn", false));
        assertFalse(activity.isFinishing());

        // A cancelled result from the offer is what makes the activity finish.
        shadowOf(activity).receiveResult(offer, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // keyStrokesCountInterstitialAd 300 - 50
        assertEquals(250, new Preferences(activity).getCachedCounter());
    }

    @Test
    public void wordsLimitAdStoresTheLimitClosesAndRecordsItsTime() {
        AdActivity activity = run("transliteration_words_count");
        Preferences prefs = new Preferences(activity);
        // The limit is stored and the activity finishes at once, but the ad time is written only
        // after a delay: still 0 here, set within 8 seconds of looper time.
        assertEquals(100, prefs.getCachedLimit());
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs.getLastInterstitialTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(prefs.getLastInterstitialTime() > 0);
    }

    @Test
    public void cachedAdWithAnEmptyCacheCloses() {
        // An empty cache has nothing to show, so the activity closes.
        LatinIME.adCache = new AdCache();
        assertTrue(run("cache_ads").isFinishing());
    }

    @Test
    public void appOpenAdIsHandedToTheAppOpenManager() {
        AdConfig.getInstance();
        // With "1" the app-open type is handed on and the activity closes; reset puts the value
        // back to "0".
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_open_ad", "1"));
        assertTrue(run("app_open").isFinishing());
    }

    @Test
    public void closeImageRecordsTheAdTimeAndCloses() {
        // An unknown type keeps the activity open with its close image, and a click stores the
        // time of the click.
        AdActivity activity = run("unknown");
        assertFalse(activity.isFinishing());
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.ad_close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(new Preferences(activity).getLastInterstitialTime() >= before);
    }
}
