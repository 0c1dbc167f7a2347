package app.eventloop;

/** Work that waits for a delay to pass and then resumes by running. */
public interface DelayedContinuation extends Runnable {
}
