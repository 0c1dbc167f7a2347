package app.eventloop;

/** A task waiting in an event loop's queue, run in place when its turn comes. */
public interface QueuedTask extends Runnable {
}
