/*
 * Moves the schema from version 8 to 9 by adding a non-null run_in_foreground integer column to
 * workspec, defaulting existing rows to 0.
 */
package app.work2;

import app.room.SchemaMigration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration8To9 extends SchemaMigration {
    public static final Migration8To9 MIGRATION_8_9 = new Migration8To9(8, 9);

    public Migration8To9(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }
}
