package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.BinaryDictionary;
import com.android.inputmethod.keyboard.ThemeSettings;
import com.android.inputmethod.latin.LatinIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import start.Start;

/** The theme screen: the list, the preview sheet with its switches, and Apply reaching the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsActivityTest {

    private LatinIME ime;
    private ThemeSettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // An editable field in a host activity takes focus first, so the input method bound to it
        // below has a keyboard window for the checks to read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.buildService(LatinIME.class).create().get();
        Start.bind(ime, field);
        // The theme screen starts after the input method is bound, so Apply has a running keyboard
        // to reach.
        activity = Robolectric.buildActivity(ThemeSettingsActivity.class).setup().get();
    }

    /** Taps a row of the theme list and returns the preview sheet that opens. */
    private Dialog tapTheme(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolling alone does not bind the row; the fixed 480 by 2000 measure and layout create
        // its view holder, which is null for a row that is not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row coordinates are in the list's frame, so the touch lands on the row's centre; a row
        // at y 100 and 60 high is tapped at y 130.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap, not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The sheet opens only once the main looper has run the queued click work.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private int keyboardBackground() {
        View keys = ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);
        // The colour is read from the keyboard view's parent, and the cast expects it to be a
        // plain ColorDrawable.
        return ((ColorDrawable) ((View) keys.getParent()).getBackground()).getColor();
    }

    /** The keys' background: a plain colour in the PSL look, the theme's drawable otherwise. */
    private Drawable keyBackground() {
        return ReflectionHelpers.getField(ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard), "mKeyBackground");
    }

    @Test
    public void applyingADarkThemeSavesItAndRedrawsTheKeyboardInIt() {
        // This is the keyboard's background before any theme is applied.
        assertEquals(0xFFECEFF1, keyboardBackground());
        View keysBefore = ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);

        Dialog sheet = tapTheme(1);
        assertEquals("Dark", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        sheet.findViewById(R.id.applybutton).performClick();

        // List row 1 is the Dark theme, stored with id 4, so row position and theme id differ.
        assertEquals(4, ThemeSettings.getInstance(activity).themeId);
        // Apply builds a new keyboard view rather than repainting the old one.
        assertNotSame(keysBefore, ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard));
        assertEquals(0xFF263238, keyboardBackground());
    }

    @Test
    public void borderLessAndPslSwitchesAreSavedOnApply() {
        // Row 2 is the Classic theme (id 0), one of the themes that may drop the key borders.
        Dialog sheet = tapTheme(2);
        SwitchCompat borderLess = sheet.findViewById(R.id.borderLessSwitch);
        assertEquals(View.VISIBLE, borderLess.getVisibility());
        // Unchecking this switch stores border-less keys, read back as "true".
        borderLess.setChecked(false);
        ((SwitchCompat) sheet.findViewById(R.id.pslSwitch)).setChecked(true);
        sheet.findViewById(R.id.applybutton).performClick();

        BinaryDictionary saved = new BinaryDictionary(activity);
        assertEquals("true", saved.getBorderLess());
        assertEquals("true", saved.getPsl());
        // In the PSL look the keys get a plain colour in place of the theme's drawable.
        assertTrue(keyBackground() instanceof ColorDrawable);

        // A theme without the border-less choice stores bordered keys.
        sheet = tapTheme(1);
        // The switch is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.borderLessSwitch).getVisibility());
        sheet.findViewById(R.id.applybutton).performClick();
        // Applying such a theme resets both stored values, even though its PSL switch was not
        // touched.
        assertEquals("false", saved.getBorderLess());
        assertEquals("false", saved.getPsl());
        assertFalse(keyBackground() instanceof ColorDrawable);
    }

    @Test
    public void applyStoresTheBorderLessLookItsOwnSheetShows() {
        BinaryDictionary saved = new BinaryDictionary(activity);
        // A choice in a sheet closed without Apply is not taken over by the next theme applied.
        Dialog sheet = tapTheme(2);
        ((SwitchCompat) sheet.findViewById(R.id.borderLessSwitch)).setChecked(false);
        // The sheet is closed without Apply, so its switch change is dropped.
        sheet.dismiss();
        tapTheme(1).findViewById(R.id.applybutton).performClick();
        // The stored value comes from the Dark theme's own sheet, not the dismissed one.
        assertEquals("false", saved.getBorderLess());

        // The applied theme's sheet shows its stored border-less look, and Apply alone keeps it.
        sheet = tapTheme(2);
        ((SwitchCompat) sheet.findViewById(R.id.borderLessSwitch)).setChecked(false);
        // This Apply stores border-less keys for the Classic theme.
        sheet.findViewById(R.id.applybutton).performClick();
        sheet = tapTheme(2);
        // When reopened, the sheet shows the stored look, so the switch is unchecked.
        assertFalse(((SwitchCompat) sheet.findViewById(R.id.borderLessSwitch)).isChecked());
        // Applying again without touching the switch keeps border-less keys.
        sheet.findViewById(R.id.applybutton).performClick();
        assertEquals("true", saved.getBorderLess());
    }
}
