/*
 * Holds one long value, readable only within this package.
 */
package app.store;

public final class Marker {
    final long value;

    Marker(long value) {
        this.value = value;
    }
}
