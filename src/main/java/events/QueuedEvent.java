/*
 * Pairs an event's class, used to find its handlers, with the payload passed to them.
 */
package events;

/** An event waiting in a dispatcher's queue: its type and the object it carries. */
public final class QueuedEvent {
    public final Class<?> type;
    public final Object payload;

    public QueuedEvent(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
