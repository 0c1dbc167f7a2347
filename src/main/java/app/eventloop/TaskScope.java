package app.eventloop;

/** The scope a background coroutine block runs in. */
public interface TaskScope {
}
