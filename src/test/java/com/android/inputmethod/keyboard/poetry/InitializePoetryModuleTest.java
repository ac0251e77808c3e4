package com.android.inputmethod.keyboard.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.Preferences;
import server.PoetryServer;

@RunWith(RobolectricTestRunner.class)
public class InitializePoetryModuleTest {
    private PoetryServer server;
    private PanelHost host;

    @Before
    public void setUp() throws Exception {
        server = PoetryServer.start();
        System.setProperty("easyurdu.server.poetry", server.url());
        // A fixed ANDROID_ID, so every run signs in as the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The companion's state outlives each test, so loading and search type are reset before
        // the panel is built.
        InitializePoetryModule.Companion.setLoading(false);
        InitializePoetryModule.Companion.setSearchType("contains");
        host = new PanelHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the panel (which fetches the access token) and types the keys into its search box. */
    private RecyclerView search(String keys) {
        KeyboardSwitcher.getInstance().showPoetryShare();
        // Typing before the access token "at" is stored would search without it.
        PanelHost.await(() -> !new Preferences(host.ime).getAt().isEmpty());
        View panel = host.inputView();
        host.type(keys);
        // Moves the looper clock 1.6 s on, past the wait between the last key and the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        RecyclerView list = panel.findViewById(R.id.poetryRecyclerView);
        // The search has ended only when loading is false and the list has an adapter.
        PanelHost.await(() -> !InitializePoetryModule.Companion.isLoading() && list.getAdapter() != null);
        // RecyclerView creates child views only on layout, so getChildAt(0) needs this measure and
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aRomanWordTypedWithTheKeysFindsStanzasAndCopyPutsOneIntoTheField() {
        // With ads removed a stanza tap opens the share popup; without it, as in
        // withoutAccessAStanzaTapOnlySaysSo, it only shows a toast.
        new Preferences(host.ime).setAdsRemoved(true);
        RecyclerView list = search("dil ");
        // The roman keys "dil " reach the search box as the Urdu word, trailing space kept.
        assertEquals("دل ", ((EditText) host.inputView().findViewById(R.id.poetrySearch)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        TextView stanza = list.getChildAt(0).findViewById(R.id.StanzaTextView);
        assertEquals("دل ناداں تجھے ہوا کیا ہے", stanza.getText().toString());

        stanza.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnCopyPoem).performClick();
        // Copy puts both lines of the stanza, joined by a newline, into the field.
        assertEquals("دل ناداں تجھے ہوا کیا ہے\nآخر اس درد کی دوا کیا ہے", host.field.getText().toString());
        assertTrue(host.inputView().findViewById(R.id.keyboard) instanceof KeyboardView);
    }

    /** Switches to the tab and gives the number of stanzas its search finds. */
    private int tab(RecyclerView list, int tab) {
        // Each search sets a new adapter, so waiting for a different one ensures the count comes
        // from the new tab's search.
        RecyclerView.Adapter<?> before = list.getAdapter();
        host.inputView().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        PanelHost.await(() -> list.getAdapter() != before);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theTabsSearchLineEndsStartsAndMiddles() {
        RecyclerView list = search("ہے");
        // With the default "contains", "ہے" matches 5 stanzas; only 4 end with it and none start
        // with it.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(4, tab(list, R.id.poetryTabEnd));
        assertEquals(0, tab(list, R.id.poetryTabStart));
    }

    @Test
    public void withoutAccessAStanzaTapOnlySaysSo() {
        RecyclerView list = search("دوا");
        list.getChildAt(0).findViewById(R.id.StanzaTextView).performClick();
        assertEquals(host.ime.getString(R.string.poetry_access_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("", host.field.getText().toString());
    }

    @Test
    public void closingThePanelDuringARequestLetsTheNextPanelSearch() {
        KeyboardSwitcher.getInstance().showPoetryShare();
        // As if a request were still running when the panel closes.
        InitializePoetryModule.Companion.setLoading(true);
        host.inputView().findViewById(R.id.panelClose).performClick();
        // Closing must clear loading, or the next panel would never search.
        assertFalse(InitializePoetryModule.Companion.isLoading());
    }

    @Test
    public void aWordTypedWhileAnotherRequestRunsIsStillSearched() {
        KeyboardSwitcher.getInstance().showPoetryShare();
        PanelHost.await(() -> !new Preferences(host.ime).getAt().isEmpty());
        // Left true from an earlier request; the new word must still be searched and the progress
        // bar hidden after.
        InitializePoetryModule.Companion.setLoading(true);
        RecyclerView list = search("dil ");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, host.inputView().findViewById(R.id.poetryProgressBar).getVisibility());
    }

    @Test
    public void aStoppedServerShowsTheError() {
        KeyboardSwitcher.getInstance().showPoetryShare();
        PanelHost.await(() -> !new Preferences(host.ime).getAt().isEmpty());
        // Stopped only after the token is stored, so just the search fails.
        server.stop();
        ((EditText) host.inputView().findViewById(R.id.poetrySearch)).setText("دوا");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        PanelHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast starts "at: search: " and the list is left empty.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("at: search: "));
        assertEquals(0, ((RecyclerView) host.inputView().findViewById(R.id.poetryRecyclerView)).getAdapter().getItemCount());
    }
}
