/*
 * Reports on one file write; in CsvExporter, onFinished always comes last, after onFileSaved or
 * onMessage.
 */
package files;

import java.io.File;

/**
 * Hears how writing a file (such as a CSV export) goes: the saved file, messages about problems on
 * the way, and whether it finished successfully.
 */
public interface FileCallback {
    void onFileSaved(File file);

    void onMessage(String message);

    void onFinished(boolean success);
}
