package callbacks;

import app.drive.ProgressCallback;
import files.FileCallback;

/**
 * Hears how a background file job (report export, restore) goes from start to end: its progress
 * in percent, the saved file, messages about problems on the way and whether it finished.
 */
public interface ResultCallback extends FileCallback, ProgressCallback {
}
