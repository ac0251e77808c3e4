package app.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ocr.OCRActivity;
import com.android.inputmethod.keyboard.ocr.subscription.OcrSubscriptionScreen;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.settings.SettingsActivity;
import com.android.inputmethodcommon.ThemeSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.Preferences;
import start.Start;

/** The toolbar above the keys: its stored order and each command. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp")
public class FeaturesBarViewTest {

    private LatinIME ime;

    @Before
    public void setUp() throws Exception {
        ime = Robolectric.buildService(LatinIME.class).create().get();
    }

    private View window() {
        return ime.getWindow().getWindow().getDecorView();
    }

    /**
     * The field has to be in a running activity and focused before binding, as when the system
     * binds a keyboard to it.
     */
    private void bind() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        Start.bind(ime, field);
    }

    /**
     * Lists the bar's shown icons by content description, in child order.
     */
    private List<String> toolbar() {
        RecyclerView bar = window().findViewById(R.id.featuresBar);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            items.add(bar.getChildAt(i).findViewById(R.id.featureIcon).getContentDescription().toString());
        }
        return items;
    }

    /**
     * Taps the first view with this content description and runs pending work. Returns the next
     * started activity, or null if nothing started.
     */
    private Intent tap(String description) {
        ArrayList<View> found = new ArrayList<>();
        window().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Start.settle();
        return Shadows.shadowOf(ime.getApplication()).getNextStartedActivity();
    }

    @Test
    public void toolbarShowsTheStoredOrderAndKeepsItsThemeSuffix() {
        // Entries are icon,label,number joined by "|". The bar follows the stored order, not the
        // numbers: 7,6,5,3,4,8,2,9,1 still shows Settings first.
        new Preferences(ime).setIconsSequences("pt_ic_settings,Settings,7|pt_ic_gif,GIF,6|pt_ic_themes,Themes,5|pt_ic_quran,Search Ayat,3"
                + "|pt_ic_editor,Urdu Editor,4|pt_ic_clipboard,Clipboard,8|pt_ic_poetry,Poetry Share,2|pt_ic_ocr,OCR,9|pt_ic_instant,Instant Messages,1");
        bind();
        assertEquals(List.of("Settings", "GIF", "Themes", "Search Ayat", "Urdu Editor", "Clipboard", "Poetry Share", "OCR",
                "Instant Messages"), toolbar());

        // A theme outside the suffix table gets the dark icons, saved back without the suffix.
        FeatureStore store = new FeatureStore();
        assertEquals("_dark", store.getThemeSuffix(10));
        List features = store.loadFeatures(ime);
        // The loaded name is the stored base name with a suffix appended.
        assertEquals("pt_ic_settings_light", ((FeatureItem) features.get(0)).getImageResName());
        store.saveFeatures(ime, features);
        assertTrue(new Preferences(ime).getIconsSequences().startsWith("pt_ic_settings,Settings,7|pt_ic_gif,GIF,6|"));
    }

    @Test
    public void commandsOpenTheirScreens() {
        bind();
        // The editor receives this value as its OPEN_SOURCE extra.
        LatinIME.editorOpenSource = "keyboard";
        Intent editor = tap("Urdu Editor");
        assertEquals(com.zenlator.editor.MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("keyboard", editor.getStringExtra("OPEN_SOURCE"));
        assertEquals(ThemeSettingsActivity.class.getName(), tap("Themes").getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap("Settings").getComponent().getClassName());
    }

    @Test
    public void aPanelTakesThePlaceOfTheKeysUntilTheyComeBack() {
        bind();
        tap("Instant Messages");
        // While a panel is shown, the keys view is not in the window at all.
        assertNull(window().findViewById(R.id.keyboard));
        KeyboardSwitcher.getInstance().showMainKeyboard();
        Start.settle();
        assertNotNull(window().findViewById(R.id.keyboard));
        // All nine items are still in the bar after the keys return.
        assertEquals(9, toolbar().size());
    }

    @Test
    public void openingTheClipboardTakesItsNewDotAway() {
        bind();
        // The dot shows until the clipboard is first opened.
        assertEquals(View.VISIBLE, clipboardDot().getVisibility());
        tap("Clipboard");
        KeyboardSwitcher.getInstance().showMainKeyboard();
        Start.settle();
        assertEquals(View.GONE, clipboardDot().getVisibility());
    }

    /**
     * The dot is a sibling of the icon, so it is found through the icon's parent.
     */
    private View clipboardDot() {
        ArrayList<View> clipboard = new ArrayList<>();
        window().findViewsWithText(clipboard, "Clipboard", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return ((View) clipboard.get(0).getParent()).findViewById(R.id.featureNewDot);
    }

    @Test
    public void ocrFollowsSignInTokenAndAllowance() {
        bind();
        // With no user name, OCR opens the OCR screen directly.
        assertEquals(OCRActivity.class.getName(), tap("OCR").getComponent().getClassName());

        Preferences preferences = new Preferences(ime);
        preferences.setUserName("Ali");
        // With a user name but no OCR token, nothing starts and a toast asks for a new sign-in.
        assertNull(tap("OCR"));
        assertEquals("Debug Mode: Try to logout & login again", ShadowToast.getTextOfLatestToast());

        preferences.setOCR("token");
        Intent subscription = tap("OCR");
        assertEquals(OcrSubscriptionScreen.class.getName(), subscription.getComponent().getClassName());
        // Started from the keyboard service rather than an activity, so NEW_TASK is required.
        assertTrue((subscription.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With an allowance the popup opens; once it is closed, the next tap opens it again.
        preferences.setCredits(3);
        tap("OCR");
        PopupWindow popup = Shadows.shadowOf(ime.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Free Limit: 3", ((TextView) popup.getContentView().findViewById(R.id.ocr_limit_text)).getText().toString());
        popup.dismiss();
        tap("OCR");
        // Each tap builds a new popup instead of reshowing the dismissed one.
        assertNotSame(popup, Shadows.shadowOf(ime.getApplication()).getLatestPopupWindow());
        assertTrue(Shadows.shadowOf(ime.getApplication()).getLatestPopupWindow().isShowing());
    }
}
