/*
 * Immutable wrapper around a work id; WorkProcessor compares that id when work finishes.
 */
package app.work2;

import app.dispatch.ConfirmListener;

/** The token handed out for one started run of a work item; it carries the work's id. */
public final class WorkToken {
    public final ConfirmListener id;

    public WorkToken(ConfirmListener id) {
        this.id = id;
    }
}
