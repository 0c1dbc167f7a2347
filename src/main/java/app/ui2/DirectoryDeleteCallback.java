/*
 * Consumer run after a compression attempt ends. It ignores the success flag, empties the cache
 * subfolder "compressor" file by file, then removes the folder.
 */
package app.ui2;

import java.io.File;
import java.util.function.Consumer;

/**
 * Told when a saved thumbnail has been compressed: the working copies in the cache folder
 * "compressor" are then deleted, whether the compression worked or not. kind tags the caller.
 */
public final class DirectoryDeleteCallback implements Consumer<Boolean> {
    public final UpdateRecordTask task;

    public DirectoryDeleteCallback(UpdateRecordTask task, int kind) {
        this.task = task;
    }

    @Override
    public void accept(Boolean success) {
        // listFiles returns null when the folder is absent or unreadable, hence the check. The
        // folder is deleted last because File.delete fails on a directory that still holds files.
        File folder = new File(task.activity.getCacheDir(), "compressor");
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }
}
