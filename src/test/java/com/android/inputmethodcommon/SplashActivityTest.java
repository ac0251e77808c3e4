package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import com.android.inputmethod.latin.LatinIME;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.common.AppRestart;
import app.common.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void clearStore() {
        // Stored purchases and the LatinIME statics outlive a test, so all three are cleared.
        StandInPlayStore.clear();
        LatinIME.isFullVersion = false;
        LatinIME.adsDisabled = false;
    }

    /** The keyboard as it starts after the check. */
    private void startKeyboard() {
        // Creating the service makes it load the stored purchase state into the LatinIME statics.
        Robolectric.buildService(LatinIME.class).create();
    }

    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // One second of looper time lets the purchase check and the move to the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void unpaidCheckResetsALapsedSubscriptionAndOpensOnboarding() {
        Preferences prefs = new Preferences(org.robolectric.RuntimeEnvironment.getApplication());
        // Stored as bought, while the store holds no purchase: the check must clear the flag and
        // set the restart bit.
        prefs.setAdsRemoved(true);
        prefs.setProductId("monthly_1");

        SplashActivity splash = launch(new Intent());

        assertFalse(prefs.isAdsRemoved());
        assertTrue(prefs.getRestartBit());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KeyboardStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        startKeyboard();
        assertFalse(LatinIME.isFullVersion);
    }

    @Test
    public void boughtSubscriptionMakesTheAppAdFreeBeforeTheRestart() throws Exception {
        // An acknowledged "monthly_1" subscription, which the check must turn into the ad-free
        // state.
        StandInPlayStore.setPurchases("subs", Collections.singletonList(
                new Purchase("{\"productIds\":[\"monthly_1\"],\"acknowledged\":true}", "sig")));
        // A new purchase leads to an app restart, so the launch runs inside AppRestart.expect.
        AppRestart.expect(() -> launch(new Intent()));
        Preferences prefs = new Preferences(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(prefs.isAdsRemoved());
        assertEquals("monthly_1", prefs.getProductId());
        startKeyboard();
        assertTrue(LatinIME.isFullVersion);
        assertTrue(LatinIME.adsDisabled);
    }

    @Test
    public void pushExtrasAreRoutedToTheirScreen() {
        // The spaces around the url must be trimmed before it is opened.
        Intent intent = new Intent().putExtra("cmd", "url").putExtra("url", " https://example.org/news ");
        SplashActivity splash = launch(intent);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/news", next.getDataString());
    }
}
