/*
 * Finishes edits on a file-based store. completeEdit checks that the editor still owns the entry
 * and that a first write produced every value. It then publishes or drops each dirty file through
 * fileSystem and frees the entry. The method is synchronized, so edits finish one at a time.
 */
package app.store;

import app.core.ConstantValue;
import app.math.CacheEditor;

import java.io.File;

/**
 * A disk store of entries with {@code valueCount} values each. An edit writes dirty files;
 * completeEdit turns them into the entry's clean files on success and deletes them otherwise.
 */
public final class PersistentStore {
    public final ConstantValue fileSystem;
    public final File directory;
    public final int valueCount;

    public PersistentStore(ConstantValue fileSystem, File directory, int valueCount) {
        this.fileSystem = fileSystem;
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /**
     * Ends an edit. A successful edit of a new entry must have written every value; otherwise
     * the edit is rolled back and IllegalStateException is thrown.
     */
    public synchronized void completeEdit(CacheEditor editor, boolean success) {
        StoreEntry entry = (StoreEntry) editor.cache;
        // An editor that was replaced or has already finished throws here, before any file is
        // touched.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // Only an entry that is not yet readable needs every value; for an existing entry, a value
        // that was not written keeps its old clean file.
        if (success && !entry.readable) {
            for (int i = 0; i < this.valueCount; i++) {
                // editor.written is cast to boolean[] and needs at least valueCount slots; a value
                // counts only if it is flagged and its dirty file exists.
                if (!((boolean[]) editor.written)[i] || !entry.dirtyFiles[i].exists()) {
                    // abort runs before the throw, so the edit is rolled back first.
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
            }
        }
        for (int i = 0; i < this.valueCount; i++) {
            File dirty = entry.dirtyFiles[i];
            // On success, a missing dirty file goes down the delete branch, so that value's clean
            // file is left as it was.
            if (success && dirty.exists()) {
                this.fileSystem.renameFile(dirty, cleanFileOf(dirty));
            } else {
                this.fileSystem.deleteFile(dirty);
            }
        }
        // Cleared on both paths, so the entry is free for its next editor.
        entry.currentEditor = null;
        if (success) {
            entry.readable = true;
        }
    }

    /** The clean file of a dirty one: the same name without its ".tmp" ending. */
    private static File cleanFileOf(File dirty) {
        String path = dirty.getPath();
        // a/b.0.tmp becomes a/b.0; a name without .tmp maps to itself, so the rename targets the
        // same file.
        return new File(path.endsWith(".tmp") ? path.substring(0, path.length() - 4) : path);
    }
}
