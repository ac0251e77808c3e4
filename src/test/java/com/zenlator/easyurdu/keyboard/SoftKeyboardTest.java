package com.zenlator.easyurdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlator.easyurdu.R;
import com.zenlator.easyurdu.data.PredictionSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.TransliterationServer;
import start.Start;

/** The keyboard bound to an EditText as the system binds it, typed through its key handler. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    private TransliterationServer server;
    private EditText field;
    private SoftKeyboard ime;

    @Before
    public void setUp() throws Exception {
        // A fresh local server for each test; its URL reaches the keyboard through a JVM-wide
        // system property.
        server = TransliterationServer.start();
        System.setProperty("easyurdu.server.transliteration", server.url());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        host.setContentView(field);
        // The field has focus before any test binds the keyboard to it.
        field.requestFocus();
        // Only create is run; a test binds the keyboard to the field itself, after any setting
        // that must be read at bind time.
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one key per character, in order.
     */
    private void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            Start.type(ime, keys.charAt(i));
        }
    }

    /**
     * Returns the candidate strip's texts in display order. It throws NullPointerException if the
     * window holds no candidate strip.
     */
    private List<String> strip() {
        List<String> texts = new ArrayList<>();
        ViewGroup strip = find(ime.getWindow().getWindow().getDecorView(), CandidateView.class);
        for (int i = 0; i < strip.getChildCount(); i++) {
            texts.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the first entry whose text matches exactly, then settles so the resulting edit lands
     * before any assert. If nothing matches, it fails and lists the strip.
     */
    private void pick(String candidate) {
        ViewGroup strip = find(ime.getWindow().getWindow().getDecorView(), CandidateView.class);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(candidate)) {
                strip.getChildAt(i).performClick();
                Start.settle();
                return;
            }
        }
        throw new AssertionError(candidate + " not in " + strip());
    }

    private KeyboardView keys() {
        return find(ime.getWindow().getWindow().getDecorView(), KeyboardView.class);
    }

    /**
     * Depth-first and pre-order, the root included. Returns the first match, or null if there is
     * none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lettersShiftAndDeleteType() {
        Start.bind(ime, field);
        Start.type(ime, -25);
        type("ab");
        // -5 and -1 are the delete and shift codes of android.inputmethodservice.Keyboard, so
        // delete removes the b and the next letter comes out capitalised.
        Start.type(ime, -5);
        Start.type(ime, -1);
        // Index 20 is the key expected to show the shifted state.
        assertTrue(keys().getKeyboard().getKeys().get(20).on);
        type("c");
        assertEquals("aC", field.getText().toString());
    }

    @Test
    public void symbolsAndUrduLayoutsSwitch() {
        Start.bind(ime, field);
        // -2 is the mode-change code: it switches to the symbols layout, where index 27 holds the
        // Arabic question mark.
        Start.type(ime, -2);
        assertEquals(ime.getString(R.string.arabic_question_mark), keys().getKeyboard().getKeys().get(27).label);
        type("1");
        Start.type(ime, -2);
        // After -7 the first key reads ق and mode 3 is persisted, so the layout choice outlives
        // this keyboard instance.
        Start.type(ime, -7);
        assertEquals("ق", keys().getKeyboard().getKeys().get(0).label);
        assertEquals(3, new PredictionSettings(ime).getKeyboardMode());
        Start.type(ime, -1);
        assertTrue(keys().getKeyboard().getKeys().get(19).on);
        type("ث");
        // The digit comes from the symbols layout and the letter from the shifted Urdu layout.
        assertEquals("1ث", field.getText().toString());
    }

    @Test
    public void urduLayoutsHaveTheFullStopAt32AndEnterAfterIt() {
        // The mode is stored before binding so the first layout shown is already mode 3.
        new PredictionSettings(ime).setKeyboardMode(3);
        Start.bind(ime, field);
        // Types whatever code key 32 carries, so the test follows the layout instead of a literal
        // character.
        Start.type(ime, keys().getKeyboard().getKeys().get(32).codes[0]);
        assertEquals("۔", field.getText().toString());
        assertEquals("Enter", keys().getKeyboard().getKeys().get(33).label.toString());
        // Shifting must not move the full stop or Enter.
        Start.type(ime, -1);
        assertEquals("۔", keys().getKeyboard().getKeys().get(32).label.toString());
        assertEquals("Enter", keys().getKeyboard().getKeys().get(33).label.toString());
    }

    @Test
    public void romanWordsBecomeUrduFromBothDictionaries() {
        Start.bind(ime, field);
        // Each space ends a roman word and replaces it with Urdu. "kitab" and "dil" are expected
        // to come from different dictionaries, per the test name.
        type("kitab dil ");
        assertEquals("کتاب دل ", field.getText().toString());
        // The strip keeps the last roman word first, then its Urdu candidates.
        assertEquals(List.of("dil", "دل", "دلوں"), strip());
    }

    @Test
    public void aDigitEndsTheRomanWordOnce() {
        Start.bind(ime, field);
        // Only the letters are converted. The digits end the word, and the later space must not
        // trigger a second conversion of "kitab".
        type("kitab12 3");
        assertEquals("کتاب12 3", field.getText().toString());
    }

    @Test
    public void serverAnswersAreStoredForTheNextTime() {
        Start.bind(ime, field);
        type("dost naam ");
        assertEquals("دوست نام ", field.getText().toString());
        // With the server gone, the second pass can only convert from answers kept during the
        // first pass.
        server.stop();
        type("dost naam ");
        assertEquals("دوست نام دوست نام ", field.getText().toString());
    }

    @Test
    public void stoppedServerOffersRetryThatAsksAgain() throws Exception {
        server.stop();
        Start.bind(ime, field);
        type("dost ");
        assertEquals(List.of("Connection failed", "Re-try"), strip());
        // The restarted server has a new URL, so the property must be updated before Re-try asks
        // again.
        server = TransliterationServer.start();
        System.setProperty("easyurdu.server.transliteration", server.url());
        pick("Re-try");
        assertEquals("دوست ", field.getText().toString());
    }

    @Test
    public void latinWordsLeftInTheFieldBecomeUrduAsWholeWordsAfterABracket() {
        // The Latin text is in the field before binding and is converted along with the typed word
        // once the bracket is typed.
        field.setText("kal kalam ");
        field.setSelection(field.length());
        Start.bind(ime, field);
        type("dost(");
        assertEquals("کل کالام دوست(", field.getText().toString());
    }

    @Test
    public void deleteAfterALetterEndedTheLookupDeletesTheLetter() {
        Start.bind(ime, field);
        type("dost");
        // Space and a go straight to onKey. The expected text keeps dost in Latin with its space,
        // so the delete removes only the a.
        ime.onKey(' ', new int[]{' '});
        ime.onKey('a', new int[]{'a'});
        Start.type(ime, -5);
        assertEquals("dost ", field.getText().toString());
    }

    @Test
    public void pickingACandidateReplacesTheWord() {
        Start.bind(ime, field);
        type("kitab ");
        // Picking a candidate replaces the converted word and keeps the trailing space.
        pick("کتب");
        assertEquals("کتب ", field.getText().toString());
    }

    @Test
    public void directModeListsUserWordsAndLearnedWords() {
        Start.bind(ime, field);
        type("dost ");
        // "dost " is converted first so that دوست can later appear as a learned word in direct
        // mode.
        Start.type(ime, -7);
        type("اد");
        assertEquals(List.of("ادب"), strip());
        pick("ادب");
        type("دو");
        // The strip is the failure message, so a miss shows what was offered.
        assertTrue(strip().toString(), strip().contains("دوست"));
    }

    @Test
    public void predictionListsNextWordsThatAreWrittenAfterTheText() {
        // Prediction is switched on before binding so it is in effect for the first word.
        new PredictionSettings(ime).setPredictionEnabled(true);
        Start.bind(ime, field);
        type("kitab ");
        assertEquals(List.of("پڑھیں", "کا"), strip());
        pick("کا");
        assertEquals("کتاب کا ", field.getText().toString());
    }

    @Test
    public void enterKeyNamesTheEditorAction() {
        // The layout is loaded without binding a field. Key 33 takes its label from the editor
        // action, and IME_FLAG_NO_ENTER_ACTION makes it plain Enter.
        KeyboardLayout layout = new KeyboardLayout(ime, R.xml.qwerty);
        layout.load(ime.getResources(), EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search", layout.getKeys().get(33).label.toString());
        layout.load(ime.getResources(), EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assertEquals("Enter", layout.getKeys().get(33).label.toString());
    }
}
