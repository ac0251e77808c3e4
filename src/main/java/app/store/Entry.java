/*
 * A string key paired with a long timestamp, both visible only in this package.
 */
package app.store;

public final class Entry {
    final String key;
    final long timestamp;

    Entry(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
