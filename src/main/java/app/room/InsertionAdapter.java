/*
 * Single-method contract that stores one entity per call as a table row.
 */
package app.room;

/**
 * Writes one entity as a row of its table; the caller runs it inside a transaction of the
 * database the table belongs to.
 */
public interface InsertionAdapter {
    void insert(Object entity);
}
