/*
 * Moves the schema from version 4 to 5 by adding two non-null integer columns to workspec:
 * trigger_content_update_delay and trigger_max_content_delay. Existing rows receive -1 in both.
 */
package app.work2;

import app.room.SchemaMigration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends SchemaMigration {
    public static final Migration4To5 MIGRATION_4_5 = new Migration4To5(4, 5);

    public Migration4To5(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
    }
}
