/*
 * Three named Symbol markers: an encoded null, a not-yet-set value, and completion.
 */
package app.flow;

import app.internal.Symbol;

public abstract class FlowSymbols {
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_MARKER = new Symbol("DONE");
}
