/*
 * Lets code subscribe handlers by event class and post events from any thread. Posted events wait
 * in an unbounded queue until a consumer removes them and passes each one to dispatchEvent.
 */
package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

/**
 * Delivers posted events on a background thread: post puts an event in the queue, and the
 * dispatching thread takes them one by one and hands each payload to the handlers of its type.
 */
public final class EventDispatcher {
    public final EventQueue queue = new EventQueue();
    /**
     * Guarded by this. Handlers are matched by exact class, so events of a subclass do not reach
     * the handlers of its superclass.
     */
    private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<>();

    public synchronized void subscribe(Class<?> type, Consumer<Object> handler) {
        List<Consumer<Object>> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(type, list);
        }
        list.add(handler);
    }

    public void post(Class<?> type, Object payload) {
        queue.add(new QueuedEvent(type, payload));
    }

    public void dispatchEvent(QueuedEvent event) {
        List<Consumer<Object>> list;
        synchronized (this) {
            List<Consumer<Object>> registered = handlers.get(event.type);
            // The handlers are copied under the lock and called outside it, so a handler may
            // subscribe without blocking or disturbing the loop.
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (Consumer<Object> handler : list) {
            handler.accept(event.payload);
        }
    }

    /** The waiting events; remove blocks until one is there. */
    public static final class EventQueue {
        private final LinkedBlockingQueue<QueuedEvent> events = new LinkedBlockingQueue<>();

        public void add(QueuedEvent event) {
            events.add(event);
        }

        public QueuedEvent remove() throws InterruptedException {
            // take waits for an event and throws InterruptedException if the waiting thread is
            // interrupted.
            return events.take();
        }
    }
}
