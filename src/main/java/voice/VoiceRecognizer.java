/*
 * Turns speech into keyboard input. startRecognition checks the microphone permission, then
 * toggleListening builds a fresh SpeechRecognizer and starts or stops it, and this object receives
 * its listener callbacks. On results, the first match is committed directly when LatinIME.H is
 * set; otherwise it goes through TranslateTask, which fetches a translation over HTTP off the main
 * thread and commits it in onPostExecute. The listening flag links these steps: a successful start
 * sets it, and stop, error, commit and the end of translation clear it. appContext and the
 * permission-denial count are static, so every instance shares them.
 */
package voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.y_2;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.inputlogic.InputLogic;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import permissions.PermissionRequester;

public class VoiceRecognizer
        implements VoiceInputCallback, RecognitionListener, PermissionRequester.PermissionCallback {

    private static PermissionRequester.PermissionCallback permissionCallback;
    /**
     * Static but assigned in each constructor, so the latest instance's context is the one used
     * everywhere, including by the static openAppPermissionSettings.
     */
    public static Context appContext;
    /**
     * Counts denials across all instances and is never reset in this class.
     */
    private static int permissionDeniedCount;
    private SpeechRecognizer speechRecognizer = null;
    /**
     * Chooses whether toggleListening starts or stops. It is true from a successful startListening
     * until a stop, error, commit or the end of translation.
     */
    private Boolean listening = false;
    private Intent recognizerIntent;
    private String tag = "VR_Activity";
    private InputLogic inputLogic;
    private SuggestionStripView suggestionView;
    private y_2 keyboardView;
    /**
     * Holds the last committed text, with line separators removed and one trailing space added.
     */
    public String recognizedText = "";

    /**
     * Base request URL, chosen again on each startTranslationTask call; the encoded text is
     * appended after its trailing q=.
     */
    public static String translateUrl;

    public VoiceRecognizer(InputLogic inputLogic, SuggestionStripView suggestionView, Context appContext, y_2 keyboardView) {
        this.inputLogic = inputLogic;
        this.suggestionView = suggestionView;
        this.appContext = appContext;
        this.keyboardView = keyboardView;
    }

    /**
     * Picks the target language from LatinIME.H (ur when set, en otherwise; the source is hi in
     * both) and URL-encodes the text as UTF-8. It then starts TranslateTask with the full URL and
     * passes a status string to suggestionView.x while the task runs.
     */
    private void startTranslationTask(final String str) {

        if (LatinIME.H) {
            translateUrl = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=hi&tl=ur&dt=t&ie=utf-8&oe=utf-8&nocache=1355671585459&q=";
        } else {
            translateUrl = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=hi&tl=en&dt=t&ie=utf-8&oe=utf-8&nocache=1355671585459&q=";
        }

        String encodedPart = "";
        try {
            // Spaces become '+', so "hello world" is sent as "hello+world". If encoding throws,
            // encodedPart stays empty and the request goes out with an empty query.
            encodedPart = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String urlWithQuery = translateUrl + encodedPart;
        new TranslateTask(urlWithQuery).execute("");

        if (LatinIME.H) {
            suggestionView.x("آواز تبدیل کرنے کی کوشش..");
        } else {
            suggestionView.x("Recognizing Voice Speech.");
        }

    }

    /**
     * Maps a SpeechRecognizer error code to Urdu text when LatinIME.H is set, or to English
     * otherwise; unknown codes take the default message. For the permissions error the lookup also
     * opens the app-details settings of a fixed package, as a side effect.
     */
    public static String getErrorMessage(int errorCode) {
        String message;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = LatinIME.H ? "آڈیو کی شناخت میں غلطی" : "Audio recording error";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                message = LatinIME.H ? "کلائنٹ کی طرف سے خرابی" : "Client side error";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = LatinIME.H ? "ناکافی صارف کی اجازت" : "Insufficient permissions";
                String packageName = "com.google.android.googlequicksearchbox";
                openAppPermissionSettings(packageName);
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = LatinIME.H ? "نیٹ ورک خرابی" : "Network error";
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = LatinIME.H ? "نیٹ ورک ٹائم آؤٹ" : "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                message = LatinIME.H ? "کوئی آواز نہیں" : "No match";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = LatinIME.H ? "شناختی سروس مصروف ہے" : "Recognition Service busy";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                message = LatinIME.H ? "انٹرنیٹ کنکشن دستیاب نہیں ہے" : "No Internet Connection";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = LatinIME.H ? "کوئی تقریر ان پٹ نہیں" : "No speech input";
                break;

            default:
                message = LatinIME.H ? "سمجھ نہیں آیا، براہ کرم دوبارہ کوشش کریں." : "Didn't understand, please try again.";
                break;
        }
        return message;
    }

    /**
     * Runs a blocking GET on the given URL, parses the reply as nested JSON arrays and returns
     * element [0][0][0]. For example, [[["x","y"]]] gives "x". JSON and read errors are printed
     * and leave the result empty, and the blocking call needs a background thread, which
     * TranslateTask provides.
     */
    private String translateFromService(String str) {
        String translatedUrduText = "";

        try {
            str = str.toString();
            String url = str.trim();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            str = response.body().string();
            // The first segment of the first sentence holds the translated text
            JSONArray reply = new JSONArray(str);
            JSONArray segments = reply.getJSONArray(0).getJSONArray(0);
            translatedUrduText = segments.getString(0);

            // Joins the segments with trailing commas, so ["a","b"] gives "a,b,"; the returned
            // value comes only from the first segment.
            str = "";
            for (int i = 0; i < segments.length(); i++) {
                str =
                        str + segments.getString(i) + ",";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return translatedUrduText;
    }

    private void toggleListening() {
        // A new recognizer and intent are built for each start; stop goes to the recognizer that
        // is listening.
        if (!listening) {
            setUpRecognizer();
            try {
                speechRecognizer.startListening(recognizerIntent);
                listening = true;
            } catch (Exception e) {
                // Recognizer could not start; stays not listening
            }
        } else {
            speechRecognizer.stopListening();
            listening = false;
        }
    }

    /**
     * Returns true at the first code point in 0x900–0x97F, the Unicode Devanagari block; "abc" and
     * an empty string both give false.
     */
    private Boolean containsHindi(String value) {
        boolean containsHi = false;
        int i = 0;

        while (i < Character.codePointCount(value, 0, value.length())) {
            int codePoint = value.codePointAt(i);
            if ((codePoint >= 0x900 && codePoint <= 0x97F)) {
                containsHi = true;
                break;
            }
            i++;
        }
        return containsHi;
    }

    /**
     * Opens the system app-details screen for the given package and shows a short toast. NEW_TASK
     * is needed because a non-activity context can only start an activity with that flag.
     */
    private static void openAppPermissionSettings(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", packageName, null));
        appContext.startActivity(intent);

        Toast.makeText(appContext, "Allow microphone permissions", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startRecognition() {
        permissionCallback = this;
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            toggleListening();
        } else {
            // Without the permission, listening waits until onPermissionResult is called with a
            // grant, which then runs toggleListening.
            PermissionRequester.from(appContext).request(this, null, Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void onPermissionResult(boolean isGranted) {

        // Allow permissions
        if (isGranted) {
            toggleListening();
        } else {
            // With the pre-increment, the first two denials do nothing, and the third and every
            // later one opens the settings of a fixed package.
            if (++permissionDeniedCount > 2) {
                String packageName = "com.zenlator.easyurdu";
                openAppPermissionSettings(packageName);
            }
        }
    }

    /**
     * Writes recognised text: if it has a Devanagari code point, an empty string goes to
     * inputLogic.k.k. Otherwise, when LatinIME.i0 is set, the text replaces y_2.I0's content with
     * the cursor moved to the end, or it goes to inputLogic.k.k with its length. On a "\n"
     * platform, "hi\nthere" becomes "hithere ".
     */
    void commitResult(String str) {
        try {
            recognizedText = str.replaceAll(System.lineSeparator(), "");

            recognizedText = recognizedText + " ";

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (containsHindi(recognizedText)) {
            inputLogic.k.k("", 1, 0);
        } else {
            if (LatinIME.i0) {
                y_2.I0.setText(recognizedText);
                y_2.I0.setSelection(recognizedText.length());
            } else {
                inputLogic.k.k(recognizedText, 1, recognizedText.length());
            }

        }

        listening = false;
    }

    /**
     * Rounds rmsdB up and draws one dot plus two per unit: 2.3 rounds to 3, giving 7 dots. Zero or
     * negative levels give a single dot.
     */
    String buildVolumeBar(float rmsdB) {
        int count = (int) Math.ceil(rmsdB);
        String bar = "•";
        for (int i = 0; i < count; i++) {
            bar += "••";
        }

        return bar;
    }

    /**
     * Builds a new recognizer with this object as listener, plus a free-form intent asking for one
     * result in ur-PK when LatinIME.H is set or hi-IN otherwise. It runs on every start, so both
     * fields are replaced each time.
     */
    public void setUpRecognizer() {
        String language;
        if (LatinIME.H) {
            language = "ur-PK";
        } else {
            language = "hi-IN";
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext);
        speechRecognizer.setRecognitionListener(this);

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, language);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, appContext.getString(2132017758));
        recognizerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        suggestionView.x("");

    }

    /**
     * Resets listening so the next toggle starts a new session instead of calling stopListening.
     */
    @Override
    public void onError(int error) {
        String str = getErrorMessage(error);
        suggestionView.x(str);
        listening = false;

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    /**
     * Uses only the first match. With LatinIME.H set it is committed at once; otherwise
     * translation starts and listening stays true until TranslateTask finishes. The recognizer is
     * destroyed either way, which is why each start calls setUpRecognizer.
     */
    @Override
    public void onResults(Bundle results) {

        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (LatinIME.H) {
            if (matches.size() > 0) {
                commitResult(matches.get(0));


                suggestionView.x("");
                listening = false;
            }
        } else {
            if (matches.size() > 0) {
                startTranslationTask(matches.get(0));
            }
        }
        speechRecognizer.destroy();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Called repeatedly while listening, so the bar passed to suggestionView.x follows the
        // input level.
        suggestionView.x(buildVolumeBar(rmsdB));
    }

    /**
     * Runs translateFromService on a background thread and commits the result on the main thread
     * in onPostExecute. The URL is fixed at construction, and the execute argument is ignored.
     */
    class TranslateTask extends AsyncTask<String, String, String> {
        private String str;
        private Exception error;

        public TranslateTask(String str) {
            this.str = str;
        }

        /**
         * Any exception is kept in error and becomes a null result, which showResult skips.
         */
        protected String translateInBackground(String... cmds) {
            try {
                String str = translateFromService(this.str);
                return str;
            } catch (Exception ex) {
                this.error = ex;
                return null;
            }
        }

        /**
         * str is null when translation failed; nothing is committed then.
         */
        protected void showResult(String str) {
            if (str != null)
                commitResult(str);
            // This reset runs whether or not anything was committed, so a failed translation still
            // ends the session.
            suggestionView.x("");
            listening = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            return this.translateInBackground(strings);
        }

        @Override
        protected void onPostExecute(String str) {
            this.showResult(str);
        }
    }
}
