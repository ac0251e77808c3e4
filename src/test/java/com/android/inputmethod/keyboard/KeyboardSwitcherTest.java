package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.keyboard.clipboard.ClipboardView;
import com.android.inputmethod.keyboard.instantmessage.InstantMessageView;
import com.android.inputmethod.latin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSwitcherTest {

    /**
     * Sizes the list, then clicks the adapter's row at the position, as a tap on that row would.
     */
    private static void tap(View panel, int position) {
        ListView list = panel.findViewById(R.id.panelList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void instantMessageGoesIntoTheFieldAndCloseBringsTheSameKeysBack() {
        PanelHost host = new PanelHost();
        View keys = host.inputView();
        KeyboardSwitcher.getInstance().showInstantMessages();
        View panel = host.inputView();
        assertTrue(panel instanceof InstantMessageView);

        tap(panel, 2);
        // The field starts empty, so its text is exactly the third canned message.
        assertEquals(host.ime.getResources().getStringArray(R.array.instant_messages)[2], host.field.getText().toString());

        panel.findViewById(R.id.panelClose).performClick();
        // Closing brings back the same keys view instance, not a rebuilt one, and typing still
        // reaches the field.
        assertSame(keys, host.inputView());
        host.type(" a");
        assertTrue(host.field.getText().toString().endsWith(" a"));
    }

    @Test
    public void clipboardEntryGoesIntoTheField() {
        PanelHost host = new PanelHost();
        ClipboardManager clipboard = (ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "کل ملتے ہیں"));
        KeyboardSwitcher.getInstance().showClipboard();
        View panel = host.inputView();
        assertTrue(panel instanceof ClipboardView);

        // Row 0 holds the current primary clip.
        tap(panel, 0);
        assertEquals("کل ملتے ہیں", host.field.getText().toString());
    }

    @Test
    public void emptyClipboardSaysSo() {
        PanelHost host = new PanelHost();
        ((ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        KeyboardSwitcher.getInstance().showClipboard();
        TextView message = host.inputView().findViewById(R.id.panelMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(host.ime.getString(R.string.clipboard_empty), message.getText().toString());
    }

    @Test
    public void wordsTypedWithTheKeysFindAnAyahThatATapPutsIntoTheField() throws Exception {
        PanelHost host = new PanelHost();
        Files.write(new File(host.ime.getExternalCacheDir(), "ayatText.json").toPath(),
                "[{\"text\":\"ذلک الکتاب لا ریب فیہ\"},{\"text\":\"الحمد للہ رب العالمین\"}]".getBytes(StandardCharsets.UTF_8));
        KeyboardSwitcher.getInstance().showAyatSearch();
        View panel = host.inputView();
        TextView search = panel.findViewById(R.id.panelSearch);
        // The search panel holds its own keyboard, so typed keys go to the search box rather than
        // the field.
        assertTrue(host.inputView().findViewById(R.id.keyboard) instanceof KeyboardView);

        // Roman keys come out in Urdu script in the search box, and only one of the two ayahs
        // matches.
        host.type("kitab ");
        assertEquals("کتاب ", search.getText().toString());
        assertEquals(1, ((ListView) panel.findViewById(R.id.panelList)).getAdapter().getCount());
        tap(panel, 0);
        assertEquals("ذلک الکتاب لا ریب فیہ", host.field.getText().toString());

        // The search text is five characters, so five deletes empty it before the next word.
        for (int i = 0; i < 5; i++) {
            Start.type(host.ime, Keyboard.KEYCODE_DELETE);
        }
        // A word found in neither ayah shows the not-found message.
        host.type("dil ");
        assertEquals("دل ", search.getText().toString());
        TextView message = panel.findViewById(R.id.panelMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(host.ime.getString(R.string.ayat_not_found), message.getText().toString());
    }
}
