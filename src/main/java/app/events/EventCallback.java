package app.events;

/** A listener that an event source calls back through one of its own methods, chosen by kind. */
public interface EventCallback {
    /** The file an image capture was written to is saved (true) or the capture failed (false). */
    void onSaved(boolean success);
}
