/*
 * Turns Drive download progress events into whole-number percentages for a ProgressCallback.
 * DownloadTask sets callback and attaches the listener to the downloader.
 */
package app.drive;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;

public final class DownloadProgressListener implements MediaHttpDownloaderProgressListener {

    public ProgressCallback callback;

    @Override
    public void progressChanged(MediaHttpDownloader downloader) {
        if (downloader == null) {
            return;
        }

        switch (downloader.getDownloadState()) {
            case MEDIA_IN_PROGRESS:
                // getProgress is a fraction of the total, and the cast truncates, so 0.257 becomes
                // 25.
                double raw = downloader.getProgress()*100f;
                int percent = (int) raw;
                callback.onProgress(percent);
                break;
            case MEDIA_COMPLETE:
        }
    }
}
