/*
 * Callback that receives a tracked constraint's new state each time it changes.
 */
package app.listener;

/** Told the new state (for example whether the network is up) when a tracked constraint changes. */
public interface ConstraintListener {
    void onConstraintChanged(Object state);
}
