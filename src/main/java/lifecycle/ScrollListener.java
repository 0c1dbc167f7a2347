/*
 * One mutable flag, false until something sets it.
 */
package lifecycle;

/** Whether a list may scroll: true while its screen is started (set by StartStopObserver). */
public final class ScrollListener {
    public boolean scrolling;
}
