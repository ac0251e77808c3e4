/*
 * A CancellationException tagged with the collector that aborted the flow. It skips stack capture
 * by setting an empty stack trace.
 */
package app.flow;

import app.collector.FlowCollector;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so the owner is not kept if the exception is serialized.
     */
    public final transient FlowCollector owner;

    public FlowAbortException(FlowCollector owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
