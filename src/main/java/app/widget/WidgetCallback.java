package app.widget;

/** A helper that the screen's widgets report back to; PendingRequest is one. */
public interface WidgetCallback {
}
