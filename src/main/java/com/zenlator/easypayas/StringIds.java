package com.zenlator.easypayas;

/** The screens' string ids: R under another name. */
public final class StringIds {
    /**
     * The payment server's default base address.
     */
    public static final int app_url = R.string.app_url;
    public static final int ExpiryDate = R.string.ExpiryDate;
}
