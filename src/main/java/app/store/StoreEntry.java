/*
 * Mutable per-key state shared by PersistentStore and its editors. readable starts false and
 * currentEditor starts null; completeEdit sets readable and clears the editor.
 */
package app.store;

import java.io.File;

import app.math.CacheEditor;

/**
 * One entry of a PersistentStore: its key, the files an edit writes (dirtyFiles, one per value),
 * whether a complete version has been published, and the editor working on it (null when none).
 */
public class StoreEntry {
    public final String key;
    public final File[] dirtyFiles;
    public boolean readable;
    public CacheEditor currentEditor;

    public StoreEntry(String key, File[] dirtyFiles) {
        this.key = key;
        this.dirtyFiles = dirtyFiles;
    }
}
