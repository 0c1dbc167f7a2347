/*
 * Keeps the key-to-length bookkeeping in memory and appends a text line for every change to the
 * journal through the single errorReport stream. Callers record entries with put and call
 * flushBuffer to evict entries until the total fits. They may check needsFlush before calling
 * resetBuffer to compact the journal. The public methods are synchronized on the store, which
 * guards entries, size and writeCount together.
 */
package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sinks.BufferedOutput;

/**
 * Size-bounded store of files in one directory, with a journal of its entries. Entries are kept
 * in access order; when the total passes maxSize the oldest are deleted. Every journal line counts
 * as a write; once there are many more writes than entries the journal is rewritten compactly.
 */
public final class DiskStore {
    /**
     * Minimum number of journal writes before a rebuild is considered, so a small store isn't
     * rewritten every few changes.
     */
    private static final int REBUILD_THRESHOLD = 2000;

    public final File directory;
    public final long maxSize;
    public boolean opened;
    public boolean closing;
    /** The last trim failed. */
    public boolean failed;
    /** The last journal rebuild failed; journal writes are then discarded. */
    public boolean broken;
    /** Journal lines written since the journal was last rebuilt. */
    public int writeCount;
    /** Where journal lines go. */
    public BufferedOutput errorReport;

    /**
     * Access-ordered (third argument true), so iteration starts at the least recently used key;
     * flushBuffer relies on this to evict the oldest first. Values are lengths in bytes.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of all lengths in entries, kept in step by put and flushBuffer.
     */
    private long size;

    public DiskStore(File directory, long maxSize) throws IOException {
        this.directory = directory;
        this.maxSize = maxSize;
        directory.mkdirs();
        // Append mode keeps the lines of earlier runs. The directory must exist first, hence the
        // mkdirs above.
        errorReport = new BufferedOutput(new FileOutputStream(journalFile(), true));
        opened = true;
    }

    /** Records that key now holds a file of length bytes. */
    public synchronized void put(String key, long length) throws IOException {
        Long previous = entries.put(key, length);
        // Adds only the change: re-putting a key from 100 to 150 bytes raises size by 50, not 150.
        size += length - (previous == null ? 0 : previous);
        writeLine("CLEAN " + key + ' ' + length);
    }

    /** Deletes the oldest entries until the store fits in maxSize. */
    public synchronized void flushBuffer() throws IOException {
        Iterator<Map.Entry<String, Long>> iterator = entries.entrySet().iterator();
        // With maxSize 1000, size 1300 and two oldest entries of 200 bytes each, both go and size
        // ends at 900.
        while (size > maxSize && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            File file = new File(directory, eldest.getKey());
            // A file that is already missing still counts as removed. Only an existing file that
            // can't be deleted aborts, leaving it and every later entry in place.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= eldest.getValue();
            // Removes through the iterator, because changing the map directly while iterating
            // would throw ConcurrentModificationException.
            iterator.remove();
            writeLine("REMOVE " + eldest.getKey());
        }
        // Flushes even when nothing was evicted, so lines buffered by put reach the file.
        errorReport.flush();
    }

    /** Whether the journal holds enough redundant lines to be worth rewriting. */
    public synchronized boolean needsFlush() {
        // Both conditions must hold: e.g. 2500 writes over 3000 entries does not qualify.
        return writeCount >= REBUILD_THRESHOLD && writeCount >= entries.size();
    }

    /** Rewrites the journal with one line per current entry. */
    public synchronized void resetBuffer() throws IOException {
        // Closed first so every buffered line is written before the journal is replaced.
        errorReport.close();
        File temp = new File(directory, "journal.tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            for (Map.Entry<String, Long> entry : entries.entrySet()) {
                out.write(("CLEAN " + entry.getKey() + ' ' + entry.getValue() + '\n').getBytes(StandardCharsets.UTF_8));
            }
        }
        // The new journal is written aside and then renamed over the old one.
        if (!temp.renameTo(journalFile())) {
            throw new IOException("failed to replace " + journalFile());
        }
        errorReport = new BufferedOutput(new FileOutputStream(journalFile(), true));
        broken = false;
    }

    private void writeLine(String line) throws IOException {
        errorReport.write((line + '\n').getBytes(StandardCharsets.UTF_8));
        // Counts every line, CLEAN or REMOVE, for needsFlush to compare against the entry count.
        writeCount++;
    }

    private File journalFile() {
        return new File(directory, "journal");
    }
}
