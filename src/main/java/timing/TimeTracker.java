/*
 * Measures time passed since construction using System.nanoTime and reports it in the chosen
 * TimeUnit.
 */
package timing;

import java.util.concurrent.TimeUnit;

/** Remembers when it was made and reports time passed since then in its unit. */
public final class TimeTracker {
    public final TimeUnit unit;
    public final long startNanos;

    public TimeTracker(TimeUnit unit) {
        this.unit = unit;
        this.startNanos = System.nanoTime();
    }

    /** Whole units passed since this tracker was made. */
    public long elapsed() {
        // convert truncates: 1,999,999 ns in MILLISECONDS gives 1.
        return this.unit.convert(System.nanoTime() - this.startNanos, TimeUnit.NANOSECONDS);
    }
}
