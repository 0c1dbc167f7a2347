/*
 * Immutable pair, set once in the constructor and handed to dao code together.
 */
package app.dispatch;

import androidx.appcompat.view.menu.e_2;

import app.database.WorkDatabase2;

/** Data access of one work table: its database and the prepared statement it runs. */
public final class DaoBundle {
    public final WorkDatabase2 database;
    public final e_2 tracker;

    public DaoBundle(WorkDatabase2 database, e_2 tracker) {
        this.database = database;
        this.tracker = tracker;
    }
}
