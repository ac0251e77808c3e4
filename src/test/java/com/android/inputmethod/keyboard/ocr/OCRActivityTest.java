package com.android.inputmethod.keyboard.ocr;

import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.answer;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.login;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.pickAndCrop;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.picture;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.signIn;
import static com.android.inputmethod.keyboard.ocr.OcrTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.inputmethod.keyboard.ocr.datahandler.OCRSharedPrefsHandler;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler;
import com.android.inputmethod.keyboard.ocr.dataclass.UserLoginData;
import com.android.inputmethod.keyboard.ocr.subscription.OcrSubscriptionScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;

import app.common.Preferences;
import server.OcrServer;

/**
 * Paused looper: main-thread work runs only when a test idles or waits, so each step's effects
 * appear where the test asks for them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRActivityTest {
    private OcrServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The device id is fixed before the server starts and before any sign-in.
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        server = OcrServer.start();
        System.setProperty("easyurdu.server.ocr", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // StandInPlayStore keeps purchases between tests, so it is cleared here.
        StandInPlayStore.clear();
    }

    private OCRActivity start() {
        return Robolectric.buildActivity(OCRActivity.class).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in, then picks a picture in the gallery and waits for its text in the history. */
    private OCRActivity signedInWithOneScan() throws Exception {
        login(context);
        OCRActivity activity = start();
        activity.findViewById(R.id.fabNewOcr).performClick();
        activity.findViewById(R.id.fabGallery).performClick();
        pickAndCrop(activity, picture(context, 40, 30, Color.RED));
        // Waits first for the stored entry, then for its row, because the list shows it only after
        // it is saved.
        waitFor(() -> OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).size() == 1);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerOCRHistory)).getChildCount() == 1);
        return activity;
    }

    @Test
    public void cancelledSignInOrACropResultSignsNobodyIn() throws Exception {
        OCRActivity activity = start();
        activity.findViewById(R.id.googleSignInOCR).performClick();
        answer(activity, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in hides the progress spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.loginOcrProgress).getVisibility());
        activity.findViewById(R.id.googleSignInOCR).performClick();
        // A sign-in answered with a picture's intent, as the crop screen answers.
        answer(activity, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture(context, 4, 4, Color.RED))));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A result without sign-in data leaves no email and keeps the scan button hidden.
        assertEquals("", new Preferences(context).getUserEmail());
        assertEquals(View.GONE, activity.findViewById(R.id.fabNewOcr).getVisibility());
    }

    @Test
    public void aCancelledPickShowsNoAd() throws Exception {
        login(context);
        OCRActivity activity = start();
        activity.findViewById(R.id.fabNewOcr).performClick();
        activity.findViewById(R.id.fabGallery).performClick();
        answer(activity, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This test takes a close_activity broadcast as the sign of an ad, so none may be sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> "close_activity".equals(sent.getAction())));
    }

    @Test
    public void aCaptureAnsweredAfterTheScreenWasRecreatedIsCropped() throws Exception {
        login(context);
        org.robolectric.android.controller.ActivityController<OCRActivity> controller =
                Robolectric.buildActivity(OCRActivity.class).setup();
        controller.get().findViewById(R.id.fabNewOcr).performClick();
        controller.get().findViewById(R.id.fabCamera).performClick();
        Uri photo = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreation drops the activity's fields. The crop still needs the photo uri, so it must
        // survive in saved state.
        OCRActivity again = controller.recreate().get();
        // Request 2001 answered with null data, as a capture does when it writes to EXTRA_OUTPUT.
        again.onActivityResult(2001, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(again).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /** Points the OCR calls at a server whose text stream is the given body. */
    private static HttpServer streaming(String body) throws Exception {
        // Port 0 takes any free port, which is read back through getAddress below.
        HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        text.createContext("/", exchange -> {
            // The upload is read in full before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        text.start();
        // Replaces the address set in startServer, so this test's OCR calls come here.
        System.setProperty("easyurdu.server.ocr", "http://127.0.0.1:" + text.getAddress().getPort() + "/");
        return text;
    }

    @Test
    public void textNamingAnErrorIsKeptAndAnEmptyTextStopsTheSpinner() throws Exception {
        login(context);
        OCRActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerOCRHistory);
        // First, a text that names an error is saved as ordinary text. Then an empty text adds no
        // entry but still hides the slider.
        for (String body : new String[]{"No error found\n", ""}) {
            HttpServer text = streaming(body);
            activity.findViewById(R.id.fabNewOcr).performClick();
            activity.findViewById(R.id.fabGallery).performClick();
            pickAndCrop(activity, picture(context, 4, 4, Color.RED));
            waitFor(() -> activity.findViewById(R.id.slider).getVisibility() == View.GONE && list.getChildCount() == 1);
            // Stops at once; the next round starts its own server.
            text.stop(0);
        }
        assertEquals("No error found\n", OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).get(0).getExtractedText());
    }

    @Test
    public void newUserSignsInAndSeesTheServersCredits() throws Exception {
        OCRActivity activity = start();
        // When signed out, the scan button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fabNewOcr).getVisibility());

        activity.findViewById(R.id.googleSignInOCR).performClick();
        signIn(activity);

        waitFor(() -> activity.findViewById(R.id.fabNewOcr).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOCRHeader).getVisibility());
        // A new user sees OcrServer.FREE_CREDITS.
        assertEquals(String.valueOf(OcrServer.FREE_CREDITS), text(activity, R.id.ocrCredits));
        assertEquals(View.GONE, activity.findViewById(R.id.googleSignInOCR).getVisibility());
        UserLoginData user = OCRUserDataHandler.INSTANCE.getUserData(context);
        assertEquals("local.user@localhost", user.getUserEmail());
    }

    @Test
    public void galleryPictureTextGoesToHistoryAndPreviewWithCopyAndDelete() throws Exception {
        OCRActivity activity = signedInWithOneScan();
        String saved = OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).get(0).getExtractedText();
        // A 40 × 30 red picture gives its size in Urdu digits and its colour.
        assertTrue(saved, saved.contains("۴۰ × ۳۰") && saved.contains("سرخ"));
        // One scan uses one credit.
        assertEquals(String.valueOf(OcrServer.FREE_CREDITS - 1), text(activity, R.id.ocrCredits));

        RecyclerView list = activity.findViewById(R.id.recyclerOCRHistory);
        list.getChildAt(0).findViewById(R.id.ocrItemText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(saved, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button copies the text; the negative one, used below, deletes the entry.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(saved, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getChildAt(0).findViewById(R.id.ocrItemText).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).isEmpty());
        // An empty history shows the no-history image.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ocrNoHistoryImg).getVisibility());
    }

    @Test
    public void imageOfAHistoryItemOpensInThePreview() throws Exception {
        OCRActivity activity = signedInWithOneScan();
        RecyclerView list = activity.findViewById(R.id.recyclerOCRHistory);
        list.getChildAt(0).findViewById(R.id.ocrItemImage).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ocrPreviewImage));
        dialog.findViewById(R.id.ocrPreviewClose).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void deleteAllEmptiesTheHistory() throws Exception {
        OCRActivity activity = signedInWithOneScan();
        activity.findViewById(R.id.deleteAll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).isEmpty());
        // Deleting everything makes the list INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recyclerOCRHistory).getVisibility());
    }

    @Test
    public void failedUploadShowsTheErrorAndKeepsTheHistory() throws Exception {
        OCRActivity activity = signedInWithOneScan();
        File notAPicture = new File(context.getCacheDir(), "notes.txt");
        Files.write(notAPicture.toPath(), "no picture here".getBytes());
        activity.findViewById(R.id.fabNewOcr).performClick();
        activity.findViewById(R.id.fabGallery).performClick();
        pickAndCrop(activity, notAPicture);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("OCR Failed"));
        // A failed upload keeps the earlier entry and costs no credit: still FREE_CREDITS - 1.
        assertEquals(1, OCRSharedPrefsHandler.INSTANCE.getHistoryList(context).size());
        assertEquals(String.valueOf(OcrServer.FREE_CREDITS - 1), text(activity, R.id.ocrCredits));
    }

    @Test
    public void withNoCreditsNewScanOpensTheSubscriptionScreen() throws Exception {
        login(context);
        OCRActivity activity = start();
        // Waits until the server's count is shown, so it cannot replace the zero set next.
        waitFor(() -> text(activity, R.id.ocrCredits).equals(String.valueOf(OcrServer.FREE_CREDITS)));
        new Preferences(context).setCredits(0);
        activity.findViewById(R.id.fabNewOcr).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrSubscriptionScreen.class.getName(), next.getComponent().getClassName());
        // With no credits, the picker buttons stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fabGallery).getVisibility());
    }

    @Test
    public void monthlyRecheckOfAnActiveSubscriptionRenewsTheCredits() throws Exception {
        login(context);
        Preferences prefs = new Preferences(context);
        // 31 days is 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms, more than a month, so the check
        // is due. The L keeps this from overflowing int, whose limit is 2,147,483,647.
        prefs.setLastSubscriptionCheck(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        StandInPlayStore.setPurchases("subs", java.util.Collections.singletonList(new Purchase(
                "{\"productId\":\"" + OcrSubscriptionScreen.OCR_TOKENS_MONTHLY + "\"}", "")));
        OCRActivity activity = start();
        // An active monthly subscription adds 50 credits to the free ones.
        waitFor(() -> text(activity, R.id.ocrCredits).equals(String.valueOf(OcrServer.FREE_CREDITS + 50)));
        assertTrue(prefs.isOcrSubscribed());
        // The check time is reset to now, within a minute.
        assertTrue(System.currentTimeMillis() - prefs.getLastSubscriptionCheck() < 60_000);
    }
}
