/*
 * Builds the voice input handler: a VoiceRecognizer returned as a VoiceInputCallback, wired to the
 * given input logic, suggestion strip, context and keyboard.
 */
package voice;

import android.content.Context;

import com.android.inputmethod.keyboard.y_2;
import com.android.inputmethod.latin.inputlogic.InputLogic;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;

public abstract class VoiceRecognizerFactory {
    public static VoiceInputCallback create(InputLogic inputLogic, SuggestionStripView suggestionView, Context appContext, y_2 keyboardView) {
        return new VoiceRecognizer(inputLogic, suggestionView, appContext, keyboardView);
    }
}
