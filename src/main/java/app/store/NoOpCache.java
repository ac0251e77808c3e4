/*
 * A cache that stores nothing. Every lookup returns the shared empty entry, getMarker returns the
 * shared empty marker, and all write and removal methods do nothing.
 */
package app.store;

public class NoOpCache {
    /**
     * Both sentinels use Long.MIN_VALUE, below any other long timestamp or marker value.
     */
    static final Entry EMPTY_ENTRY = new Entry("", Long.MIN_VALUE);
    static final Marker EMPTY_MARKER = new Marker(Long.MIN_VALUE);

    protected NoOpCache(Entry entry) {
        // Only the EMPTY_ENTRY instance itself, compared by reference, is accepted; any other
        // entry throws AssertionError.
        if (entry != EMPTY_ENTRY) {
            throw new AssertionError("nope");
        }
    }

    protected Entry lookup(String key, long until) {
        return EMPTY_ENTRY;
    }

    protected void store(String key, Entry value) {
    }

    protected void setMarker(Marker marker) {
    }

    protected Marker getMarker() {
        return EMPTY_MARKER;
    }

    protected void evict(String key) {
    }

    protected void update(String key, Entry value) {
    }

    protected void remove(String key) {
    }

    protected void replace(String key, Entry value) {
    }
}
