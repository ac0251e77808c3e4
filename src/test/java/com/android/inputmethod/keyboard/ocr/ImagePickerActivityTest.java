package com.android.inputmethod.keyboard.ocr;

import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.login;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.pickAndCrop;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.picture;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultListener;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRSharedPrefsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.OcrServer;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    private OcrServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> lines = new ArrayList<>();
    private final List<String> completed = new ArrayList<>();
    private final List<String> retries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = OcrServer.start();
        // OCR calls reach the local server through this property, so it is set before any activity
        // starts.
        System.setProperty("easyurdu.server.ocr", server.url());
        // Gives the device a fixed ANDROID_ID before sign-in.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Records the streamed lines, the finished text and retry offers. The other callbacks are
        // ignored.
        OCRResultHandler.INSTANCE.setListener(new OCRResultListener() {
            public void onOCRLineReceived(String text) {
                lines.add(text);
            }
            public void onOCRStreamCompleted(String text, String path) {
                completed.add(text);
            }
            public void onRetryOCRText(Uri uri) {}
            public void setOCRRetryMessageButton(boolean show, String text, Uri uri) {
                retries.add(text);
            }
            public void showOCRProgressBar(boolean show) {}
            public void showPopupAfterLogin() {}
        });
        login(context);
    }

    @After
    public void tearDown() {
        server.stop();
        // The handler is a single shared instance, so the listener is cleared here or it outlives
        // the test.
        OCRResultHandler.INSTANCE.clearListener();
    }

    private ImagePickerActivity open(String action) {
        Intent intent = new Intent(context, ImagePickerActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).create().get();
    }

    @Test
    public void galleryPictureTextReachesTheKeyboardLineByLine() throws Exception {
        ImagePickerActivity activity = open("open_gallery");
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        // A 12 × 8 blue picture. The server's first line carries that size in Urdu digits, and a
        // later line ends with the colour.
        pickAndCrop(activity, picture(context, 12, 8, Color.BLUE));

        waitFor(() -> completed.size() == 1);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("۱۲ × ۸"));
        assertEquals("نیلا", lines.get(1).substring(lines.get(1).length() - 4));
        // The finished text is the lines each followed by a newline: 3 lines give 3 newlines.
        assertEquals(String.join("\n", lines) + "\n", completed.get(0));
        // Success stores exactly one history entry and closes the picker.
        assertEquals(1, OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraActionAsksForAPictureIntoTheSharedFile() {
        ImagePickerActivity activity = open("open_camera");
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a FileProvider uri under the app's authority.
        assertEquals("com.zenlator.easyurdu.fileprovider", output.getAuthority());
    }

    @Test
    public void failedUploadOffersARetryAndSavesNothing() throws Exception {
        File notAPicture = new File(context.getCacheDir(), "notes.txt");
        Files.write(notAPicture.toPath(), "no picture here".getBytes());
        ImagePickerActivity activity = open("open_gallery");
        // A text file instead of an image makes the upload fail.
        pickAndCrop(activity, notAPicture);

        waitFor(() -> retries.size() == 1);
        // A failure streams no lines and saves no history.
        assertTrue(lines.isEmpty());
        assertTrue(OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).isEmpty());
    }
}
