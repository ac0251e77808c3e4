package com.android.inputmethod.keyboard;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.ayat.AyatSearchView;
import com.android.inputmethod.keyboard.clipboard.ClipboardView;
import com.android.inputmethod.keyboard.instantmessage.InstantMessageView;
import com.android.inputmethod.keyboard.poetry.InitializePoetryModule;
import com.android.inputmethod.keyboard.richcontent.RichContentView;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;

import app.common.Preferences;
import utils.PoemKeys;

/**
 * Holds the running keyboard and puts a panel (GIFs, poetry, instant messages, ayat search,
 * clipboard) in place of its keys, or over them for a panel with a search box, and the same keys
 * back again.
 */
public class KeyboardSwitcher {
    /**
     * Made when the class loads; every caller gets this one instance.
     */
    private static final KeyboardSwitcher instance = new KeyboardSwitcher();

    /** The running keyboard, set when it is created. */
    public static LatinIME latinIme;
    /** The poetry panel's tab row and the bar under its selected tab. */
    public static View tabContainer;
    public static View tabIndicator;
    /**
     * Replaced on each poetry opening; onTokenError reads it, so the poetry panel must have been
     * opened first.
     */
    private static KeyboardBinding keyboardBinding;

    /** The keys with the toolbar above them, as LatinIME made them; kept while a panel is open. */
    public View keys;
    /** The OCR label of the toolbar, coloured by the OCR popup. */
    public TextView ocrTextView;
    private InitializePoetryModule poetryModule;

    /** The poetry panel's views. */
    public static class KeyboardBinding {
        public final View poetryContainer;
        public final RecyclerView poetryRecyclerView;

        KeyboardBinding(View poetryContainer) {
            this.poetryContainer = poetryContainer;
            this.poetryRecyclerView = poetryContainer.findViewById(R.id.poetryRecyclerView);
        }
    }

    public static KeyboardSwitcher getInstance() {
        return instance;
    }

    public static KeyboardBinding getKeyboardBinding() {
        return keyboardBinding;
    }

    /** The keys again, in place of any panel, in the state they had. */
    public void showMainKeyboard() {
        if (poetryModule != null) {
            // The poetry module is torn down and cleared, so a second call never destroys it
            // twice.
            poetryModule.onDestroy();
            poetryModule = null;
        }
        // The keys type into the field again, not into a panel's search box.
        latinIme.typeInto(null);
        // The keys may still sit inside a combined panel, and a view that has a parent cannot
        // become the input view.
        latinIme.setInputView(detach(keys));
    }

    /** The view out of the panel that holds it, if any. */
    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public void closePanel() {
        showMainKeyboard();
    }

    private View inflate(int layout) {
        // With a null root, the layout's own root layout params are not applied.
        return LayoutInflater.from(latinIme).inflate(layout, null);
    }

    private void showPanel(View panel) {
        View close = panel.findViewById(R.id.panelClose);
        if (close != null) {
            close.setOnClickListener(v -> showMainKeyboard());
        }
        // A panel with a search box keeps the keys under it, and they type into the box.
        EditText search = panel.findViewById(panel.findViewById(R.id.poetrySearch) != null ? R.id.poetrySearch : R.id.panelSearch);
        if (search != null && search.getVisibility() == View.VISIBLE) {
            LinearLayout both = new LinearLayout(latinIme);
            both.setOrientation(LinearLayout.VERTICAL);
            both.addView(panel);
            // Detaching moves the keys out of whatever held them before.
            both.addView(detach(keys));
            panel = both;
        } else {
            // No visible box: the keys type into the field.
            search = null;
        }
        // The typing target is set before the view changes.
        latinIme.typeInto(search);
        latinIme.setInputView(panel);
    }

    public void showGif() {
        View panel = inflate(R.layout.rich_content_panel);
        RichContentView richContentView = panel.findViewById(R.id.richContentView);
        richContentView.setKeyboardActionListener(keyboardActionListener);
        // The flag is set before the panel shows.
        LatinIME.richContentShown = true;
        showPanel(panel);
        // show() runs once the panel is the input view.
        richContentView.show();
    }

    public void showPoetryShare() {
        View panel = inflate(R.layout.poetry_panel);
        // The binding and tab views are replaced on each opening and stay static for other classes
        // to read.
        keyboardBinding = new KeyboardBinding(panel);
        tabContainer = panel.findViewById(R.id.poetryTabContainer);
        tabIndicator = panel.findViewById(R.id.poetryTabIndicator);
        poetryModule = new InitializePoetryModule(keyboardBinding.poetryRecyclerView,
                panel.findViewById(R.id.poetryTabEnd), panel.findViewById(R.id.poetryTabStart),
                panel.findViewById(R.id.poetryTabContains), latinIme,
                (EditText) panel.findViewById(R.id.poetrySearch), (LinearLayout) panel, this);
        poetryModule.initializeAllViewsInLayout();
        showPanel(panel);
        // The search needs an access token; the first opening asks the server for one.
        if (new Preferences(latinIme).getAt().isEmpty()) {
            // Empty means no saved token; only then is one requested.
            poetryModule.generateTA(latinIme, PoemKeys.getInstance().getKey());
        }
    }

    public void showInstantMessages() {
        showPanel(new InstantMessageView(latinIme));
    }

    public void showAyatSearch() {
        showPanel(new AyatSearchView(latinIme));
    }

    public void showClipboard() {
        // The dot is saved as seen before the features bar redraws.
        new Preferences(latinIme).setNewClipboardDot(true);
        ((RecyclerView) keys.findViewById(R.id.featuresBar)).getAdapter().notifyDataSetChanged();
        showPanel(new ClipboardView(latinIme));
    }

    /** A copied poem is in the field: the keys come back. */
    public void onPoemCopied() {
        showMainKeyboard();
    }

    public void onTokenError(String message) {
        View panel = keyboardBinding.poetryContainer;
        ((TextView) panel.findViewById(R.id.poetryMessage)).setText(
                latinIme.getString(R.string.poetry_token_error, message));
    }

    public void onPoemAccessDenied() {
        Toast.makeText(latinIme, R.string.poetry_access_denied, Toast.LENGTH_LONG).show();
    }

    /** The GIF panel's keys and images go to the field being typed in. */
    private final KeyboardActionListener keyboardActionListener = new KeyboardActionListener.Adapter() {
        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {
            // The codes array holds only the code itself.
            latinIme.onKey(primaryCode, new int[]{primaryCode});
        }

        @Override
        public void commitImage(Uri uri, String description) {
            InputConnection inputConnection = latinIme.getCurrentInputConnection();
            // With no field connected, the image is dropped.
            if (inputConnection == null) {
                return;
            }
            InputContentInfoCompat content = new InputContentInfoCompat(uri,
                    new ClipDescription(description, new String[]{"image/gif"}), null);
            // The read-permission flag lets the receiving app open the content Uri.
            InputConnectionCompat.commitContent(inputConnection, latinIme.getCurrentInputEditorInfo(),
                    content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
        }
    };
}
