package com.android.inputmethod.keyboard.ocr;

import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.signIn;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.Preferences;
import server.OcrServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginOCRTest {
    private final OcrServer server;
    private int popupsShown;

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    public UserLoginOCRTest() throws Exception {
        server = OcrServer.start();
        System.setProperty("easyurdu.server.ocr", server.url());
    }

    @After
    public void stop() {
        server.stop();
        OCRResultHandler.INSTANCE.clearListener();
    }

    @Test
    public void signInStoresTheAccessTokenAndShowsTheKeyboardPopup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only showPopupAfterLogin matters here; it counts calls so a repeated popup is caught.
        OCRResultHandler.INSTANCE.setListener(new OCRResultListener() {
            public void onOCRLineReceived(String text) {}
            public void onOCRStreamCompleted(String text, String path) {}
            public void onRetryOCRText(Uri uri) {}
            public void setOCRRetryMessageButton(boolean show, String text, Uri uri) {}
            public void showOCRProgressBar(boolean show) {}
            public void showPopupAfterLogin() {
                popupsShown++;
            }
        });
        Activity activity = Robolectric.buildActivity(UserLoginOCR.class).setup().get();
        signIn(activity);

        // The activity finishes as soon as the sign-in result arrives.
        assertTrue(activity.isFinishing());
        assertEquals(1, popupsShown);
        Preferences prefs = new Preferences(context);
        // The server call ends on another thread, so the OCR token is polled for before credits
        // and email are read.
        waitFor(() -> !prefs.getOCR().isEmpty());
        assertEquals(OcrServer.FREE_CREDITS, prefs.getCredits());
        assertEquals("local.user@localhost", prefs.getUserEmail());
    }
}
