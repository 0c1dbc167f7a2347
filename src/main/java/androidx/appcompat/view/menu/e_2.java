/*
 * Adapts Room's SharedSQLiteStatement to short method names. The query text comes from the
 * subclass's n, while c and q wrap acquire and release and must be called in pairs around each
 * use.
 */
package androidx.appcompat.view.menu;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A compiled SQL statement of the work database that is reused between runs: {@code c()} takes
 * it, {@code q()} hands it back, and subclasses give its SQL in {@code n()}.
 */
public abstract class e_2 extends SharedSQLiteStatement {

    public e_2(RoomDatabase database) {
        super(database);
    }

    /** The SQL of the statement. */
    public abstract String n();

    @Override
    protected final String createQuery() {
        return n();
    }

    /** Takes the statement for one use. */
    public final SupportSQLiteStatement c() {
        return acquire();
    }

    /** Hands the statement back after use. */
    public final void q(SupportSQLiteStatement statement) {
        // Without this call the statement stays marked as in use, and later c calls compile a
        // fresh statement instead of reusing it.
        release(statement);
    }
}
