/*
 * Only the fields a role needs are used; the others keep their defaults. Zipping walks the folder
 * twice: folderSize sums the bytes for the progress total, then addToZip copies each file while
 * counting the bytes written.
 */
package selection;

import android.util.SparseBooleanArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.drive.ProgressCallback;

/**
 * Small state kept by the list screens, in the role picked by the constructor: the row being
 * acted on (kind 3, or the no-argument form with its hidden section flags), a queue of tasks
 * (kind 1: a ring buffer of elements between head and tail), or the zip writer of a backup
 * (kind 2).
 */
public final class SelectionState {
    /**
     * 1, 2 or 3 as given; only kind 1 allocates anything extra.
     */
    public final int kind;

    /** The row acted on: adapter position (-1 none), its id and its key. */
    public int position = -1;
    public int selectedId = -1;
    public Object selectedKey;
    /** Flags per section (hidden sections of a list). */
    public SparseBooleanArray items = new SparseBooleanArray();

    /** Task queue: the ring buffer (its length a power of two) and its ends. */
    public Object elements;
    public int head;
    public int tail;

    public SelectionState() {
        this(3);
    }

    public SelectionState(int kind) {
        this.kind = kind;
        if (kind == 1) {
            // Sixteen slots, a power of two.
            elements = new Object[16];
        }
    }

    /** Size of a file in bytes. */
    public static long fileSize(File file) {
        // File.length returns 0 for a missing file.
        return file.length();
    }

    /**
     * Zips every file below folder into zipFile, with paths relative to folder; progress gets the
     * share of the bytes written so far, in percent.
     */
    public void zipFolder(File folder, File zipFile, ProgressCallback progress) throws IOException {
        // At least 1, so an empty folder cannot cause a division by zero when progress is
        // computed.
        long total = Math.max(1, folderSize(folder));
        // A one-element array, so the recursive calls all add to one shared counter.
        long[] written = {0};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // entries start with "/" ("/Database/x.qpb"), the form RestoreTask checks for
            addToZip(zip, folder, "/", total, written, progress);
        }
        // Reported only after the stream is closed and the zip is finished.
        progress.onProgress(100);
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void addToZip(ZipOutputStream zip, File file, String path, long total, long[] written,
                                 ProgressCallback progress) throws IOException {
        File[] children = file.listFiles();
        // A path that is not a directory or cannot be read adds nothing.
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File child : children) {
            String name = path + child.getName();
            if (child.isDirectory()) {
                // A name ending in "/" marks a directory entry, so empty folders survive in the
                // zip.
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addToZip(zip, child, name + "/", total, written, progress);
                continue;
            }
            zip.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(child)) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    zip.write(buffer, 0, read);
                    written[0] += read;
                }
            }
            zip.closeEntry();
            // After 250 of 1000 bytes this reports 25; multiplying before dividing keeps the
            // percentage from rounding down to 0.
            progress.onProgress((int) (written[0] * 100 / total));
        }
    }
}
