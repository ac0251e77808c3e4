/*
 * Android input method that types Urdu, either straight from an Urdu layout or by transliterating
 * Latin words typed on a QWERTY layout. Letters build up in the shared composing buffer. A word
 * separator sends the word to updateSuggestions, which takes a result from the roman or Urdu
 * dictionary, or otherwise starts a network transliteration thread whose response comes back
 * through parseAndCommit or parseTransliteration. The suggestions list, the stored last cursor,
 * baseCursor and composingStart/composingEnd are shared by typing, deleting and pickCandidate, and
 * together they locate the word to replace in the field. Layouts are built in
 * onInitializeInterface and the dictionaries in onCreate, before any key is handled.
 */
package com.zenlator.easyurdu.keyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenlator.easyurdu.R;
import com.zenlator.easyurdu.data.PredictionSettings;
import com.zenlator.easyurdu.data.RomanDictionary;
import com.zenlator.easyurdu.data.UrduDictionary;
import com.zenlator.easyurdu.data.UserDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Created in onCreateInputView; most handlers below use it without a null check, so they rely
     * on the input view already existing.
     */
    KeyboardView keyboardView;
    private AdView adView;
    private LinearLayout adContainer;
    private LinearLayout inputView;
    private CandidateView candidateView;
    private KeyboardLayout qwertyKeyboard;
    /**
     * Static handle on the most recent UrduLookupThread. Each caller interrupts it first while it
     * is alive, so only one lookup runs at a time.
     */
    public static Thread lookupThread;
    /**
     * Width the layouts were last built for; onInitializeInterface rebuilds them only when
     * getMaxWidth() differs from it.
     */
    private int lastMaxWidth;
    /**
     * Set in onStartInput only for ordinary text fields. While false, hardware keys skip
     * handleKeyEvent and meta state is not tracked in onKeyUp.
     */
    private boolean metaKeysEnabled;
    /**
     * True only when the field asks for auto-complete and the IME is fullscreen. It switches the
     * candidate strip over to the app's completions and makes refreshCandidates do nothing.
     */
    private boolean fullscreen;
    /**
     * Set by parseAndCommit when the placed suggestion has text after the cursor, and cleared by
     * updateSuggestions in the same case; pickCandidate branches on it.
     */
    private boolean suggestionAtEnd;
    private long shiftTimeStamp;

    /**
     * MetaKeyKeyListener bit state for hardware shift/alt keys. It is carried across restarts of
     * the same field and zeroed on a fresh input.
     */
    private long metaState;
    private KeyboardLayout symbolsKeyboard;
    private KeyboardLayout symbolsShiftKeyboard;
    private KeyboardLayout urduKeyboard;
    private KeyboardLayout urduShiftKeyboard;
    private KeyboardLayout urduSymbolsKeyboard;
    private KeyboardLayout urduShiftedSymbolsKeyboard;
    /**
     * Layout chosen in onStartInput/onStartInputView; it is compared by identity with the layout
     * fields above, so layouts must not be rebuilt while one is in use.
     */
    private KeyboardLayout currentKeyboard;

    private PredictionSettings preferences;
    /**
     * Candidate list that every lookup rewrites. Index 0 is the typed Latin word, index 1 the main
     * Urdu form and later entries alternatives; pickCandidate indexes into it, so the order
     * decides what a tap inserts.
     */
    List<String> suggestions = new ArrayList<>();
    /**
     * Text typed while roman mode was off, saved when roman mode is switched back on.
     * reloadCommitted strips these strings out before looking for a Latin word, so that text is
     * not sent for transliteration.
     */
    List<String> committedWords = new ArrayList<>();
    /**
     * Word being composed in the field. In roman mode it can end with a separator that
     * handleKeyCode appended after a dictionary miss, while the network result is awaited.
     */
    StringBuilder composing = new StringBuilder();
    /**
     * Letters committed one by one while neither roman nor direct mode is on; handleDelete removes
     * its last char to stay in step with the field.
     */
    private StringBuilder typedText = new StringBuilder();

    /**
     * Urdu-layout mode: letters are composed, suggestions come from the user dictionary, and a
     * separator commits the word and starts a next-word lookup.
     */
    private boolean directMode;
    private boolean romanMode = true;
    /**
     * Loaded from resources in onCreate. It is used both for single-char tests and for substring
     * tests on whole words.
     */
    private String wordSeparators;
    private RomanDictionary romanDictionary;
    private UrduDictionary urduDictionary;
    UserDictionary userDictionary;
    /**
     * Separator written after a replaced word. In roman mode, comma, period and question mark are
     * stored as their Arabic-script resource forms; Enter never updates it.
     */
    private char lastTypedChar = ' ';
    private Cursor currentCursor;
    private InputConnection lastConnection;
    Cursor urduCursor;
    private String previousComposing;
    String transliteratedWord = null;


    /**
     * Set by updateSuggestions; handleKeyCode declares locals with the same names and does not
     * touch these.
     */
    int romanCount, urduCount, lastLength;
    ExtractedText lastExtracted;
    String lastCharString;
    /**
     * Field offset where the composing word begins, kept by the cursor bookkeeping in
     * handleCharacter, handleDelete and handleKeyCode.
     */
    int baseCursor;
    /**
     * Separators found at the start of the composing word; parseAndCommit commits them ahead of
     * the transliteration so they are not lost.
     */
    String pendingPrefix = "";
    String wordToTransliterate = null;


    /**
     * Static flag cleared whenever a fetch is cancelled. parseAndCommit commits a non-refresh
     * result only while it is still true, so typing on past a word drops its late reply.
     */
    static boolean running = true;
    private boolean shifted;
    /**
     * Shift cycle position used by toggleShift: 1, 2, 3, then back to 1.
     */
    int shiftState = 1;
    int unusedCount = 0;

    /**
     * Ten-second timer with one-second ticks, started with each network fetch; it stays null until
     * the first fetch, which the NullPointerException catches in onKey allow for.
     */
    CountDownTimer timeoutTimer;
    List<String> candidates;
    LoadingAnimationTask fetchTask;
    TransliterationThread transliterationThread;

    String requestUrl = null;
    String transliterationUrl;
    UrlFetchThread urlThread;

    /**
     * Field range of the last suggestion placed in the field; pickCandidate replaces this range
     * when composing is empty.
     */
    private int composingStart = 0, composingEnd = 0;
    /**
     * When true, handleCharacter clears shift after the next character, which gives a one-shot
     * shift; toggleShift sets it.
     */
    boolean resetShift = true;
    boolean requestReady = true;

    @Override
    public void onCreate() {
        // The three dictionaries and the settings are built and their databases created here,
        // before any key handler or lookup can reach them.
        super.onCreate();
        Log.i("Kamil", "onCreate");
        wordSeparators = getResources().getString(R.string.word_separators);
        romanDictionary = new RomanDictionary(this);
        urduDictionary = new UrduDictionary(this);
        userDictionary = new UserDictionary(this);
        preferences = new PredictionSettings(this);
        romanDictionary.createDatabase();
        urduDictionary.createDatabase();
        userDictionary.createDatabase();

    }

    @Override
    public View onCreateCandidatesView() {
        // The candidate strip calls back into this service, for example through pickCandidate, so
        // it gets a reference before it is returned to the framework.
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        return candidateView;
    }

    @Override
    public View onCreateInputView() {
        // A task that was never executed reports PENDING, so the RUNNING checks in onKey,
        // handleDelete and toggleRomanMode skip cancellation until updateSuggestions starts a real
        // fetch.
        fetchTask = new LoadingAnimationTask(this);
        inputView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.input, null);
        keyboardView = inputView.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        // Stored keyboard mode: 1 is QWERTY, 2 symbols and 3 the Urdu layout, matching the values
        // onKey saves. The layout fields used here are built earlier in onInitializeInterface.
        if (preferences.getKeyboardMode() == 1) {
            keyboardView.setKeyboard(qwertyKeyboard);
            romanMode = preferences.isRomanDefault();
        } else if (preferences.getKeyboardMode() == 2) {
            keyboardView.setKeyboard(symbolsKeyboard);
            romanMode = preferences.isRomanDefault();
        } else if (preferences.getKeyboardMode() == 3) {
            keyboardView.setKeyboard(urduKeyboard);
            directMode = true;
            romanMode = false;
        }

        // The first letter typed in a new view comes out capitalized.
        keyboardView.setShifted(true);
        keyboardView.setPreviewEnabled(false);
        // Key 19 on QWERTY is the roman toggle; its icon shows whether roman transliteration
        // starts on.
        if (keyboardView.getKeyboard() == qwertyKeyboard) {
            if (preferences.isRomanDefault()) {
                keyboardView.getKeyboard().getKeys().get(19)
                        .icon = this
                        .getResources().getDrawable(R.drawable.on_roman);
            } else if (!preferences.isRomanDefault()) {
                keyboardView.getKeyboard().getKeys().get(19)
                        .icon = this
                        .getResources().getDrawable(R.drawable.off_roman);
            }
        }
        // Without this call the changed icon would not be redrawn until the whole keyboard
        // repaints.
        keyboardView.invalidateKey(19);
        // Key 32 of whichever layout is showing gets the Arabic period when roman is the default,
        // and a plain period otherwise.
        if (preferences.isRomanDefault()) {
            keyboardView.getKeyboard().getKeys().get(32).label = getResources().getString(R.string.arabic_period);
        } else {
            keyboardView.getKeyboard().getKeys().get(32).label = ".";
        }

        if (preferences.getKeyboardMode() == 1 && preferences.getKeyboardMode() == 2) {
            romanMode = preferences.isRomanDefault();
        } else if (preferences.getKeyboardMode() == 3) {
            directMode = preferences.isDirectDefault();
        }

        // The banner is added only when a network is up and ads are not turned off; onWindowShown
        // hides the container if ads are turned off later.
        adContainer = inputView.findViewById(R.id.adsLayout);
        if (isNetworkAvailable() && !preferences.isAdsRemoved()) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);
        }
        // Drops any word left over from an earlier view so the new one starts empty.
        if (composing.length() != 0) {
            composing.setLength(0);
        }
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Runs after onStartInput for the same field, so the stored mode overrides the layout that
        // was picked from the input type there; a mode outside 1 to 3 keeps that earlier choice.
        if (preferences.getKeyboardMode() == 1) {
            currentKeyboard = qwertyKeyboard;
            romanMode = preferences.isRomanDefault();
        } else if (preferences.getKeyboardMode() == 2) {
            currentKeyboard = symbolsKeyboard;
            // Key 20 is lit off on the symbols layout, and key 19, the shift key on the Urdu
            // layout as switchKeyboard shows, is lit off below, so each view opens unshifted.
            currentKeyboard.getKeys().get(20).on = false;
        } else if (preferences.getKeyboardMode() == 3) {
            currentKeyboard = urduKeyboard;
            currentKeyboard.getKeys().get(19).on = false;
            directMode = true;
        }
        keyboardView.setKeyboard(currentKeyboard);
        // Dismisses any popup keyboard left open from the previous field.
        keyboardView.closing();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Composing is cleared first so refreshCandidates empties the strip before it is hidden.
        composing.setLength(0);
        refreshCandidates();
        setCandidatesViewShown(false);
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }


    @Override
    public void onInitializeInterface() {
        // On the first call qwertyKeyboard is null and everything is built; later calls rebuild
        // only when the available width has changed, e.g. on rotation.
        if (qwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            }
            lastMaxWidth = displayWidth;
        }
        qwertyKeyboard = new KeyboardLayout(this, R.xml.qwerty);
        symbolsKeyboard = new KeyboardLayout(this, R.xml.symbols);
        symbolsShiftKeyboard = new KeyboardLayout(this,
                R.xml.symbols_shift);
        urduKeyboard = new KeyboardLayout(this, R.xml.urdu_layout);
        urduShiftKeyboard = new KeyboardLayout(this, R.xml.shift_urdu_layout);
        urduSymbolsKeyboard = new KeyboardLayout(this, R.xml.urdu_symbols);
        urduShiftedSymbolsKeyboard = new KeyboardLayout(this, R.xml.urdu_shifted_symbols);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Any half-typed word from the previous field is discarded and the strip is reset.
        composing.setLength(0);
        refreshCandidates();

        // A restart of the same field keeps pending shift/alt state from hardware keys.
        if (!restarting) {
            metaState = 0;
        }
        metaKeysEnabled = false;
        fullscreen = false;
        // Numbers, dates and phones get the symbols layout. Text gets QWERTY with hardware meta
        // handling, which is turned off again for password, email, URI and filter fields.
        switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
            case EditorInfo.TYPE_CLASS_NUMBER:
            case EditorInfo.TYPE_CLASS_DATETIME:
                currentKeyboard = symbolsKeyboard;
                break;
            case EditorInfo.TYPE_CLASS_PHONE:
                currentKeyboard = symbolsKeyboard;
                break;
            case EditorInfo.TYPE_CLASS_TEXT:
                currentKeyboard = qwertyKeyboard;
                metaKeysEnabled = true;
                int variation = attribute.inputType
                        & EditorInfo.TYPE_MASK_VARIATION;
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    metaKeysEnabled = false;
                }
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_URI
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {
                    metaKeysEnabled = false;
                }
                // Auto-complete fields use the app's completions, but only when fullscreen; see
                // onDisplayCompletions.
                if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    metaKeysEnabled = false;
                    fullscreen = isFullscreenMode();
                }
                // Shift and roman icon are synced only when QWERTY is the layout on screen; both
                // methods check that.
                updateShiftState(attribute);
                updateRomanIcon(attribute);
                break;
            default:
                currentKeyboard = qwertyKeyboard;
                updateShiftState(attribute);
                updateRomanIcon(attribute);
        }

        // Hands the field's imeOptions to the chosen layout before it is shown.
        currentKeyboard.load(getResources(), attribute.imeOptions);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Fires only when the cursor has left the end of the composing region in a non-direct
        // mode; the strip falls back to showing the composing word alone, but composing itself is
        // kept.
        if (composing.length() > 0
                && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)
                && !directMode) {
            refreshCandidates();
            if (getCurrentInputConnection() != null) {
            }
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions are shown only in fullscreen; null clears the strip, and null entries in the
        // array are skipped.
        if (fullscreen) {
            if (completions == null)
                showCandidates(null, false, false);
            else {
                List completionsList = new ArrayList();
                for (int i = 0; i < (completions != null ? completions.length
                        : 0); i++) {
                    CompletionInfo ci = completions[i];
                    if (ci != null)
                        completionsList.add(ci.getText().toString());
                }
                showCandidates(completionsList, false, true);
            }

        }
    }

    private void updateShiftState(EditorInfo attr) {
        // Only the QWERTY layout follows the editor's caps mode. The key shows shifted if shift
        // was pressed or the editor asks for capitals at the cursor, e.g. at a sentence start.
        if (attr != null && keyboardView != null
                && qwertyKeyboard == keyboardView.getKeyboard()) {
            EditorInfo editorInfo = getCurrentInputEditorInfo();
            int shiftState = 0;
            if (editorInfo != null && editorInfo.inputType != InputType.TYPE_NULL) {
                shiftState = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            keyboardView.setShifted(shifted || shiftState != 0);
        }
    }

    int transliterationCount = 0;
    boolean pending;
    boolean fetching;

    /**
     * Turns a hardware key into a character using the tracked meta state, combines dead accents,
     * and sends the result through onKey as if it came from the soft keyboard.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event != null) {
            // Meta state has to be updated with this key before getUnicodeChar reads it, then
            // adjusted afterwards so a one-shot shift ends after this key.
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int c = event.getUnicodeChar(MetaKeyKeyListener
                    .getMetaState(metaState));

            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

            InputConnection ic = getCurrentInputConnection();

            if (c != 0 && ic != null) {
                // A dead-accent key arrives with the combining flag; the mask keeps just the
                // accent character.
                if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
                }

                // When the last composed char and this key combine into one letter, that letter
                // replaces the last char instead of being added after it.
                if (composing.length() > 0) {
                    char accent = composing.charAt(composing.length() - 1);
                    int composed = KeyEvent.getDeadChar(accent, c);

                    if (composed != 0) {
                        c = composed;
                        composing.setLength(composing.length() - 1);
                    }
                }

                // keyCodes is null for hardware keys; handleCharacter ignores that argument.
                onKey(c, null);

                return true;
            } else {
                // A return of false here lets onKeyDown hand the key to the framework.
                return false;
            }
        }

        else {
            return false;
        }
    }

    /**
     * Sends a full down and up pair so the app sees one complete key press; callers rely on a live
     * input connection.
     */
    private void sendKeyPress(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyCode));

    }

    /**
     * Only on QWERTY; key 19's icon is set from romanMode, and the mode itself is left as it was.
     */
    private void updateRomanIcon(EditorInfo attr) {
        if (attr != null && keyboardView != null
                && qwertyKeyboard == keyboardView.getKeyboard()) {
            Keyboard currentKeyboard = keyboardView.getKeyboard();

            List<Keyboard.Key> keys = currentKeyboard.getKeys();
            if (romanMode)

            {
                keys.get(19)
                        .icon = this
                        .getResources().getDrawable(R.drawable.on_roman);
                romanMode = true;
            } else if (!romanMode)

            {
                keys.get(19)
                        .icon = this
                        .getResources().getDrawable(R.drawable.off_roman);
                romanMode = false;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes any open popup keyboard; only when nothing was closed does it
                // fall through to the framework.
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // False lets the app handle hardware Enter itself.
                return false;
            case KeyEvent.KEYCODE_DEL:
                // Hardware delete goes through the soft-delete logic only while a word is
                // composing, so composing and the field stay in step; otherwise the framework
                // deletes.
                if (composing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            default:
                // Alt+Space types the word "ANDROID"
                if (keyCode == KeyEvent.KEYCODE_SPACE
                        && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);

                        return true;
                    }
                }
                // Other hardware keys are handled here only in fields that allow meta keys, and
                // only when they produce a character; the rest go to the framework.
                if (event != null) {
                    if (metaKeysEnabled) {
                        if (handleKeyEvent(keyCode, event))
                            return true;

                    }
                    break;
                }
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing shift or alt must clear the matching bits, or they would stay latched for
        // later keys.
        if (metaKeysEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode,
                    event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    /**
     * The code is cast to a char before the test, e.g. 44 is checked as ','; a code that maps to a
     * char outside the separator resource returns false.
     */
    public boolean isWordSeparator(int c) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) c));
    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Read before any branch runs so the separator path can compare the cursor with the stored
        // last cursor.
        lastExtracted = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
        if (isWordSeparator(primaryCode)) {
            // A fetch still running for the previous word is stopped: the animation task, the
            // timer, the thread and the running flag. The catch covers a timer or thread not yet
            // made.
            if (fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
                try {
                    fetching = false;
                    fetchTask.cancel(true);
                    timeoutTimer.cancel();
                    transliterationThread.interrupt();
                    running = false;
                    Thread.sleep(5);
                } catch (InterruptedException | NullPointerException ex) {
                }
                candidateView.clear();
            }
            // The word is saved as the last word, which pickCandidate's Re-fresh uses when the
            // strip holds no earlier result.
            previousComposing = composing.toString();
            preferences.setLastWord(composing.toString());
            String word = composing.toString();
            // With nothing composed, word becomes the separator itself; the lookup below needs
            // composing to be non-empty anyway.
            if (composing.length() != 0) {
                lastCharString = String.valueOf(word.charAt(word.length() - 1));
            } else {
                word = String.valueOf((char) primaryCode);
            }
            // The finished word is looked up only when there is a composed word, the key is not
            // Enter, the word does not end in a separator and direct mode is off.
            if (composing.length() > 0 && primaryCode != 10
                    && !wordSeparators.contains(word)
                    && !wordSeparators.contains(word.substring(word.length() - 1))
                    && !directMode) {
                try {
                    // The lookup runs only when the cursor is one past the stored last cursor,
                    // e.g. last cursor 8 and selection 9. Any other position means the user moved,
                    // so the word is committed as typed.
                    if (preferences.getLastCursor() + 1 == lastExtracted.selectionStart) {
                        updateSuggestions(getCurrentInputConnection(), false);
                    } else {
                        getCurrentInputConnection().finishComposingText();
                        composing.setLength(0);
                    }
                } catch (NullPointerException ex) {
                    // A null extracted text lands here; the flag makes handleKeyCode skip its
                    // dictionary check for this separator.
                    composingFailed = true;
                }
            }
            // Enter leaves lastTypedChar alone. In roman mode, comma, period and question mark are
            // stored in their Arabic-script forms, which parseAndCommit and pickCandidate write
            // after the word.
            if (primaryCode != 10) {
                if (romanMode) {
                    if (primaryCode == ',') {
                        lastTypedChar = getResources().getString(R.string.arabic_comma).charAt(0);
                    } else if (primaryCode == '.') {
                        lastTypedChar = getResources().getString(R.string.arabic_period).charAt(0);
                    } else if (primaryCode == '?') {
                        lastTypedChar = getResources().getString(R.string.arabic_question_mark).charAt(0);
                    } else {
                        lastTypedChar = (char) primaryCode;
                    }
                } else if (!romanMode) {
                    lastTypedChar = (char) primaryCode;
                }
            }
            // Writes the separator only after updateSuggestions has handled the word, since
            // handleKeyCode checks the dictionaries for that same word.
            handleKeyCode(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleDelete();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            switchKeyboard();
        } else if (primaryCode == -25) {
            // Roman transliteration on/off key
            toggleRomanMode();
        } else if (primaryCode == -7 && keyboardView != null) {
            // Switches from the QWERTY keyboard to the Urdu layout
            if (fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
                try {
                    fetching = false;
                    fetchTask.cancel(true);
                    timeoutTimer.cancel();
                    transliterationThread.interrupt();
                    running = false;
                    Thread.sleep(5);
                } catch (InterruptedException | NullPointerException ex) {
                }
                candidateView.clear();
            }
            // The space becomes the separator placed after later replacements.
            lastTypedChar = ' ';
            // The switch only happens from QWERTY, where it saves Urdu mode 3 and direct mode; the
            // composing word is committed as typed first.
            if (keyboardView.getKeyboard() == qwertyKeyboard) {
                romanMode = false;
                candidateView.setVisibility(View.VISIBLE);
                keyboardView.setKeyboard(urduKeyboard);
                keyboardView.getKeyboard().getKeys().get(19).on = false;
                preferences.setKeyboardMode(3);
                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
                directMode = true;
                preferences.setDirectMode(true);
            }
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            // Mode-change cycle. QWERTY goes to symbols with punctuation labels chosen by roman
            // mode on keys 27, 31 and 32. Either symbols layout goes back to QWERTY. Urdu or
            // Urdu-shift goes to QWERTY and leaves direct mode. Any other layout stays.
            Keyboard current = keyboardView.getKeyboard();
            if (current == qwertyKeyboard) {
                current = symbolsKeyboard;
                List<Keyboard.Key> keys = current.getKeys();
                if (!romanMode) {
                    keys.get(27).label = "?";
                    keys.get(31).label = ",";
                    keys.get(32).label = ".";
                } else if (romanMode) {
                    keys.get(27).label = getResources().getString(R.string.arabic_question_mark);
                    keys.get(31).label = getResources().getString(R.string.arabic_comma);
                    keys.get(32).label = ".";
                }
                preferences.setKeyboardMode(2);
            } else if (current != urduKeyboard && current != urduShiftKeyboard) {
                if (current == symbolsKeyboard || current == symbolsShiftKeyboard) {
                    current = qwertyKeyboard;
                    // Roman mode is reset to its stored default when returning to QWERTY, and key
                    // 19's icon is set to match.
                    romanMode = preferences.isRomanDefault();
                    preferences.setKeyboardMode(1);
                    if (romanMode) {
                        current.getKeys().get(19).icon = getResources().getDrawable(R.drawable.on_roman);
                    } else {
                        current.getKeys().get(19).icon = getResources().getDrawable(R.drawable.off_roman);
                    }
                }
            } else {
                current = qwertyKeyboard;
                romanMode = preferences.isRomanDefault();
                preferences.setKeyboardMode(1);
                directMode = false;
                preferences.setDirectMode(false);
                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
                if (romanMode) {
                    current.getKeys().get(19).icon = getResources().getDrawable(R.drawable.on_roman);
                } else {
                    current.getKeys().get(19).icon = getResources().getDrawable(R.drawable.off_roman);
                }
            }
            keyboardView.setKeyboard(current);
            // The symbols layout always reappears unshifted.
            if (current == symbolsKeyboard) {
                current.setShifted(false);
            }
        } else {
            // Anything not handled above is a letter or other printable key.
            handleCharacter(primaryCode, keyCodes);
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        // The batch keeps the word lookup and the inserted text as one edit for the app. Composing
        // is looked up before the text goes in, so the text is not merged into the word.
        ic.beginBatchEdit();
        if (composing.length() > 0) {
            updateSuggestions(ic, false);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());

    }

    /**
     * Three-press cycle on QWERTY key 20. From state 1 shift locks on with a green icon and
     * resetShift false, so it persists. State 2 turns it off. State 3 flips shift for one
     * character, since resetShift true makes handleCharacter clear it and return to state 3.
     */
    private void toggleShift(List<Keyboard.Key> keys) {
        if (shiftState == 1) {
            shifted = true;
            shiftTimeStamp = 0;
            keys.get(20).on = true;
            keys.get(20).label = null;
            keys.get(20).icon = this
                    .getResources().getDrawable(
                            R.drawable.sym_keyboard_shift_green);
            keyboardView.invalidateKey(20);
            shiftState = 2;
            resetShift = false;

        } else if (shiftState == 2) {
            shifted = false;
            shiftState = 3;
            keys.get(20).label = null;
            keys.get(20).icon = this
                    .getResources().getDrawable(R.drawable.sym_keyboard_shift);
            keyboardView.invalidateKey(20);
            resetShift = false;

        } else if (shiftState == 3) {
            shifted = !shifted;
            shiftTimeStamp = 0;
            keys.get(20).on = true;
            keys.get(20).label = null;
            keys.get(20).icon = this
                    .getResources().getDrawable(R.drawable.sym_keyboard_shift);
            keyboardView.invalidateKey(20);
            shiftState = 1;
            resetShift = true;

        }
    }

    /**
     * Turning roman off finishes the word as typed, cancels any fetch, resets key 32 to a plain
     * period and hides the strip. Turning it on records typedText in committedWords so
     * reloadCommitted will not transliterate it, then clears the strip.
     */
    private void toggleRomanMode() {
        List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();
        if (romanMode) {
            if (composing.length() != 0) {
                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
            }
            if (fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
                fetching = false;
                fetchTask.cancel(true);
                timeoutTimer.cancel();
                if (transliterationThread != null)
                    transliterationThread.interrupt();
                running = false;
            }
            romanMode = false;
            preferences.setRomanMode(false);
            keyList.get(32).label = ".";
            keyList.get(19)
                    .icon = this
                    .getResources().getDrawable(R.drawable.off_roman);
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(32);
            candidateView.setVisibility(View.INVISIBLE);
        } else if (!romanMode) {
            committedWords.add(typedText.toString());
            typedText.setLength(0);
            romanMode = true;
            preferences.setRomanMode(true);
            keyList.get(32).label = getResources().getString(R.string.arabic_period);
            keyList.get(19)
                    .icon = this
                    .getResources().getDrawable(R.drawable.on_roman);
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(32);
            candidateView.setVisibility(View.INVISIBLE);
            suggestions.clear();
            showCandidates(suggestions, false, false);
        }
    }

    /**
     * Runs at minimum priority so it does not slow typing. Callers interrupt the previous thread
     * before calling this, because the static field is simply replaced.
     */
    public void startLookupThread(String typedText) {
        lookupThread = new UrduLookupThread(this, typedText);
        lookupThread.setPriority(Thread.MIN_PRIORITY);
        lookupThread.start();
    }

    private void handleDelete() {
        // The length is taken before any branch so the later branches decide on the word as it was
        // before this delete.
        int length = composing.length();
        ExtractedText extracted = getCurrentInputConnection()
                .getExtractedText(new ExtractedTextRequest(), 0);

        if (fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetching = false;
            fetchTask.cancel(true);
            timeoutTimer.cancel();
            // A letter typed meanwhile has already interrupted and dropped the thread.
            if (transliterationThread != null)
                transliterationThread.interrupt();
            running = false;
        }
        // Without extracted text nothing is known about the cursor, so a plain delete key is sent.
        if (extracted != null) {
            CharSequence text = extracted.text;
            // In plain Urdu-letter mode each letter was committed at once, so the delete goes
            // straight to the field and typedText is shortened to match.
            if (!romanMode && !directMode) {
                CharSequence seq = extracted.text;

                if (typedText.length() != 0) {
                    typedText.delete(typedText.length() - 1,
                            typedText.length());
                }

                sendKeyPress(KeyEvent.KEYCODE_DEL);
            } else {
                // Same cursor bookkeeping as handleCharacter: baseCursor marks where the composing
                // word starts, and the stored last cursor follows the cursor unless it jumped
                // ahead while a word was composing.
                if (extracted.selectionStart == extracted.text.length())
                    baseCursor = extracted.text.length() - composing.length();
                if (composing.length() == 0) {
                    baseCursor = extracted.selectionStart;
                }
                if (preferences.getLastCursor() == 0)
                    preferences.setLastCursor(extracted.selectionStart);
                else if (extracted.selectionStart <= preferences.getLastCursor() + 1) {
                    preferences.setLastCursor(extracted.selectionStart);
                } else if (extracted.selectionStart != extracted.text.length()) {
                    if (composing.length() == 0)
                        preferences.setLastCursor(extracted.selectionStart);
                }

                // Cursor is at the end and a word is composing, so the delete edits the word
                // instead of the field.
                if (extracted.selectionStart == text.length()
                        && composing.length() != 0) {

                    if (length > 1) {

                        // If the cursor has moved past the stored last cursor, the word is
                        // committed as typed, the stored cursor is refreshed and a real delete is
                        // sent.
                        if (preferences.getLastCursor() < extracted.selectionStart) {
                            int cursorPos = extracted.text.length()
                                    - preferences.getLastCursor();
                            getCurrentInputConnection().commitText(composing,
                                    cursorPos);
                            preferences.setLastCursor(getCurrentInputConnection()
                                    .getExtractedText(new ExtractedTextRequest(), 0).selectionStart);
                            composing.setLength(0);
                            refreshCandidates();
                            sendKeyPress(KeyEvent.KEYCODE_DEL);
                        } else {

                            // Otherwise the last letter is dropped from composing, the field shows
                            // the shorter word and the strip is refilled for the new prefix from
                            // the user or Urdu dictionary.
                            composing.delete(length - 1, length);
                            preferences.setLastWord(composing.toString());
                            getCurrentInputConnection().setComposingText(
                                    composing, 1);

                            if (composing.length() == 0)
                                candidateView.clear();
                            refreshCandidates();
                            if (directMode)
                                showUserCandidates(composing.toString());
                            else
                                showUrduCandidates(composing.toString());

                            preferences
                                    .setLastCursor(getCurrentInputConnection().getExtractedText(
                                            new ExtractedTextRequest(), 0).selectionStart - 1);
                        }

                    }
                    else if (length > 0) {
                        composing.setLength(0);
                        getCurrentInputConnection().commitText("", 0);
                        refreshCandidates();
                        preferences
                                .setLastCursor(getCurrentInputConnection().getExtractedText(
                                        new ExtractedTextRequest(), 0).selectionStart);
                        candidateView.clear();
                        suggestions.clear();

                        if (text.length() == 0) {
                            getCurrentInputConnection().commitText("", 0);
                            refreshCandidates();
                        }
                    }

                } else {
                    // An empty field also clears committedWords, since none of that text is left.
                    if (text.length() == 0) {

                        committedWords.clear();
                        getCurrentInputConnection().commitText("", 0);
                        refreshCandidates();
                        candidateView.clear();
                        suggestions.clear();
                    } else {

                        // When the cursor is not on the composing word (at the end, past the
                        // stored cursor, before baseCursor, or between the two) an ordinary delete
                        // is sent.
                        if (extracted.selectionStart == text.length()) {

                            sendKeyPress(KeyEvent.KEYCODE_DEL);
                        } else if (extracted.selectionStart > preferences
                                .getLastCursor()) {
                            sendKeyPress(KeyEvent.KEYCODE_DEL);

                        } else if (baseCursor > extracted.selectionStart) {
                            sendKeyPress(KeyEvent.KEYCODE_DEL);

                        } else if (extracted.selectionStart > baseCursor
                                && extracted.selectionStart < preferences
                                .getLastCursor()) {
                            sendKeyPress(KeyEvent.KEYCODE_DEL);

                        } else if (preferences.getLastCursor() == extracted.selectionStart) {

                            if (length > 1) {
                                composing.delete(length - 1, length);

                                getCurrentInputConnection().setComposingText(
                                        composing, 1);
                                preferences
                                        .setLastCursor(getCurrentInputConnection().getExtractedText(
                                                new ExtractedTextRequest(), 0).selectionStart);
                                refreshCandidates();
                            } else if (length > 0) {
                                composing.setLength(0);
                                getCurrentInputConnection().commitText("", 0);
                                refreshCandidates();
                                candidateView.clear();
                                suggestions.clear();

                                if (text.length() == 0) {
                                    getCurrentInputConnection()
                                            .commitText("", 0);
                                    refreshCandidates();
                                }
                            } else {
                                sendKeyPress(KeyEvent.KEYCODE_DEL);
                            }
                        }

                    }

                }
            }
        } else {

            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }


    /**
     * Shift behaves differently per layout. QWERTY runs the three-state toggleShift, each symbols
     * layout swaps with its shifted twin, and the Urdu pairs swap while lighting key 19 on Urdu or
     * key 20 on Urdu symbols.
     */
    private void switchKeyboard() {
        if (keyboardView != null) {
            Keyboard current = keyboardView.getKeyboard();

            if (qwertyKeyboard == current) {
                toggleShift(current.getKeys());
                // Keeps the view shifted while the toggle says shifted, and otherwise flips the
                // view's own state.
                keyboardView.setShifted(shifted || !keyboardView.isShifted());

            } else if (current == symbolsKeyboard) {
                symbolsKeyboard.setShifted(true);
                keyboardView.setKeyboard(symbolsShiftKeyboard);
                symbolsShiftKeyboard.setShifted(true);


            } else if (current == symbolsShiftKeyboard) {
                symbolsShiftKeyboard.setShifted(false);
                keyboardView.setKeyboard(symbolsKeyboard);
                symbolsKeyboard.setShifted(false);

            } else if (current == urduKeyboard) {
                keyboardView.setKeyboard(urduShiftKeyboard);
                keyboardView.getKeyboard().getKeys().get(19).on = true;

            } else if (current == urduShiftKeyboard) {
                keyboardView.setKeyboard(urduKeyboard);
                keyboardView.getKeyboard().getKeys().get(19).on = false;

            } else if (current == urduSymbolsKeyboard) {
                urduKeyboard.setShifted(true);
                keyboardView.setKeyboard(urduShiftedSymbolsKeyboard);
                keyboardView.getKeyboard().getKeys().get(20).on = true;

                urduShiftedSymbolsKeyboard.setShifted(true);
            } else if (current == urduShiftedSymbolsKeyboard) {
                urduKeyboard.setShifted(false);
                keyboardView.setKeyboard(urduSymbolsKeyboard);
                keyboardView.getKeyboard().getKeys().get(20).on = false;
                urduShiftedSymbolsKeyboard.setShifted(false);
            }


        }
    }

    boolean spaceInserted;
    boolean transliterationPending = false;
    boolean composingFailed = false;

    private void handleCharacter(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
        // Cleared on each letter so only the separator directly after a failed lookup skips the
        // dictionary check.
        composingFailed = false;

        if (extracted != null) {

            // With the cursor at the end, the word starts composing-length back, e.g. text "hello
            // wor" (9 chars) with composing "wor" gives baseCursor 6, and the last cursor becomes
            // 9.
            if (extracted.selectionStart == extracted.text.length()) {
                baseCursor = extracted.text.length() - composing.length();
                preferences.setLastCursor(extracted.selectionStart);
            }
            if (composing.length() == 0) {
                baseCursor = extracted.selectionStart;
            }
            // A stored last cursor of 0 counts as unset. It follows the cursor when the cursor is
            // at most one past it; a jump further away is taken only when nothing is composing.
            if (preferences.getLastCursor() == 0)
                preferences.setLastCursor(extracted.selectionStart);
            else if (extracted.selectionStart <= preferences.getLastCursor() + 1) {
                preferences.setLastCursor(extracted.selectionStart);
            } else if (extracted.selectionStart != extracted.text.length()) {
                if (composing.length() == 0)
                    preferences.setLastCursor(extracted.selectionStart);
            }

            // The cursor moved before the start of the word: the word is committed as typed and a
            // new word starts at the cursor.
            if (composing.length() != 0
                    && extracted.selectionStart < baseCursor) {
                int cursorPos = 0;
                int cursorPos2 = extracted.text.length() - composing.length();
                if (baseCursor == cursorPos2)
                    cursorPos = extracted.selectionStart - cursorPos2;
                else {
                    cursorPos = extracted.selectionStart - baseCursor;
                }
                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
                baseCursor = extracted.selectionStart;
                preferences.setLastCursor(extracted.selectionStart);
            } else if (composing.length() != 0
                    && extracted.selectionStart > preferences.getLastCursor()) {
                int cursorPos = extracted.selectionStart
                        - preferences.getLastCursor();
                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
                preferences.setLastCursor(extracted.selectionStart);
                baseCursor = extracted.selectionStart;
            }
        }

        if (romanMode) {
            // A new letter cancels any fetch for the previous word; the transliteration and URL
            // threads are interrupted and dropped, so their replies are ignored.
            if (fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
                fetching = false;
                fetchTask.cancel(true);

                timeoutTimer.cancel();

            }

            if (transliterationThread != null) {
                Thread.State status = transliterationThread.getState();

                if (status.RUNNABLE == Thread.State.RUNNABLE) {

                    transliterationThread.interrupt();
                    transliterationThread = null;
                    running = false;
                }

            }

            // The shift state is applied to the code here because the same letter is used both for
            // display and for the dictionary lookup.
            if (isInputViewShown()) {
                if (keyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }

            if (urlThread != null) {
                Thread.State urlState = urlThread.getState();

                if (urlState.RUNNABLE == Thread.State.RUNNABLE) {
                    transliterationPending = false;
                    urlThread.interrupt();
                    urlThread = null;
                }

            }

            candidateView.setVisibility(View.VISIBLE);

            // A composing word ending in a separator was left by a dictionary miss. It is
            // committed so the new letter begins a fresh word, while the fetch result can still
            // find the old one.
            if (composing.length() > 0) {
                String comp = composing.toString();
                String lastChar = comp.substring(comp.length() - 1);
                if (wordSeparators.contains(lastChar)) {
                    getCurrentInputConnection().finishComposingText();
                    composing.setLength(0);
                }
            }

            if (lookupThread != null && lookupThread.isAlive()) {
                lookupThread.interrupt();
            }

            // The letter is appended and shown as composing text, and the strip shows Urdu
            // dictionary matches for the word typed so far.
            composing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composing, 1);
            updateShiftState(getCurrentInputEditorInfo());
            refreshCandidates();
            showUrduCandidates(composing.toString());

        } else if (!romanMode) {
            // In direct mode the word stays composing and the strip shows user-dictionary entries
            // for the current prefix.
            if (directMode) {
                composing.append((char) primaryCode);
                getCurrentInputConnection().setComposingText(composing, 1);
                refreshCandidates();
                if (lookupThread != null && lookupThread.isAlive()) {
                    lookupThread.interrupt();
                }
                showUserCandidates(composing.toString());
            } else {
                // With roman off on QWERTY, each letter is committed at once and recorded in
                // typedText, which toggleRomanMode later moves into committedWords.
                candidateView.setVisibility(View.INVISIBLE);
                String typedLetter;
                if (keyboardView.getKeyboard().isShifted()) {
                    typedLetter = String.valueOf(
                            (char) primaryCode).toUpperCase(Locale.US);
                } else {
                    typedLetter = String.valueOf((char) primaryCode);
                }

                typedText.append(typedLetter);
                getCurrentInputConnection().commitText(typedLetter, 1);
                updateShiftState(getCurrentInputEditorInfo());
                refreshCandidates();
            }

        }
        // One-shot shift ends after this character: shift is cleared, key 20 is lit off and the
        // cycle goes to state 3, so the next shift press starts a one-shot shift again.
        if (resetShift) {
            List<Keyboard.Key> keyList = keyboardView.getKeyboard()
                    .getKeys();
            shifted = false;

            keyboardView.setShifted(false);
            keyList.get(20).on = false;

            shiftState = 3;
            resetShift = false;
        }
    }

    /**
     * Shows the composing word as the only candidate, or clears the strip when nothing is
     * composing; fullscreen is skipped because completions fill the strip there.
     */
    private void refreshCandidates() {
        if (!fullscreen) {
            if (composing.length() > 0) {
                ArrayList list = new ArrayList();
                list.add(composing.toString());
                showCandidates(list, false, true);
            } else {
                showCandidates(null, false, false);
            }
        }
    }


    /**
     * Pads a list shorter than six with empty strings into a new list, e.g. size 3 gets three ""
     * added, so callers can read indexes 1 to 5; a list of six or more is returned unchanged.
     */
    private List<String> padCandidates(List<String> suggestions) {
        if (suggestions.size() < 6) {
            List<String> padded = new ArrayList<>();
            int missing = 6 - suggestions.size();

            for (int i = 0; i < suggestions.size(); i++) {
                padded.add(suggestions.get(i));
            }

            for (int i = 0; i < missing; i++) {
                padded.add("");
            }
            suggestions = padded;
        }
        return suggestions;
    }

    /**
     * Handles separators and Enter. Enter finishes the word. A digit with no word in progress is
     * sent as a key event, with code minus 48 added to KEYCODE_0, so '5' becomes KEYCODE_5. In roman mode the separator is
     * composed. If the word is already in a dictionary the separator is committed alone, otherwise
     * it is appended to the composing word for the later lookup. Direct mode commits the separator
     * and looks up the previous word.
     */
    private void handleKeyCode(int primaryCode) {
        Keyboard current = keyboardView.getKeyboard();

        switch (primaryCode) {
            case '\n':
                // When Enter is pressed, the currently composing word
                // is finalized. Then the Enter keystroke is passed to the UI.

                getCurrentInputConnection().finishComposingText();
                composing.setLength(0);
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                break;
            default:

                if (primaryCode >= '0' && primaryCode <= '9' && composing.length() == 0) {
                    sendKeyPress(primaryCode - 48 + KeyEvent.KEYCODE_0);
                    break;
                }

                InputConnection ic = getCurrentInputConnection();
                ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);

                String typed = composing.toString();
                // Same bookkeeping as handleCharacter, except that direct mode keeps its composing
                // word when the cursor has moved.
                if (extracted != null) {
                    if (extracted.selectionStart == extracted.text.length())
                        baseCursor = extracted.text.length() - composing.length();
                    if (composing.length() == 0) {
                        baseCursor = extracted.selectionStart;
                    }
                    if (preferences.getLastCursor() == 0)
                        preferences.setLastCursor(extracted.selectionStart);
                    else if (extracted.selectionStart <= preferences.getLastCursor() + 1) {
                        preferences.setLastCursor(extracted.selectionStart);
                    }

                    if (composing.length() != 0
                            && extracted.selectionStart < baseCursor) {
                        int cursorPos = 0;
                        int cursorPos2 = extracted.text.length() - composing.length();
                        if (baseCursor == cursorPos2)
                            cursorPos = extracted.selectionStart - cursorPos2;
                        else {
                            cursorPos = extracted.selectionStart - baseCursor;
                        }
                        if (!directMode) {
                            getCurrentInputConnection().finishComposingText();
                            composing.setLength(0);
                        }
                        baseCursor = extracted.selectionStart;
                        preferences.setLastCursor(extracted.selectionStart);
                    } else if (composing.length() != 0
                            && extracted.selectionStart > preferences.getLastCursor()) {
                        int cursorPos = extracted.selectionStart
                                - preferences.getLastCursor();
                        if (!directMode) {
                            getCurrentInputConnection().finishComposingText();
                            composing.setLength(0);
                        }
                        baseCursor = extracted.selectionStart;
                        preferences.setLastCursor(extracted.selectionStart);
                    }
                }

                // The roman dictionary is checked first and the Urdu one only on a miss. A hit in
                // either means updateSuggestions has already put the Urdu word in the field.
                if (romanMode && !composingFailed) {
                    romanDictionary.open();
                    Cursor cursor = romanDictionary.findWord(composing.toString().toLowerCase());
                    int romanCount = 0, urduCount = 0;
                    if (cursor != null) {
                        cursor.moveToFirst();
                        romanCount = cursor.getCount();
                    }

                    if (romanCount <= 0) {
                        urduDictionary.open();
                        Cursor urduMatches = urduDictionary.findWord(composing.toString().toLowerCase());
                        if (urduMatches != null) {
                            urduMatches.moveToFirst();
                            urduCount = urduMatches.getCount();
                        }
                    }


                    // Both missed: the separator (Arabic comma, question mark, or period on
                    // QWERTY) joins the composing word, so the word and separator stay one
                    // composing region that the network result will replace.
                    if (romanCount <= 0 && urduCount <= 0) {

                        if (primaryCode == ',') {
                            composing.append(getResources().getString(R.string.arabic_comma));
                            getCurrentInputConnection().setComposingText(composing, 1);

                        } else if (primaryCode == '?') {
                            composing.append(getResources().getString(R.string.arabic_question_mark));
                            getCurrentInputConnection().setComposingText(composing, 1);

                        } else if (primaryCode == '.') {

                            if (current.equals(qwertyKeyboard)) {
                                composing.append(getResources().getString(R.string.arabic_period));
                                getCurrentInputConnection().setComposingText(composing, 1);
                            } else {
                                composing.append(".");
                                getCurrentInputConnection().setComposingText(composing, 1);
                            }
                        } else {
                            composing.append(String.valueOf((char) primaryCode));
                            getCurrentInputConnection().setComposingText(composing, 1);

                        }

                    } else {
                        // On a hit the word is already in the field, so only the separator is
                        // written; it is composed and then finished at once.
                        composing.setLength(0);
                        if (primaryCode == ',') {
                            getCurrentInputConnection().setComposingText(getResources().getString(R.string.arabic_comma), 1);

                        } else if (primaryCode == '?') {
                            getCurrentInputConnection().setComposingText(getResources().getString(R.string.arabic_question_mark), 1);

                        } else if (primaryCode == '.') {
                            if (current.equals(qwertyKeyboard))
                                getCurrentInputConnection().setComposingText(getResources().getString(R.string.arabic_period), 1);
                            else
                                getCurrentInputConnection().setComposingText(".", 1);

                        } else
                            getCurrentInputConnection().setComposingText(String.valueOf((char) primaryCode), 1);
                        getCurrentInputConnection().finishComposingText();

                    }

                } else if (directMode) {


                    // The word is captured before composing is cleared so the lookup thread can
                    // suggest what comes after it.
                    String previousWord = composing.toString();

                    getCurrentInputConnection().finishComposingText();
                    composing.setLength(0);
                    candidateView.setVisibility(View.VISIBLE);
                    composing.append((char) primaryCode);
                    getCurrentInputConnection().commitText(composing, 1);

                    composing.setLength(0);

                    refreshCandidates();

                    if (lookupThread != null && lookupThread != null && lookupThread.isAlive()) {
                        lookupThread.interrupt();
                    }
                    if (lookupThread != null && lookupThread != null && lookupThread.isAlive()) {
                        lookupThread.interrupt();
                    }
                    startLookupThread(previousWord);
                } else {
                    // With both modes off, the separator is committed straight away and recorded
                    // in typedText like letters are.
                    typedText.append((char) primaryCode);
                    candidateView.setVisibility(View.INVISIBLE);
                    composing.append((char) primaryCode);
                    getCurrentInputConnection().setComposingText(composing, 1);

                    getCurrentInputConnection().finishComposingText();
                    composing.setLength(0);
                    updateShiftState(getCurrentInputEditorInfo());
                    refreshCandidates();
                }


                break;
        }
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
        // A left swipe deletes, the same as the delete key.
        handleDelete();
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public void showCandidates(List suggestions, boolean typedWordValid, boolean completions) {
        // The strip is shown when there are suggestions or when the extract view is up; this
        // method never hides it, which onFinishInput does.
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        if (candidateView != null) {
            candidateView.setCandidates(suggestions, typedWordValid, completions);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting also counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Parses a transliteration response and rewrites every whole-word occurrence of each source
     * word in the field. It then stores the result in the roman dictionary under the next id and
     * passes a JSON entry to runInBackground. Malformed JSON or missing indexes end the loop without reporting
     * anything.
     */
    final void parseTransliteration(String jsonPacket) {

        // Index 0 holds the source word and the rest its transliterations, the same layout as the
        // suggestions list.
        List<String> tempList = new ArrayList<>();
        try {
            JSONObject mainObj = new JSONObject(jsonPacket);
            JSONObject jsonObject = new JSONObject(
                    mainObj.getString("responseData"));
            JSONArray jsonArray = jsonObject
                    .getJSONArray("transliterations");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject entry = jsonArray.getJSONObject(i);
                JSONArray arr = entry.getJSONArray("transliteratedWords");
                transliteratedWord = arr.getString(0);

                String latinWord = entry.getString("sourceWord");
                tempList.clear();
                tempList.add(latinWord);
                for (int j = 0; j < arr.length(); j++) {
                    tempList.add(arr.getString(j));
                }

                ExtractedText extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence fieldText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                // The source word and separator are quoted, so they match as plain text, and only
                // where no Latin letter stands before or after the word. The pass that includes
                // lastTypedChar runs first so that a word followed by its separator keeps that
                // separator. The second pass then replaces any bare occurrences that are left.
                String replacedWithSeparator = String.valueOf(fieldText).replaceAll("(?<![A-Za-z])" + Pattern.quote(tempList.get(0) + "" + lastTypedChar)
                        , Matcher.quoteReplacement(tempList.get(1) + "" + lastTypedChar));
                String replaced = String.valueOf(replacedWithSeparator).replaceAll("(?<![A-Za-z])" + Pattern.quote(tempList.get(0)) + "(?![A-Za-z])"
                        , Matcher.quoteReplacement(tempList.get(1)));
                // The whole field is selected and replaced by the rewritten text, so every
                // occurrence changes in one commit.
                getCurrentInputConnection().setSelection(0, getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length());
                getCurrentInputConnection().commitText(replaced, 1);
                // Starts a request for the next Latin word left in the field, so each response
                // leads to the next until none remain.
                reloadCommitted();

                romanDictionary.open();

                // The new entry takes the next id after the highest one stored.
                Cursor cursor = romanDictionary.getLastIdCursor();
                cursor.moveToFirst();
                int id = cursor.getInt(0);
                List<String> tempList1 = padCandidates(tempList);
                // Joins the first five transliterations, e.g. ["ab","x","y"] is padded to
                // ["ab","x","y","","",""] and gives "x,y,,,".
                String wordlist = tempList1.get(1) + "," + tempList1.get(2) + "," + tempList1.get(3) + "," + tempList1.get(4) + "," + tempList1.get(5);
                romanDictionary.insertWord(id + 1, 0, tempList1.get(1), wordlist, latinWord.toLowerCase());
                // One entry of the form {"latin":["a","b","c","d","e"]}, keyed by the lower-cased
                // source word.
                String json = "{\"" + latinWord.toLowerCase() + "\":[\"" + tempList1.get(1) + "\",\"" + tempList1.get(2) + "\",\"" + tempList1.get(3) + "\",\"" + tempList1.get(4) + "\",\"" + tempList1.get(5) + "\"]}";
                runInBackground(json);

                romanDictionary.close();
                cursor.close();
            }

        } catch (JSONException | IndexOutOfBoundsException ex) {
        }
    }


    /**
     * The save runs on its own thread, but join makes the caller wait until it ends; an
     * interrupted wait is ignored.
     */
    public void runInBackground(final String text) {
        Thread saver = new Thread(new SaveWordRunnable(this, text));
        saver.start();
        try {
            saver.join();
        } catch (InterruptedException ex) {

        }

    }

    /**
     * Applies a transliteration response for the word just typed. When composing is true, the word
     * before the last separator is replaced in place and the roman dictionary entry is updated.
     * When it is false, the result is committed only while running is set, and a new urdu
     * dictionary entry with id maxId + 1 is inserted. The boolean parameter hides the composing field,
     * which is why the field is reached through this.
     */
    public void parseAndCommit(String jsonPacket, InputConnection connection, boolean composing, int maxId) {

        try {
            JSONObject mainObj = new JSONObject(jsonPacket);
            JSONObject jsonObject = new JSONObject(
                    mainObj.getString("responseData"));
            JSONArray jsonArray = jsonObject
                    .getJSONArray("transliterations");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject entry = jsonArray.getJSONObject(i);
                JSONArray arr = entry.getJSONArray("transliteratedWords");
                transliteratedWord = arr.getString(0);

                String latinWord = entry.getString("sourceWord");

                // Rebuilt as source word followed by the transliterations, and the composing field
                // is emptied because the result replaces that word.
                suggestions.clear();
                suggestions.add(latinWord);
                for (int j = 0; j < arr.length(); j++) {
                    suggestions.add(arr.getString(j));
                }
                this.composing.setLength(0);

                if (composing) {
                    int cursorPos;
                    int end;
                    CharSequence text = connection.getExtractedText(new ExtractedTextRequest(), 0).text;
                    int selectionStart = connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                    int textLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();

                    // With the cursor at the end, the region starts the suggestion's length before
                    // the last separator, e.g. "ab WXYZ " with separator ' ' at 7 and a 4-char
                    // suggestion gives 3 to 8.
                    if (textLength == selectionStart) {
                        int cursorPos1 = text.toString().lastIndexOf(lastTypedChar);
                        cursorPos = cursorPos1 - suggestions.get(1).length();
                        end = text.toString().length();

                    } else {
                        cursorPos = selectionStart - (suggestions.get(1).length() + 1);
                        end = selectionStart;

                    }

                    // The batch makes the region change and the replacement one edit; the region
                    // is replaced by the suggestion plus its separator and then fixed in place.
                    connection.beginBatchEdit();
                    connection.setComposingRegion(cursorPos, end);
                    connection.setComposingText(suggestions.get(1) + "" + lastTypedChar, 1);
                    connection.finishComposingText();
                    connection.endBatchEdit();
                    CharSequence newText = connection.getExtractedText(new ExtractedTextRequest(), 0).text;
                    int newSelectionStart = connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                    int newTextLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();
                    // The placed word's range is recorded so a later tap in the strip can swap it
                    // for another candidate.
                    if (newTextLength == newSelectionStart) {

                        composingStart = newText.length() - (suggestions.get(1).length() + 1);
                        composingEnd = newText.length();

                    } else {
                        composingStart = selectionStart - (suggestions.get(1).length() + 1);
                        composingEnd = composingStart + suggestions.get(1).length();
                        suggestionAtEnd = true;
                    }

                } else {
                    // Results arriving after the fetch was cancelled are dropped here. commitText
                    // replaces the composing word and its separator with the prefix and the
                    // suggestion.
                    if (running) {

                        connection.commitText(pendingPrefix + suggestions.get(1), 1);

                        CharSequence text = connection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        InputConnection ic = getCurrentInputConnection();
                        ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
                        int start = 0, end = 0;
                        int selectionStart = extracted.selectionStart;
                        int textLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();
                        // The region is set back on the suggestion just committed, e.g. text "ab
                        // WXYZ" (7) with 4 chars gives start 4, then 3 after the decrement, end 7,
                        // so that word gets its separator appended.
                        if (textLength == selectionStart) {
                            start = text.length() - (suggestions.get(1).length() - 1);
                            end = text.length();

                        } else {
                            start = selectionStart - (suggestions.get(1).length() - 1);
                            end = suggestions.get(1).length() + (start - 1);

                        }

                        connection.beginBatchEdit();
                        start = start - 1;
                        connection.setComposingRegion(start, end);
                        connection.setComposingText(suggestions.get(1) + "" + lastTypedChar, 1);
                        connection.finishComposingText();
                        connection.endBatchEdit();

                        // Only one reloadCommitted chain starts at a time; reloadCommitted clears
                        // the flag when no Latin word is left.
                        if (!transliterationPending) {
                            transliterationPending = true;


                            reloadCommitted();
                        }

                        CharSequence newText = connection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        int newSelectionStart = ic.getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                        int newTextLength = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();
                        if (newTextLength == newSelectionStart) {

                            composingStart = newText.length() - suggestions.get(1).length() - 1;
                            composingEnd = newText.length();

                        } else {
                            composingStart = extracted.selectionStart - suggestions.get(1).length();
                            composingEnd = composingStart + suggestions.get(1).length();
                            suggestionAtEnd = true;
                        }

                    }
                }

                // The fetch is done, so the loading animation is stopped before the real
                // candidates are shown.
                fetching = false;
                fetchTask.cancel(true);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                candidateView.clear();
                // The strip is filled only while the keyboard is visible.
                if (keyboardView.isShown()) {

                    showCandidates(suggestions, false, true);
                }

                List<String> tempList1 = padCandidates(suggestions);

                String wordlist = tempList1.get(1) + "," + tempList1.get(2) + "," + tempList1.get(3) + "," + tempList1.get(4) + "," + tempList1.get(5);
                // A fresh result is stored as a new Urdu dictionary entry at maxId + 1; a Re-fresh
                // result updates the existing roman dictionary entry instead.
                if (!composing)
                    urduDictionary.insertWord(maxId + 1, 0, tempList1.get(1), wordlist, latinWord.toLowerCase());
                else
                    romanDictionary.updateWord(tempList1.get(1), wordlist, latinWord.toLowerCase());
                String json = "{\"" + latinWord.toLowerCase() + "\":[\"" + tempList1.get(1) + "\",\"" + tempList1.get(2) + "\",\"" + tempList1.get(3) + "\",\"" + tempList1.get(4) + "\",\"" + tempList1.get(5) + "\"]}";
                runInBackground(json);

                romanDictionary.close();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            fetchTask.cancel(true);
            running = false;
            transliterationThread.interrupt();
        } catch (NullPointerException e) {
            fetchTask.cancel(true);
            running = false;
            transliterationThread.interrupt();
        } catch (IndexOutOfBoundsException ex) {
        }

    }

    public void reloadCommitted() {
        // Text from committedWords is removed before splitting so words typed with roman off are
        // not sent.
        String text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
        for (int i = 0; i < committedWords.size(); i++) {
            try {
                text = text.replace(committedWords.get(i), "");
            } catch (IndexOutOfBoundsException ex) {
            }
        }
        // Splits the remaining text at spaces and punctuation
        String[] words = text.split("[- \\:\\;$\\'&*~\"\u061f\u060c.\\,@\\|\u00a1\u2022\u00b0`\u00b4{\\}\u00b1\u00d7\u00f7\\(\\)\\[\\]_+=!?\u06d4/]");
        String latinWord = "";
        // The first piece made only of ASCII letters and digits is taken; an empty piece also
        // passes that test and leads to no request.
        for (int i = 0; i < words.length; i++) {
            if (isLatinWord(words[i])) {
                latinWord = words[i];
                break;
            }
        }
        if (!latinWord.equals("")) {
            // The endpoint comes from the system property easyurdu.server.transliteration, or the
            // built-in address when it is not set, with the word in the q parameter.
            transliterationUrl = System.getProperty("easyurdu.server.transliteration", "https://www.google.com/uds/Gtransliterate")
                    + "?langpair=en%7Cur&q="
                    + latinWord
                    + "&key=notsupplied&v=1.0&nocache=1355671585459";
            requestReady = true;
            urlThread = new UrlFetchThread(this, transliterationUrl);
            urlThread.start();
        } else {
            // No Latin word left, so the chain ends and the next word commit may start a new one.
            transliterationPending = false;
        }
    }

    boolean transliterationSuggestions = true;

    private void updateSuggestions(InputConnection ic, boolean copy) {

        // Only words of 1 to 24 chars are looked up; an empty or longer word is committed as
        // typed.
        if (composing.length() > 0 && composing.length() < 25) {
            candidateView.setVisibility(View.VISIBLE);

            if (romanMode) {
                romanDictionary.open();

                // copy true comes from Re-fresh and skips both local lookups, so the word always
                // goes to the network.
                if (!copy) {
                    currentCursor = romanDictionary.findWord(composing
                            .toString().toLowerCase());
                    if (currentCursor != null) {
                        currentCursor.moveToFirst();
                        romanCount = currentCursor.getCount();
                    }
                } else {
                    romanCount = 0;
                }

                // The urdu dictionary's highest stored id is passed to the transliteration thread,
                // which uses it to insert the new word there at the next id.
                Cursor modifiedCursor = urduDictionary.getLastIdCursor();
                // maxId stays 0 when the dictionary returns no cursor.
                int maxId = 0;
                if (modifiedCursor == null) {
                    maxId = 0;
                } else {
                    modifiedCursor.moveToFirst();
                    maxId = modifiedCursor.getInt(0);
                    modifiedCursor.close();
                }

                if (romanCount <= 0) {
                    urduDictionary.open();

                    if (!copy) {
                        currentCursor = urduDictionary.findWord(composing.toString().toLowerCase());
                        if (currentCursor != null) {
                            currentCursor.moveToFirst();
                            urduCount = currentCursor.getCount();
                        }
                    } else {
                        urduCount = 0;
                    }
                }

                // A roman dictionary hit fills the list as typed word, first column, then the
                // comma-separated values of later columns from the second onward, e.g. columns "X"
                // and "X,Y,Z" give [typed, X, Y, Z].
                if (romanCount > 0) {
                    try {
                        Cursor dictionary = null;
                        if (!directMode) {
                            suggestions.clear();
                            dictionary = romanDictionary
                                    .getTranslations(composing.toString().toLowerCase());
                            dictionary.moveToFirst();
                            String[] strColumnNames = dictionary
                                    .getColumnNames();
                            suggestions.add(composing.toString());
                            for (int col = 0; col < strColumnNames.length; col++) {

                                if (col == 0) {
                                    suggestions.add(dictionary
                                            .getString(dictionary
                                                    .getColumnIndex(strColumnNames[col])));
                                } else {
                                    String cols = dictionary
                                            .getString(dictionary
                                                    .getColumnIndex(strColumnNames[col]));

                                    String[] strColumnValues = cols.split(",");
                                    for (int i = 1; i < strColumnValues.length; i++) {
                                        suggestions
                                                .add(strColumnValues[i]);
                                    }

                                }

                            }
                            // Committing replaces the composing word with the first translation.
                            ic.commitText(suggestions.get(1), 1);
                            lastLength = suggestions.get(1).length();
                            spaceInserted = false;
                            // Unless a chain is already pending, this also starts transliteration
                            // of any other Latin word still in the field.
                            if (!transliterationPending) {
                                reloadCommitted();
                            }

                            ExtractedText extracted1 = ic.getExtractedText(new ExtractedTextRequest(), 0);
                            CharSequence text = extracted1.text;
                            int cursor = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                            int textlen = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();

                            // The range records the committed word; at the end of the text
                            // composingEnd is one past it to cover the separator about to be
                            // typed, e.g. length 10 with a 4-char word gives 6 to 11.
                            if (textlen == cursor) {
                                composingStart = text.length();
                                composingStart = composingStart - (suggestions.get(1).length());
                                composingEnd = text.length() + 1;
                            } else {
                                composingStart = cursor - suggestions.get(1).length();
                                composingEnd = composingStart + suggestions.get(1).length();
                                suggestionAtEnd = false;
                            }


                        }

                        // With direct mode or prediction on, next-word suggestions replace this
                        // list through the lookup thread; otherwise the translations themselves
                        // are shown.
                        if (lookupThread != null && lookupThread.isAlive()) {
                            lookupThread.interrupt();
                        }

                        if (directMode) {
                            startLookupThread(suggestions.get(1));
                        } else if (preferences.isPredictionEnabled()) {
                            startLookupThread(suggestions.get(1));
                        } else {

                            showCandidates(suggestions, false, false);
                        }
                        // The catches below swallow every exception from this block, so a failed
                        // lookup leaves the list partly built and the strip unchanged.
                        dictionary.close();
                        currentCursor.close();
                        romanDictionary.close();
                    } catch (IndexOutOfBoundsException ex) {
                    } catch(Exception ex){

                    }

                } else if (romanCount <= 0 && urduCount > 0) {
                    // Same as the roman branch, using the Urdu dictionary's entries.
                    try {
                        Cursor dictionary = null;
                        if (!directMode) {
                            suggestions.clear();
                            dictionary = urduDictionary
                                    .getTranslations(composing.toString().toLowerCase());

                            dictionary.moveToFirst();
                            String[] strColumnNames = dictionary
                                    .getColumnNames();
                            suggestions.add(composing.toString());
                            for (int col = 0; col < strColumnNames.length; col++) {

                                if (col == 0) {
                                    suggestions.add(dictionary
                                            .getString(dictionary
                                                    .getColumnIndex(strColumnNames[col])));
                                } else {
                                    String cols = dictionary
                                            .getString(dictionary
                                                    .getColumnIndex(strColumnNames[col]));

                                    String[] strColumnValues = cols.split(",");
                                    for (int i = 1; i < strColumnValues.length; i++) {
                                        suggestions
                                                .add(strColumnValues[i]);
                                    }

                                }

                            }

                            ic.commitText(suggestions.get(1), 1);
                            lastLength = suggestions.get(1).length();
                            spaceInserted = false;
                            if (!transliterationPending) {
                                reloadCommitted();
                            }

                            ExtractedText extracted1 = ic.getExtractedText(new ExtractedTextRequest(), 0);
                            CharSequence text = extracted1.text;
                            int cursor = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                            int textlen = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();
                            if (textlen == cursor) {
                                composingStart = text.length();
                                composingStart = composingStart - (suggestions.get(1).length());
                                composingEnd = text.length() + 1;
                            } else {
                                composingStart = cursor - suggestions.get(1).length();
                                composingEnd = composingStart + suggestions.get(1).length();
                                suggestionAtEnd = false;
                            }
                        }

                        if (lookupThread != null && lookupThread.isAlive()) {
                            lookupThread.interrupt();
                        }

                        if (directMode) {
                            startLookupThread(suggestions.get(1));
                        } else if (preferences.isPredictionEnabled()) {
                            startLookupThread(suggestions.get(1));
                        } else {

                            showCandidates(suggestions, false, false);
                        }
                        dictionary.close();
                        currentCursor.close();
                        urduDictionary.close();
                    } catch (IndexOutOfBoundsException ex) {
                    } catch(Exception ex){

                    }

                } else if (isNetworkAvailable() && urduCount <= 0)

                {
                    // Separators at the start of the word are moved into pendingPrefix, e.g. two
                    // separators followed by "ab" give those two chars as prefix and "ab" as the
                    // word sent.
                    pendingPrefix = "";
                    char arr[] = composing.toString().toCharArray();
                    if (wordSeparators.contains(String.valueOf(arr[0]))) {
                        for (int i = 0; i < arr.length; i++) {
                            if (wordSeparators.contains(String.valueOf(arr[i])))
                                pendingPrefix = pendingPrefix + arr[i];

                            if (!wordSeparators.contains(String.valueOf(arr[i]))) {
                                wordToTransliterate = composing.toString().substring(i, composing.length());
                                break;
                            }
                        }
                    } else {
                        wordToTransliterate = composing.toString();
                    }
                    // "Loading" is shown while the animation runs; pickCandidate ignores taps on
                    // these placeholder entries.
                    fetching = true;
                    candidates = new ArrayList<>();
                    candidates.add("Loading");
                    showCandidates(candidates, false, false);

                    fetchTask = new LoadingAnimationTask(this);
                    fetchTask.execute();
                    timeoutTimer = null;

                    // The old range is cleared so nothing stale is replaced before the reply
                    // arrives.
                    composingStart = 0;
                    composingEnd = 0;
                    suggestions.clear();
                    // Set before the thread starts so parseAndCommit will commit its result unless
                    // a later key clears it.
                    running = true;

                    requestUrl = System.getProperty("easyurdu.server.transliteration", "https://www.google.com/uds/Gtransliterate")
                            + "?langpair=en%7Cur&q="
                            + wordToTransliterate
                            + "&key=notsupplied&v=1.0&nocache=1355671585459";

                    transliterationThread = new TransliterationThread(this, requestUrl, ic, maxId, copy);
                    transliterationThread.start();
                    // Ten seconds in total, ticking every second.
                    timeoutTimer = new TransliterationTimer(this, 10000, 1000);
                    timeoutTimer.start();


                } else if (!isNetworkAvailable()) {
                    suggestions.clear();
                    suggestions.add("Internet Connectivity not available");
                    suggestions.add("Re-try");
                    showCandidates(suggestions, false, false);

                }
            }
            // Kept so pickCandidate writes through the same connection.
            lastConnection = ic;

        } else {

            getCurrentInputConnection().finishComposingText();
            composing.setLength(0);
        }

    }


    /**
     * Letters and digits from the ASCII range only; the empty string also matches because of the *
     * quantifier.
     */
    public boolean isLatinWord(String str) {
        return str.matches("^[a-zA-Z0-9]*$");
    }

    public void pickCandidate(int index, boolean copy) {
        ExtractedText extracted = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);

        try {
            String currentSuggestion = suggestions.get(index);
            lastConnection = getCurrentInputConnection();

            // Status entries such as the loading, offline and retry texts are not inserted as
            // words.
            if (!currentSuggestion.equals("Re-fresh")
                    && !currentSuggestion.contains("Internet")
                    && !currentSuggestion.contains("Connection")
                    && !currentSuggestion.equals("Re-try")
                    && !currentSuggestion.contains("Loading")
                    && !currentSuggestion.contains("Loading.")
                    && !currentSuggestion.contains("Loading..")
                    && !currentSuggestion.contains("Loading...")) {
                if (!copy) {
                    // While a word is composing, its range is worked out from composing: the whole
                    // field when they are equal, the tail of the text when the cursor is at the
                    // end, or the span just before the cursor otherwise.
                    if (composing.length() > 0) {

                        if (extracted.selectionStart == extracted.text.length()) {
                            if (composing.length() == extracted.text.length()) {
                                composingStart = 0;
                                composingEnd = composing.length();
                            } else {
                                composingStart = extracted.text.length() - composing.length();
                                composingEnd = extracted.text.length();
                            }
                        } else {
                            composingStart = extracted.selectionStart - composing.length();
                            composingEnd = extracted.selectionStart;

                        }

                    }
                    // The word is committed and then re-marked as the composing region, so
                    // setComposingText below swaps it for the chosen candidate.
                    lastConnection.finishComposingText();
                    composing.setLength(0);

                    lastConnection.beginBatchEdit();
                    lastConnection.setComposingRegion(composingStart, composingEnd);
                    CharSequence seq1 = lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                    int cursor = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).selectionStart;

                    int textlen = lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text.length();
                    // At the end of the text the candidate gets lastTypedChar after it. Mid-text
                    // it goes in alone, because the separator after it is already there.
                    if (textlen == cursor) {

                        lastConnection.setComposingText(suggestions.get(index) + "" + lastTypedChar, 2);
                        composingEnd = lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text.length();
                    } else if (lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text.length() > cursor
                            && suggestionAtEnd == false) {
                        lastConnection.setComposingText(suggestions.get(index), 2);
                        CharSequence seq2 = lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        composingEnd = composingStart + suggestions.get(index).length();

                    } else if (lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text.length() > cursor
                            && suggestionAtEnd == true) {
                        lastConnection.setComposingText(suggestions.get(index), 2);
                        CharSequence seq2 = lastConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        composingEnd = composingStart + suggestions.get(index).length();

                    }

                    getCurrentInputConnection().finishComposingText();
                    getCurrentInputConnection().endBatchEdit();
                } else {
                    // In the copy path a candidate at the end is committed with a trailing space,
                    // and its range is recorded for the next tap.
                    if (extracted.selectionStart == extracted.text.length()) {
                        getCurrentInputConnection().commitText(suggestions.get(index)
                                + " ", 1);
                        CandidateView.showingNextWords = false;
                        composingEnd = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.length();
                        composingStart = composingEnd - ((suggestions.get(index)).length()) - 1;
                    } else if (extracted.selectionStart != extracted.text.length()) {
                        // Mid-text, the previous pick is replaced: the last length, or the stored
                        // length after an earlier pick, plus one space, e.g. cursor 12 and length
                        // 4 give 7 to 12.
                        if (spaceInserted)
                            lastLength = preferences.getSpaceLength();

                        composingEnd = extracted.selectionStart;
                        composingStart = extracted.selectionStart - lastLength - 1;

                        getCurrentInputConnection().beginBatchEdit();
                        getCurrentInputConnection().setComposingRegion(composingStart, composingEnd);
                        getCurrentInputConnection().setComposingText(suggestions.get(index) + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                        getCurrentInputConnection().endBatchEdit();

                        composingEnd = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).selectionStart;
                        composingStart = composingEnd - ((suggestions.get(index)).length()) - 1;
                        // The pick's length is saved so the next tap replaces exactly this word
                        // and its space.
                        preferences.setSpaceLength(suggestions.get(index).length());
                        spaceInserted = true;
                    }
                }

                // With direct mode or prediction on, the strip switches to next-word suggestions
                // for the picked word.
                if (directMode || preferences.isPredictionEnabled()) {
                    candidateView.clear();
                    candidateView.removeAllViewsInLayout();
                    if (lookupThread != null && lookupThread.isAlive()) {
                        lookupThread.interrupt();
                    }
                    startLookupThread(suggestions.get(index));
                } else {

                    showCandidates(suggestions, false, false);
                }

            } else if (currentSuggestion.equals("Re-fresh")) {
                composing.setLength(0);
                if (suggestions.size() > 2) {
                    composing.append(suggestions.get(0));
                    updateSuggestions(getCurrentInputConnection(), true);
                } else {
                    composing.append(preferences.getLastWord());
                    updateSuggestions(getCurrentInputConnection(), false);
                }

            } else if (currentSuggestion.equals("Re-try")) {
                updateSuggestions(getCurrentInputConnection(), false);
            }

        } catch (IndexOutOfBoundsException ex) {

        }
    }


    /**
     * Fills the strip from the Urdu dictionary for the current prefix, using the same list layout
     * as updateSuggestions; the field is not changed.
     */
    private void showUrduCandidates(String entity) {
        urduDictionary.open();

        urduCursor = urduDictionary.findWord(entity.toLowerCase());
        try {

            if (urduCursor != null) {
                suggestions.clear();

                Cursor dictionary = urduDictionary.getTranslations(entity.toLowerCase());

                dictionary.moveToFirst();
                String[] strColumnNames = dictionary.getColumnNames();
                suggestions.add(composing.toString());
                for (int col = 0; col < strColumnNames.length; col++) {

                    if (col == 0) {
                        suggestions.add(dictionary.getString(dictionary
                                .getColumnIndex(strColumnNames[col])));
                    } else {
                        String cols = dictionary.getString(dictionary
                                .getColumnIndex(strColumnNames[col]));
                        // Split the columns by commas and add the broken up
                        // strings as separate suggestions
                        String[] strColumnValues = cols.split(",");
                        for (int i = 1; i < strColumnValues.length; i++) {
                            suggestions.add(strColumnValues[i]);
                        }
                    }
                }

                // The strip is filled only while the keyboard is on screen.
                if (keyboardView.isShown()) {

                    showCandidates(suggestions, false, false);
                }
            }
        } catch (IndexOutOfBoundsException e) {

        }

    }

    /**
     * Each row's first column becomes one suggestion. No rows leaves the list empty but the strip
     * as it was; typedWordValid is passed as true.
     */
    public void showUserCandidates(String entity) {
        userDictionary.open();

        try {
            Cursor userCursor = userDictionary.findWords(entity);

            if (userCursor != null) {
                suggestions.clear();
                userCursor.moveToFirst();
                if (userCursor.getCount() == 0) {

                } else {
                    for (int i = 0; i < userCursor.getCount(); i++) {

                        suggestions
                                .add(userCursor.getString(userCursor
                                        .getColumnIndex(userCursor
                                                .getColumnNames()[0])));
                        userCursor.moveToNext();
                    }
                    showCandidates(suggestions, true, false);
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {

        }

    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // Ads turned off after the view was built: the banner is destroyed and its space taken
        // away.
        if (preferences.isAdsRemoved()) {
            if (adView != null)
                adView.destroy();
            adContainer.setVisibility(View.GONE);
        }
        // Each time the window is shown it starts with no composing word.
        if (composing.length() != 0) {
            composing.setLength(0);
        }
    }
}
