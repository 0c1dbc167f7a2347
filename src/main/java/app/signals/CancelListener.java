/*
 * Single-method interface: the cancelling side calls addToLoadView, and the implementer does the
 * finishing work.
 */
package app.signals;

/**
 * Told when a running view animation is cancelled, so the view can be finished off at once (its
 * animation cleared and its transition ended).
 */
public interface CancelListener {
    void addToLoadView();
}
