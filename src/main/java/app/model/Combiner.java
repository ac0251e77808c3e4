/*
 * Declares an identifiable binary function that merges two objects and exposes a Chain.
 */
package app.model;

import app.function.BinaryFunction;

public interface Combiner extends Identifiable, BinaryFunction {

    Object merge(Object o1, Object o2);

    Chain getChain();

    public interface Chain extends Composite, BinaryFunction {
    }

}
