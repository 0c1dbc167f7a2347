/*
 * Holds one WorkProcessor reference, fixed at construction, for requests that run later.
 */
package work;

import app.work2.WorkProcessor;

/** Gives a queued start request the processor that runs the work. */
public final class WorkContext {
    public final WorkProcessor processor;

    public WorkContext(WorkProcessor processor) {
        this.processor = processor;
    }
}
