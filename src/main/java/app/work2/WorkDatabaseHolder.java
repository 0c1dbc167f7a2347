/*
 * Holder of one database reference. A nested interface types that reference and exposes only a
 * dao() accessor that returns a DaoBundle.
 */
package app.work2;

import app.dispatch.DaoBundle;

/** Holds the work database whose dao the background prune task works on. */
public final class WorkDatabaseHolder {
    public final Database workDatabase;

    public WorkDatabaseHolder(Database workDatabase) {
        this.workDatabase = workDatabase;
    }

    /** The work database as the prune task sees it: a source of its dao. */
    public interface Database {
        DaoBundle dao();
    }
}
