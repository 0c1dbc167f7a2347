/*
 * Single boolean callback; false reports a failure and carries no error details.
 */
package app.sync;

/** Told whether a background step (a login, a reload) succeeded. */
public interface CompletionListener {
    void onResult(boolean success);
}
