package app.lifecycle;

/**
 * Told when a piece of work that runs for a while (such as a view animation) has stopped; the
 * same notice as a stopped backend request (p8.b_2).
 */
public interface LifecycleCallback extends p8.b_2 {
}
