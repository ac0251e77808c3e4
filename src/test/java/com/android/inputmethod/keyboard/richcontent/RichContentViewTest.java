package com.android.inputmethod.keyboard.richcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.PanelHost;
import com.android.inputmethod.latin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.common.Preferences;
import server.ContentServer;
import start.RealTabHost;
import start.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RichContentViewTest {
    private ContentServer server;

    /** A field that takes GIFs, as a chat app's does; it keeps each image it receives. */
    static class GifField extends EditText {
        final List<Uri> images = new ArrayList<>();

        GifField(Context context) {
            super(context);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            InputConnection connection = super.onCreateInputConnection(info);
            // Declares that the field takes GIFs; a plain EditText does not, so the keyboard only
            // shows a toast there.
            EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/gif"});
            // Each committed image is recorded and accepted by returning true.
            return InputConnectionCompat.createWrapper(connection, info, (content, flags, options) -> {
                images.add(content.getContentUri());
                return true;
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        System.setProperty("easyurdu.server.content", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the GIF panel, which downloads the GIF pack, and gives its grid once filled. */
    private static RecyclerView openGifs(PanelHost host) {
        KeyboardSwitcher.getInstance().showGif();
        RecyclerView grid = host.inputView().findViewById(R.id.recyclerView);
        // The grid fills only after the GIF pack has downloaded.
        PanelHost.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return lay(grid);
    }

    private static RecyclerView lay(RecyclerView grid) {
        // Children exist only after layout, so this runs again after every tab switch.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    @Test
    public void theDownloadedGifGoesIntoAFieldThatTakesImagesAndIntoRecents() {
        GifField field = new GifField(RuntimeEnvironment.getApplication());
        PanelHost host = new PanelHost(field);
        RecyclerView grid = openGifs(host);
        String path = grid.getChildAt(0).findViewById(R.id.gifImageView).getTag().toString();
        // A GIF from the downloaded pack sits in its recent folder.
        assertTrue(path.contains("/RichContentGifs/EasyUrdu-richcontent/gifs/recent/"));

        grid.getChildAt(0).performClick();
        PanelHost.await(() -> !field.images.isEmpty());
        Uri uri = field.images.get(0);
        // The image reaches the field as a content URI from the app's FileProvider, and its last
        // segment is the file name.
        assertEquals("com.zenlator.easyurdu.fileprovider", uri.getAuthority());
        assertTrue(path.endsWith(uri.getLastPathSegment()));
        // Recents are kept in the hidden setting as a JSON array of paths.
        assertEquals("[\"" + path + "\"]", new Preferences(host.ime).getHiddenSetting());
    }

    @Test
    public void eachTabShowsItsFolderOfTheInstalledPackAndRecentShowsThePickedGif() throws Exception {
        // Files put where an installed asset pack is looked for, so the panel uses them and not
        // the download.
        File gifs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/on_demand_gifs_asset_pack/assets/gifs");
        for (String folder : new String[]{"recent", "funny"}) {
            new File(gifs, folder).mkdirs();
            // Each GIF holds just the GIF header bytes; the path matters here, not the picture.
            Files.write(new File(gifs, folder + "/1.gif").toPath(), "GIF89a".getBytes(StandardCharsets.US_ASCII));
        }
        GifField field = new GifField(RuntimeEnvironment.getApplication());
        PanelHost host = new PanelHost(field);
        RecyclerView grid = openGifs(host);
        TabHost tabs = host.inputView().findViewById(R.id.tabHost);
        // With the folders recent and funny, the tab host shows 4 tabs.
        assertEquals(4, tabs.getTabWidget().getTabCount());

        tabs.setCurrentTab(2);
        lay(grid);
        String path = grid.getChildAt(0).findViewById(R.id.gifImageView).getTag().toString();
        assertTrue(path.contains("/gifs/funny/"));
        grid.getChildAt(0).performClick();
        PanelHost.await(() -> !field.images.isEmpty());

        tabs.setCurrentTab(0);
        lay(grid);
        // The recent tab lists the picked GIF, a path in funny, and not the recent folder's own
        // 1.gif.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(path, grid.getChildAt(0).findViewById(R.id.gifImageView).getTag().toString());
    }

    @Test
    public void retryKeepsOneTabOfEachName() {
        PanelHost host = new PanelHost();
        KeyboardSwitcher.getInstance().showGif();
        TabHost tabs = host.inputView().findViewById(R.id.tabHost);
        int count = tabs.getTabWidget().getTabCount();
        // Retry rebuilds the tabs; the count must stay the same with no duplicate names.
        host.inputView().findViewById(R.id.retryButton).performClick();
        assertEquals(count, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void aFieldThatTakesNoImagesOnlyGetsTheToast() {
        PanelHost host = new PanelHost();
        openGifs(host).getChildAt(0).performClick();
        // A field that takes no images gets the toast, and nothing is added to recents.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("doesn't support image insertion here"));
        assertEquals("", new Preferences(host.ime).getHiddenSetting());
    }

    @Test
    public void deleteRemovesTheLastLetterAndCloseAndBackBringTheKeys() {
        PanelHost host = new PanelHost();
        // Keys sent before the panel opens put the text that delete then acts on.
        for (int code : new int[]{-25, 'a', 'b'}) {
            host.ime.onKey(code, new int[]{code});
        }
        Start.settle();
        openGifs(host);
        View delete = host.inputView().findViewById(R.id.btn_delete);
        long now = SystemClock.uptimeMillis();
        // Delete reacts to touch events; one down and up at the same moment removes one letter,
        // leaving "a".
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Start.settle();
        assertEquals("a", host.field.getText().toString());

        // Close and back must both bring back the keyboard view.
        host.inputView().findViewById(R.id.iv_close).performClick();
        assertTrue(host.inputView().findViewById(R.id.keyboard) instanceof KeyboardView);
        openGifs(host);
        host.inputView().findViewById(R.id.btn_back).performClick();
        assertTrue(host.inputView().findViewById(R.id.keyboard) instanceof KeyboardView);
    }
}
