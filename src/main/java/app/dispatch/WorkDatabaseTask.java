/*
 * Room insertion adapter shared by four work tables. createQuery and bind both switch on the same
 * kind, so the SQL text and the bound values always come from the same table's case. Room prepares
 * the statement from createQuery and calls bind for each entity passed to the inherited insert
 * methods.
 */
package app.dispatch;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;

import app.database.EntityInserter;
import app.room.InsertionAdapter;

/**
 * Inserts rows of one work-database table for the dao that owns it. The kind picks the table:
 * 0 a dependency ({@code String[]} of work spec id and prerequisite id), 1 a preference
 * (PreferenceEntry of key and long value), 3 a work tag ({@code String[]} of tag and work spec
 * id), 4 the progress of a work spec (WorkProgress).
 */
public final class WorkDatabaseTask extends EntityInsertionAdapter<Object> implements InsertionAdapter, EntityInserter {
    public final Object owner;
    public final int kind;

    public WorkDatabaseTask(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Kind 1 and any unlisted kind, 2 included, fall through to the Preference insert.
        switch (this.kind) {
            case 0:
                // OR IGNORE skips a row that conflicts with an existing one, so adding a duplicate
                // dependency or tag changes nothing.
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            case 3:
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            case 4:
                // OR REPLACE replaces a conflicting row, so writing progress again overwrites the
                // earlier row.
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
            default:
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
            case 3: {
                // Element order must follow the query's column order: kind 0 takes {work spec id,
                // prerequisite id}, and kind 3 takes {tag, work spec id}.
                String[] row = (String[]) entity;
                bindText(statement, 1, row[0]);
                bindText(statement, 2, row[1]);
                return;
            }
            case 4: {
                WorkProgress progress = (WorkProgress) entity;
                bindText(statement, 1, progress.workSpecId);
                // The progress Data is serialized to bytes and stored as a blob.
                statement.bindBlob(2, Data.toByteArrayInternal(progress.progress));
                return;
            }
            default: {
                PreferenceEntry preference = (PreferenceEntry) entity;
                bindText(statement, 1, preference.key);
                if (preference.value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, preference.value);
                }
            }
        }
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // bindString does not take null, so null strings go through bindNull.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
