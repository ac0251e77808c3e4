package com.android.inputmethod.keyboard.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.StandInSignIn;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.common.Preferences;

/** What the OCR tests share: the picture files, waiting for the server, and the crop screen. */
final class OcrTestSupport {

    private OcrTestSupport() {
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 20 ms so the server thread gets real time, then moves the main looper
        // 100 ms on so posted callbacks run. At most 400 passes: about 8 s of real sleep and 40 s
        // on the looper clock.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails here with an assertion and not
        // later on a missing value.
        assertTrue(condition.getAsBoolean());
    }

    /** A PNG of the given size, filled with one colour. */
    static File picture(Context context, int width, int height, Color colour) throws Exception {
        // TYPE_INT_RGB has no alpha, so every pixel is exactly the given colour.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        // The nanoTime suffix gives each call its own file in the cache directory, so two pictures
        // in one test never overwrite each other.
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Signs in at the OCR server as OCRUtility does, and waits for the access token. */
    static void login(Context context) throws InterruptedException {
        OCRUtility.INSTANCE.generateOCRAccessToken(context, "firebase-token-of-test-user");
        // The token arrives on the server's thread, so it is polled for.
        waitFor(() -> !new Preferences(context).getLoginToken().isEmpty());
    }

    /** Answers the activity's next started activity (for result) with the given result. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        // This takes the next intent started for result, so calls must follow the order the
        // activity started them.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** Answers the pending Google sign-in as the user picking the device's account. */
    static void signIn(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result data is what StandInSignIn.pickAccount builds from the request the activity
        // sent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, StandInSignIn.pickAccount(started.intent));
    }

    /** Picks the file in the gallery, then lets the crop screen crop it and hands its result back. */
    static void pickAndCrop(Activity activity, File file) {
        // The gallery answer must come first: handling it is what makes the activity start the
        // crop screen read on the next line.
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        // The crop result is read straight after create(), so it is whatever UCropActivity has set
        // by then.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(),
                shadowOf(cropActivity).getResultIntent());
    }
}
