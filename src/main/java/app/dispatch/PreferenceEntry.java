/*
 * Value object that WorkDatabaseTask binds for its Preference kind; a null value is stored as SQL
 * NULL.
 */
package app.dispatch;

/** A row of the work database's Preference table: a key and its long value (null when unset). */
public class PreferenceEntry {
    public final String key;
    public final Long value;

    public PreferenceEntry(String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
