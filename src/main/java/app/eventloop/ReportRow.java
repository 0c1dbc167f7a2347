package app.eventloop;

/**
 * Base of the coroutine event loops (EventLoop): a dispatcher that runs queued blocks on its own
 * thread. It holds no state of its own.
 */
public abstract class ReportRow {
}
