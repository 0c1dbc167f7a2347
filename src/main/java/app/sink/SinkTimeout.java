/*
 * Deadline check run before sink writes. throwIfReached fails first on interruption and then on a
 * passed deadline, which is set by deadlineNanoTime and stays unset by default.
 */
package app.sink;

import java.io.InterruptedIOException;

/**
 * Time limit for writes to a sink. Without a deadline (the default) writes never time out; only
 * an interrupted thread stops them.
 */
public final class SinkTimeout {
    private boolean hasDeadline;
    private long deadlineNanoTime;

    /** Sets the point in System.nanoTime() after which writes fail. */
    public SinkTimeout deadlineNanoTime(long deadlineNanoTime) {
        // Returns this, so the setter can be chained.
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    /** Fails when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.interrupted()) {
            // Thread.interrupted clears the flag, so it is set again here and callers further up
            // still see the interrupt.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        // Subtracting instead of comparing keeps the test correct when nanoTime wraps around: with
        // a deadline of 100 and a current time of 150, the difference is -50, so the deadline
        // counts as reached.
        if (this.hasDeadline && this.deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
