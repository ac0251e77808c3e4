package com.android.inputmethod.keyboard;

import android.net.Uri;

/**
 * What a panel in place of the keys sends to the keyboard: key presses by code (-5 deletes) and
 * images for the field.
 */
public interface KeyboardActionListener {
    /**
     * A no-op listener to pass instead of null.
     */
    KeyboardActionListener EMPTY_LISTENER = new Adapter();

    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    void onReleaseKey(int primaryCode, boolean withSliding);

    void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

    /** Puts the image at the content Uri into the field. */
    void commitImage(Uri uri, String description);

    /**
     * Every method is empty, so a subclass overrides only what it needs.
     */
    class Adapter implements KeyboardActionListener {
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {
        }

        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void commitImage(Uri uri, String description) {
        }
    }
}
