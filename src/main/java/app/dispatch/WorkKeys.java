/*
 * Non-instantiable helper; the key is built from the work spec's id alone.
 */
package app.dispatch;

import dispatch.WorkKey;

/** Builds the map key under which a work spec is tracked. */
public final class WorkKeys {

    private WorkKeys() {
    }

    public static WorkKey keyOf(WorkSpecRecord workSpec) {
        return new WorkKey(workSpec.id);
    }
}
