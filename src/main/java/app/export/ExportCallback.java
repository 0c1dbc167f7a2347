/*
 * The two ways an export ends: onSaved receives the written file, onError a readable message.
 */
package app.export;

import java.io.File;

/** Hears how a CSV export ends: the finished file, or the message of what went wrong. */
public interface ExportCallback {
    void onSaved(File file);

    void onError(String message);
}
