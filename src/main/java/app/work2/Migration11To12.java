/*
 * Moves the database schema from version 11 to 12 by adding a non-null out_of_quota_policy integer
 * column to workspec, with existing rows receiving 0.
 */
package app.work2;

import app.room.SchemaMigration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To12 extends SchemaMigration {
    public static final Migration11To12 MIGRATION_11_12 = new Migration11To12(11, 12);

    public Migration11To12(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
