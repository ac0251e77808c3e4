/*
 * Rethrows the abort unless its owner is the same collector instance, compared by reference.
 */
package app.flow;

import app.collector.FlowCollector;

public abstract class FlowAbortChecks {
    public static final void checkOwner(FlowAbortException flowAbortException, FlowCollector owner) {
        if (flowAbortException.owner != owner) {
            throw flowAbortException;
        }
    }
}
