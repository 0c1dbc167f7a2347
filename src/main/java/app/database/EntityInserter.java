/*
 * One-row insert contract; WorkDatabaseTask meets it through the insert method it inherits from
 * Room's EntityInsertionAdapter.
 */
package app.database;

/** Writes one entity into its table; the caller wraps the call in the database transaction. */
public interface EntityInserter {
    void insert(Object entity);
}
