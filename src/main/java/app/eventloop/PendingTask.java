package app.eventloop;

/** A task posted to run later, which can still be removed before it runs. */
public interface PendingTask extends Runnable {
}
