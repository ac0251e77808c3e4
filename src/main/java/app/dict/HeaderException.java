package app.dict;

/**
 * An exception that gets thrown during header creation if anything is wrong.
 */
public final class HeaderException extends Exception {
    /**
     * Checked, so callers of the FileHeader constructor must handle it.
     */
    public HeaderException(String msg) {
        super(msg);
    }
}
