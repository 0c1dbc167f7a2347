/*
 * Base of one schema upgrade step: subclasses supply migrate, and the two final version numbers
 * mark which upgrade the step covers.
 */
package app.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** One step of a database schema upgrade, from {@code startVersion} to {@code endVersion}. */
public abstract class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    /**
     * No check ties endVersion to startVersion; both are stored exactly as given.
     */
    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /** Runs the statements that bring {@code db} from the start version to the end version. */
    public abstract void migrate(SupportSQLiteDatabase db);
}
