/*
 * Moves the schema from version 7 to 8 by indexing workspec on period_start_time. IF NOT EXISTS
 * makes the step harmless when the index is already present.
 */
package app.work2;

import app.room.SchemaMigration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends SchemaMigration {
    public static final Migration7To8 MIGRATION_7_8 = new Migration7To8(7, 8);

    public Migration7To8(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("\n    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n    ");
    }
}
