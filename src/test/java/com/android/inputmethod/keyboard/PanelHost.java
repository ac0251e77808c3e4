package com.android.inputmethod.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.poetry.InitializePoetryModule;
import com.android.inputmethod.keyboard.poetry.dataclasses.Poem;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.common.Preferences;
import start.Start;

/** The keyboard running over an EditText, as the system binds it; the tests' host for panels. */
public class PanelHost {
    public final EditText field;
    public final LatinIME ime;

    public PanelHost() {
        this(null);
    }

    /** With a field of the given kind (null: a plain EditText). */
    public PanelHost(EditText custom) {
        // The field is placed in a started activity and focused before binding, so the keyboard
        // has an editor to write into.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = custom != null ? custom : new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.buildService(LatinIME.class).create().get();
        Start.bind(ime, field);
    }

    /** What the input area shows now: the keys or a panel. */
    public View inputView() {
        // Reads the private input frame by its field name; renaming mInputFrame in LatinIME breaks
        // this. Its first child is whatever is shown now.
        return ((ViewGroup) ReflectionHelpers.getField(ime, "mInputFrame")).getChildAt(0);
    }

    /** Presses the keys of the text in turn, as the keyboard's key handler gets them. */
    public void type(String keys) {
        for (char key : keys.toCharArray()) {
            Start.type(ime, key);
        }
    }

    /** The banners over the keys. */
    public int banners() {
        return ((ViewGroup) inputView().findViewById(R.id.adsLayout)).getChildCount();
    }

    /** Opens the poetry panel on one found stanza, taps it and copies it; gives the field's text. */
    public String copyPoem() {
        new Preferences(ime).setAt("at");
        KeyboardSwitcher.getInstance().showPoetryShare();
        InitializePoetryModule module = ReflectionHelpers.getField(KeyboardSwitcher.getInstance(), "poetryModule");
        // Replaces the loaded data with one stanza, so row 0 is known.
        module.setDataAndUpdateRcView(new ArrayList<>(List.of(new Poem("دل ناداں", "درد کی دوا", "غالب", "1", "1"))));
        RecyclerView list = inputView().findViewById(R.id.poetryRecyclerView);
        // Exact measure and layout create the row views; without them getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.StanzaTextView).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // If no popup opened, the field's text is returned unchanged.
        if (popup != null) {
            popup.getContentView().findViewById(R.id.btnCopyPoem).performClick();
        }
        return field.getText().toString();
    }

    /** Waits (up to 10 s) until the condition holds, running the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier condition) {
        // Gives up after 30 rounds even if the condition never holds, so callers must assert
        // afterwards.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            Start.settle();
        }
    }
}
