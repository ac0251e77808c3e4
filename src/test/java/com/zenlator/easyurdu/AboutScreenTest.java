package com.zenlator.easyurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/**
 * Robolectric runs the activity on the JVM, so the view, WebView and asset checks need no device.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void showsVersionAndAnimatedPageAndClosesOnImageTap() throws Exception {
        AboutScreen activity = Robolectric.buildActivity(AboutScreen.class).setup().get();
        assertEquals("V3.3.1e (3070)", ((TextView) activity.findViewById(R.id.textView)).getText().toString());

        WebView web = activity.findViewById(R.id.webView);
        // The page is loaded with the asset root as base URL, so the relative script name in the
        // markup resolves to the bundled jquery.min.js read just below.
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src='jquery.min.js'"));
        try (InputStream jquery = activity.getAssets().open("jquery.min.js")) {
            assertTrue(new String(jquery.readNBytes(200)).contains("jQuery"));
        }

        // A tap on the image must finish the activity; isFinishing is true once finish has been
        // called.
        activity.findViewById(R.id.aboutImage).performClick();
        assertTrue(activity.isFinishing());
    }
}
