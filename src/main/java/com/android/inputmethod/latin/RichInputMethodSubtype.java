package com.android.inputmethod.latin;

/**
 * The keyboard's language and layout: Urdu, the only one it has.
 */
public class RichInputMethodSubtype {
    /**
     * The one shared instance; "ur" is the only locale created.
     */
    private static final RichInputMethodSubtype DEFAULT = new RichInputMethodSubtype("ur");

    private final String locale;

    /**
     * Private, so DEFAULT is the only instance.
     */
    private RichInputMethodSubtype(String locale) {
        this.locale = locale;
    }

    public static RichInputMethodSubtype getDefaultSubtype() {
        return DEFAULT;
    }

    public String getLocale() {
        return locale;
    }
}
