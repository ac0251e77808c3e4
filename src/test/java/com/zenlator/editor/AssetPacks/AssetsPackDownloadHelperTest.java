package com.zenlator.editor.AssetPacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AssetsPackDownloadHelperTest {

    @After
    public void tearDown() {
        // The property is JVM-wide and would otherwise point later tests at a stopped server.
        System.clearProperty("easyurdu.server.content");
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 seconds, idling the main looper each time so
     * callbacks posted there are delivered. It returns quietly on timeout, leaving the size
     * asserts to report the failure.
     */
    private static void waitFor(List<Boolean> done, int count) throws InterruptedException {
        for (int i = 0; i < 100 && done.size() < count; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void packsThatPlayCannotServeComeFromTheServerOneAfterAnother() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start();
        try {
            System.setProperty("easyurdu.server.content", server.url());
            List<Boolean> done = new ArrayList<>();
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onDownloadComplete(Boolean complete) {
                    done.add(complete);
                }

                @Override
                public void onDownloadProgress(Integer progress) {
                }
            };
            // Play path first: the pack is unavailable there, so the server is used.
            AssetsPackDownloadHelper.getInstance(listener).downloadAssetsPack("on_demand_gifs_asset_pack", "gifs", context, false, true);
            // A completion callback is expected even though the first download route cannot serve
            // the pack.
            waitFor(done, 1);
            assertEquals(1, done.size());
            File recent = new File(context.getFilesDir(), "RichContentGifs/EasyUrdu-richcontent/gifs/recent");
            // The gifs pack is expected to unpack exactly two files into the recent folder.
            assertEquals(2, recent.listFiles().length);

            // A second server download in the same process is queued too.
            AssetsPackDownloadHelper.getInstance(listener).downloadAssetsPack("on_demand_images_asset_pack", "images", context, true, false);
            waitFor(done, 2);
            assertEquals(2, done.size());
            // Only the suffix is checked, since the absolute prefix depends on the app's storage
            // location.
            String image = AssetsPackDownloadHelper.checkImageFile(context, "backgrounds/love_red.png");
            assertTrue(image.endsWith("background-Update-2020/1024/Love_2/love_red.png"));
        } finally {
            server.stop();
        }
    }
}
