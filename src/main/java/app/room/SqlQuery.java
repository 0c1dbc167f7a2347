/*
 * Wraps Room's pooled RoomSQLiteQuery behind SupportSQLiteQuery, and every method forwards to it.
 * Callers acquire a query, bind string arguments by 1-based index, hand it to a database to run,
 * and then release it back to the pool.
 */
package app.room;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A pooled query with bound arguments, taken with acquire and given back with release. The
 * pooling and binding are Room's RoomSQLiteQuery.
 */
public final class SqlQuery implements SupportSQLiteQuery {
    private final RoomSQLiteQuery query;

    /**
     * Private, so acquire is the only way to get an instance.
     */
    private SqlQuery(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** Takes a query for {@code sql} with room for {@code argCount} arguments. */
    public static SqlQuery acquire(int argCount, String sql) {
        // Room's acquire takes the SQL first, so the two arguments are passed in the reverse of
        // this method's order.
        return new SqlQuery(RoomSQLiteQuery.acquire(sql, argCount));
    }

    /** Binds {@code value} to the 1-based argument {@code index}. */
    public void bindString(int index, String value) {
        this.query.bindString(index, value);
    }

    /** Gives the query back to the pool. */
    public void release() {
        // After this the pooled query can be handed to another acquire, so this wrapper must not
        // be bound or run again.
        this.query.release();
    }

    @Override
    public String getSql() {
        return this.query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        this.query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return this.query.getArgCount();
    }
}
