package com.example.urdunews.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

import news.module.core.R;
import news.module.core.constants.PermissionCodes;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static NewsDetailActivity start(String date) {
        Intent intent = new Intent()
                .putExtra("title", "کراچی میں بارش")
                .putExtra("date", date)
                .putExtra("content", "<p>کراچی میں ہلکی بارش</p>");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsTitleFormattedDateAndArticle() {
        NewsDetailActivity activity = start("2026-12-11 14:20:00");

        assertEquals("کراچی میں بارش", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
        // "2026-12-11 14:20:00" shows as "Dec 11,2026 02:20 PM", with no space after the comma and
        // a 12-hour clock.
        assertEquals("Dec 11,2026 02:20 PM", ((TextView) activity.findViewById(R.id.news_date)).getText().toString());
        String page = shadowOf((WebView) activity.findViewById(R.id.web_description)).getLastLoadDataWithBaseURL().data;
        // The page wraps the content as html, then the html_head string, then body.
        assertTrue(page.startsWith("<html>" + activity.getString(R.string.html_head) + "<body><p>کراچی"));
    }

    @Test
    public void dateInAnotherShapeShowsAsGiven() {
        // A date that does not match the expected shape is shown unchanged.
        NewsDetailActivity activity = start("11/12/2026");
        assertEquals("11/12/2026", ((TextView) activity.findViewById(R.id.news_date)).getText().toString());
    }

    @Test
    public void shareSendsAJpegPictureOnceStorageIsAllowed() throws Exception {
        NewsDetailActivity activity = start("2026-12-11 14:20:00");

        activity.findViewById(R.id.share_button).performClick();
        // Without the storage permission it is asked for, and nothing is shared yet.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(PermissionCodes.STORAGE_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's WebView has no engine to size it; give it the size a device's layout gives.
        WebView article = activity.findViewById(R.id.web_description);
        // Since left and top are 0, these fields make the view 320 by 300.
        ReflectionHelpers.setField(View.class, article, "mRight", 320);
        ReflectionHelpers.setField(View.class, article, "mBottom", 300);
        // The permission answer is delivered by hand; granting alone does not call back into the
        // activity.
        activity.onRequestPermissionsResult(PermissionCodes.STORAGE_PERMISSION_REQUEST,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The share text ends with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider authority is not the package name, so it must match the provider the app
        // declares.
        assertEquals("com.example.newsreader.fileprovider", picture.getAuthority());
        String name = picture.getLastPathSegment();
        // The picture is named after the time it was taken, for example 2026-12-11_14-20-00.jpg.
        assertTrue(name, name.matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.jpg"));
        File file = new File(Environment.getExternalStorageDirectory(), "EasyUrduNews/" + name);
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, which shows that real JPEG data was
            // written.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void backCloseWithoutAnAdToShow() {
        NewsDetailActivity activity = start("2026-12-11 14:20:00");
        // With no ad to show, back finishes the screen straight away.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
