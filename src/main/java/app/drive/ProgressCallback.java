/*
 * Receives upload or download progress as an integer percent.
 */
package app.drive;

public interface ProgressCallback {
    void onProgress(int percent);
}
