package com.huawei.hms.mlplugin.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.mlplugin.asr.view.EllipsizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MLAsrCaptureActivityTest {

    private MLAsrCaptureActivity start(Intent intent) {
        // The intent names the activity under the app's package, as a launched intent would.
        intent.setClassName("com.zenlator.easyurdu", MLAsrCaptureActivity.class.getName());
        return Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).setup().get();
    }

    /** Creates the screen without running the engine's reports, which are then run one by one. */
    private MLAsrCaptureActivity create(Intent intent) {
        intent.setClassName("com.zenlator.easyurdu", MLAsrCaptureActivity.class.getName());
        // Only create runs, so the engine's reports stay queued on the main looper until run.
        return Robolectric.buildActivity(MLAsrCaptureActivity.class, intent).create().get();
    }

    private String details(MLAsrCaptureActivity activity) {
        return ((TextView) activity.findViewById(R.id.details)).getText().toString();
    }

    @Test
    public void recognisedSpeechIsReturnedAsResult() {
        // The SPEECH extra is the text the engine reports as heard.
        MLAsrCaptureActivity activity = start(new Intent().putExtra("SPEECH", "salam dunya"));
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // A recognised result returns code 0, with the text in "result".
        assertEquals(0, shadow.getResultCode());
        assertEquals("salam dunya", shadow.getResultIntent().getStringExtra("result"));
        assertEquals("salam dunya", details(activity));
    }

    @Test
    public void engineErrorShowsItsTextThenReturnsTheErrorCodes() {
        // Without SPEECH, the engine reports error 11204.
        MLAsrCaptureActivity activity = start(new Intent());
        ShadowLooper.idleMainLooper();
        // The text shown is one of the state_nounderstand strings, not a fixed one.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.state_nounderstand))
                .contains(details(activity)));
        assertTrue(!activity.isFinishing());

        // The error result is set one second later, and until then the screen stays open.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals(11204, result.getIntExtra("errorCode", 0));
        assertEquals("No speech recognized", result.getStringExtra("errorMessage"));
        // An error still fills "result", with "Unrecognized", and adds no subErrorCode.
        assertEquals("Unrecognized", result.getStringExtra("result"));
        assertTrue(!result.hasExtra("subErrorCode"));
    }

    @Test
    public void otherErrorCodesShowServiceUnavailable() {
        // This language with speech leads to error 11203, shown as "Service unavailable".
        MLAsrCaptureActivity activity = start(new Intent().putExtra("LANGUAGE", "ur-PK").putExtra("SPEECH", "salam"));
        ShadowLooper.idleMainLooper();
        assertEquals("Service unavailable", details(activity));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(11203, shadowOf(activity).getResultIntent().getIntExtra("errorCode", 0));
    }

    @Test
    public void partialResultsShowOnlyForRealTimeFeature() {
        MLAsrCaptureActivity wordflux = create(new Intent().putExtra("SPEECH", "salam dunya").putExtra("FEATURE", 11));
        // After two queued tasks, the real-time feature shows the first word as a partial result.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("salam", details(wordflux));
        // The remaining tasks are drained so they do not run among the next screen's tasks.
        ShadowLooper.idleMainLooper();

        MLAsrCaptureActivity allInOne = create(new Intent().putExtra("SPEECH", "salam dunya").putExtra("FEATURE", 12));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Feature 12 keeps showing a listening prompt instead of partial text.
        assertTrue(Arrays.asList(allInOne.getResources().getStringArray(R.array.state_listening))
                .contains(details(allInOne)));
    }

    @Test
    public void backReturnsWhatWasHeardSoFar() {
        MLAsrCaptureActivity activity = create(new Intent().putExtra("SPEECH", "salam dunya"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Back after a partial result returns that text with code 0.
        activity.onBackPressed();
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("salam", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longTextKeepsItsTail() {
        MLAsrCaptureActivity activity = start(new Intent().putExtra("SPEECH", "x"));
        EllipsizeTextView view = new EllipsizeTextView(activity);
        view.setMaxLines(2);
        // Two lines at 200 px wide allow about 400 px of text, which gives the bound checked
        // below.
        view.layout(0, 0, 200, 100);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("word").append(i).append(' ');
        }
        text.append("end");
        view.setEllipsizeText(text.toString());
        String shown = view.getText().toString();
        // Long text keeps its end and is cut at the front behind "...".
        assertTrue(shown, shown.startsWith("...") && shown.endsWith("word59 end"));
        assertTrue(view.getPaint().measureText(shown) <= 400);
        // Text that fits is shown as given.
        view.setEllipsizeText("short");
        assertEquals("short", view.getText().toString());
    }
}
