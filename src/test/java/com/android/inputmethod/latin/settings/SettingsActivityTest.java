package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;
import com.zenlator.easyurdu.data.PredictionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Start;

/** The keyboard's settings screen writes the settings that the keyboard reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void romanDefaultTurnedOffReachesTheKeyboard() throws Exception {
        // The screen opens with the box checked, and one click turns it off; a new
        // PredictionSettings then reads what the click stored.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox roman = settings.findViewById(R.id.settingsRoman);
        assertTrue(roman.isChecked());
        roman.performClick();
        assertFalse(new PredictionSettings(settings).isRomanDefault());

        // The keyboard built afterwards puts the plain period on its period key, not the Urdu one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A focused field in a live activity gives the keyboard an editor to bind to.
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        Start.bind(ime, field);
        KeyboardView keys = ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);
        // Key 32 is taken as the period key, so this assert depends on the key order of the layout
        // that is shown.
        assertEquals(".", keys.getKeyboard().getKeys().get(32).label.toString());
    }
}
