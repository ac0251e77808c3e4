package com.android.inputmethod.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = custom != null ? custom : new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.buildService(LatinIME.class).create().get();
        Start.bind(ime, field);
    }

    /** What the input area shows now: the keys or a panel. */
    public View inputView() {
        return ((ViewGroup) ReflectionHelpers.getField(ime, "mInputFrame")).getChildAt(0);
    }

    /** Waits (up to 10 s) until the condition holds, running the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            Start.settle();
        }
    }
}
