/*
 * Manages a directory of cached files under string keys. edit registers the key and hands out one
 * CacheEditor, and completeEdit publishes or discards what that editor wrote. get serves only keys
 * that have been published at least once. Every method holds the cache's own monitor, completeEdit
 * through an explicit block because it is static, so the map and each entry's editor field change
 * under one lock.
 */
package app.diskcache;

import java.io.File;
import java.util.LinkedHashMap;

import app.math.CacheEditor;

/**
 * Files cached under string keys in one directory, each key holding valueCount values. An edit
 * writes new values to temporary (dirty) files; committing it renames them over the published
 * files ("key.index"), aborting deletes them. Only one edit per key runs at a time.
 */
public final class DiskCache {
    public final File directory;
    public final int valueCount;
    /**
     * The map is access-ordered (the true flag), so each get or edit moves the key to the end, and
     * iteration runs from least to most recently used.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /** Starts an edit of key, or returns null when another edit of it is running. */
    public synchronized CacheEditor edit(String key) {
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            File[] dirty = new File[valueCount];
            for (int index = 0; index < valueCount; index++) {
                // Key "img" with valueCount 2 gives img.0.tmp and img.1.tmp, which are later
                // published as img.0 and img.1.
                dirty[index] = new File(directory, key + "." + index + ".tmp");
            }
            entry = new CacheEntry(key, dirty);
            // The entry is registered before anything is written; it stays unreadable until a
            // commit, and it is dropped again if the first edit fails.
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            // The caller gets null at once instead of waiting for the running edit to finish.
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        return editor;
    }

    /** The published file of value index of key, or null when key has no complete version. */
    public synchronized File get(String key, int index) {
        CacheEntry entry = entries.get(key);
        return entry == null || !entry.readable ? null : cleanFile(key, index);
    }

    /**
     * Ends editor's edit: on success every written value replaces the published one (a new entry
     * must have written them all), otherwise the dirty files are deleted.
     */
    public static void completeEdit(DiskCache cache, CacheEditor editor, boolean success) {
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) editor.cache;
            // Any editor that is not the entry's current one throws, including an editor that was
            // already completed.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            // Only a first version must be complete: a missing written flag or a missing dirty
            // file at any index turns the commit into an abort.
            if (success && !entry.readable) {
                boolean[] written = (boolean[]) editor.written;
                for (int index = 0; index < cache.valueCount; index++) {
                    if (!written[index] || !entry.dirtyFiles[index].exists()) {
                        success = false;
                        break;
                    }
                }
            }
            for (int index = 0; index < cache.valueCount; index++) {
                File dirty = entry.dirtyFiles[index];
                // For an already readable entry, indexes not rewritten in this edit keep their
                // published file.
                if (success && dirty.exists()) {
                    File clean = cache.cleanFile(entry.key, index);
                    // The old file is deleted first because File.renameTo may fail on some
                    // platforms when the target exists.
                    clean.delete();
                    dirty.renameTo(clean);
                } else {
                    dirty.delete();
                }
            }
            // The editor is cleared before the outcome is recorded, so a later edit of the key can
            // start.
            entry.currentEditor = null;
            if (success) {
                entry.readable = true;
            } else if (!entry.readable) {
                // A failed first edit removes the key, so the next edit starts with a fresh entry.
                cache.entries.remove(entry.key);
            }
        }
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }
}
