package com.android.inputmethod.keyboard.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import com.android.inputmethodcommon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.common.AppRestart;
import app.common.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @After
    public void clearStore() {
        StandInPlayStore.clear();
    }

    @Test
    public void unpaidOfferStaysAndOnlyABoughtPlanMakesTheAppAdFree() throws Exception {
        SubscriptionActivity offer = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The store holds no purchase yet, so the monthly flow fails.
        offer.findViewById(R.id.btnMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed purchase keeps the offer open with a cancelled result, and ads stay on.
        assertFalse(offer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(offer).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase not completed"));
        Preferences prefs = new Preferences(offer);
        assertFalse(prefs.isAdsRemoved());

        // From here on, the store holds an acknowledged yearly_1 subscription.
        StandInPlayStore.setPurchases("subs", Collections.singletonList(
                new Purchase("{\"productIds\":[\"yearly_1\"],\"acknowledged\":true}", "sig")));
        // Success restarts the app. AppRestart blocks that exit so the assertions below still run.
        AppRestart.expect(() -> {
            offer.findViewById(R.id.btnYearly).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        assertTrue(prefs.isAdsRemoved());
        assertEquals("yearly_1", prefs.getProductId());
    }
}
