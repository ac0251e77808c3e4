package com.zenlator.editor.common;

/**
 * Request codes of the editor's activity results.
 */
public final class RequestCodes {
    /**
     * Each code must differ from every other request code the same activity handles, or results
     * are mixed up.
     */
    public static final int FIREBASE_AUTHENTICATION = 2001;
    public static final int AUTHENTICATION_ACTIVITY = 2002;
    public static final int TEMPLATE_LIST = 2003;

    private RequestCodes() {
    }
}
