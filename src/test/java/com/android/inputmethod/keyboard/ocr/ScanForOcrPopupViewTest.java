package com.android.inputmethod.keyboard.ocr;

import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.login;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.pickAndCrop;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.picture;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.PanelHost;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;

import app.common.Preferences;
import server.OcrServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanForOcrPopupViewTest {
    private OcrServer server;

    /**
     * Only the first test starts a server, so it may be null.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // OCRResultHandler.INSTANCE lives across tests, so a listener left here would receive the
        // next test's results.
        OCRResultHandler.INSTANCE.clearListener();
    }

    @Test
    public void pictureFromThePopupsGalleryGoesIntoTheField() throws Exception {
        server = OcrServer.start();
        // Set before anything talks to the server, so every request goes to this local one.
        System.setProperty("easyurdu.server.ocr", server.url());
        PanelHost host = new PanelHost();
        // A fixed ANDROID_ID, put in before login, so the device id is the same on every run.
        Settings.Secure.putString(host.ime.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        login(host.ime);
        // Assigned before the popup is built.
        KeyboardSwitcher.getInstance().ocrTextView = new TextView(host.ime);
        ScanForOcrPopupView popup = new ScanForOcrPopupView(host.ime);
        popup.initOCRPopupLayout();
        popup.show(host.inputView());
        assertEquals("Free Limit: " + new Preferences(host.ime).getOcrFreeLimit(),
                ((TextView) popup.getPopupView().findViewById(R.id.ocr_limit_text)).getText().toString());

        popup.getPopupView().findViewById(R.id.open_gallery_button).performClick();
        // Opening the gallery closes the popup.
        assertFalse(popup.getVisibility());
        Intent started = shadowOf(host.ime).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("open_gallery", started.getStringExtra("action"));
        // The keyboard starts the picker from a service, not an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).create().get();
        pickAndCrop(picker, picture(host.ime, 20, 10, Color.WHITE));
        // The expected text follows the 20 × 10 white picture; changing its size or colour changes
        // what to wait for.
        waitFor(() -> host.field.getText().toString().contains("۲۰ × ۱۰"));
        assertTrue(host.field.getText().toString().contains("سفید"));
    }

    @Test
    public void historyOpensTheOcrScreen() {
        // No server or login here: history opens its screen without either.
        PanelHost host = new PanelHost();
        KeyboardSwitcher.getInstance().ocrTextView = new TextView(host.ime);
        ScanForOcrPopupView popup = new ScanForOcrPopupView(host.ime);
        popup.initOCRPopupLayout();
        popup.show(host.inputView());
        popup.getPopupView().findViewById(R.id.ocr_history).performClick();
        assertEquals(OCRActivity.class.getName(), shadowOf(host.ime).getNextStartedActivity().getComponent().getClassName());
    }
}
