package com.android.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.RichInputMethodSubtype;

/**
 * The keyboard layouts for one field and subtype.
 */
public class KeyboardLayoutSet {
    final EditorInfo editorInfo;
    final RichInputMethodSubtype subtype;

    /**
     * Package-private: other packages build a set through Builder.
     */
    KeyboardLayoutSet(EditorInfo editorInfo, RichInputMethodSubtype subtype) {
        this.editorInfo = editorInfo;
        this.subtype = subtype;
    }

    public static class Builder {
        private final EditorInfo editorInfo;
        /**
         * The default subtype holds until setSubtype is called; a null passed there is kept.
         */
        private RichInputMethodSubtype subtype = RichInputMethodSubtype.getDefaultSubtype();

        public Builder(Context context, EditorInfo editorInfo) {
            // A null EditorInfo becomes an empty one, so a built set never has a null editorInfo.
            this.editorInfo = editorInfo == null ? new EditorInfo() : editorInfo;
        }

        public Builder setSubtype(RichInputMethodSubtype subtype) {
            this.subtype = subtype;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(editorInfo, subtype);
        }
    }
}
