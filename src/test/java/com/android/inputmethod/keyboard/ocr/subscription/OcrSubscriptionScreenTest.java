package com.android.inputmethod.keyboard.ocr.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import com.android.inputmethod.keyboard.ocr.OCRUtility;
import com.android.inputmethod.keyboard.ocr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.common.Preferences;
import server.OcrServer;

@RunWith(RobolectricTestRunner.class)
public class OcrSubscriptionScreenTest {
    private OcrServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(context);

    @Before
    public void signIn() throws Exception {
        server = OcrServer.start();
        System.setProperty("easyurdu.server.ocr", server.url());
        // Each test starts signed in with OcrServer.FREE_CREDITS and no subscription.
        OCRUtility.INSTANCE.generateOCRAccessToken(context, "firebase-token-of-test-user");
        waitFor(() -> !prefs.getOCR().isEmpty());
    }

    @After
    public void stop() {
        server.stop();
        // Purchases set in one test must not reach the next.
        StandInPlayStore.clear();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 300 passes: about 6 s of real sleep and 30 s on the looper clock.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private OcrSubscriptionScreen buyMonthly() {
        OcrSubscriptionScreen screen = Robolectric.buildActivity(OcrSubscriptionScreen.class).setup().get();
        // Lets the work posted while the screen starts finish before the buy button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ocrBuyMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void buyingWithoutThePlayStoreStaysUnpaid() {
        OcrSubscriptionScreen screen = buyMonthly();
        String status = ((TextView) screen.findViewById(R.id.ocrSubscriptionStatus)).getText().toString();
        // The status is the assertion message, so a failure shows what the screen said.
        assertTrue(status, status.startsWith("Purchase not completed"));
        assertEquals(OcrServer.FREE_CREDITS, prefs.getCredits());
        assertFalse(prefs.isOcrSubscribed());
    }

    @Test
    public void boughtTokensAreSentToTheServerAndAddCredits() throws Exception {
        // A purchase of the monthly product with token "tok-1" and an empty signature.
        StandInPlayStore.setPurchases("subs", Collections.singletonList(new Purchase(
                "{\"productId\":\"" + OcrSubscriptionScreen.OCR_TOKENS_MONTHLY + "\",\"purchaseToken\":\"tok-1\"}", "")));
        OcrSubscriptionScreen screen = buyMonthly();
        waitFor(prefs::isOcrSubscribed);
        // Buying the monthly product adds 50 credits to the free ones, e.g. FREE_CREDITS 10 gives
        // 60.
        assertEquals(OcrServer.FREE_CREDITS + 50, prefs.getCredits());
        assertTrue(prefs.getLastSubscriptionCheck() > 0);
        assertEquals("Credits left: " + (OcrServer.FREE_CREDITS + 50),
                ((TextView) screen.findViewById(R.id.ocrSubscriptionStatus)).getText().toString());
    }
}
