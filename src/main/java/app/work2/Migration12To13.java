/*
 * Moves the schema from version 12 to 13 by backfilling nulls in workspec. Null
 * required_network_type becomes 0 and null content_uri_triggers becomes a zero-length blob, so
 * neither column keeps NULL afterwards.
 */
package app.work2;

import app.room.SchemaMigration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration12To13 extends SchemaMigration {
    public static final Migration12To13 MIGRATION_12_13 = new Migration12To13(12, 13);

    public Migration12To13(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        db.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        db.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
}
