/*
 * Exception signalling that no further retry is allowed, optionally wrapping a cause.
 */
package com.zenlator.editor.downloadmanager;

public class RetryError  extends Exception {
    public RetryError() {
        super("Maximum retry exceeded");
    }

    public RetryError(Throwable throwable) {
        super(throwable);
    }
}
