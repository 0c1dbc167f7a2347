/*
 * Resets one folder under the storage root: the existing tree is deleted first and mkdirs then
 * recreates the folder and any missing parents, leaving an empty folder when both steps succeed.
 */
package app.files;

import java.io.File;

import app.math.ReportMenuAdapter;

/** Folders under the app's storage root. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Empties the folder at relativePath under the storage root, creating it when missing. */
    public static void prepareFolder(String relativePath) {
        File folder = new File(com.bumptech.glide.e_2.q() + relativePath);
        if (folder.exists()) {
            ReportMenuAdapter.deleteRecursively(folder);
        }
        folder.mkdirs();
    }
}
