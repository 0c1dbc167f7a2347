/*
 * Turns Drive upload progress events into whole-number percentages for a ProgressCallback.
 * UploadTask sets callback and attaches the listener to a resumable uploader.
 */
package app.drive;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import java.io.IOException;

public final class UploadProgressListener implements MediaHttpUploaderProgressListener {


    public ProgressCallback callback;

    @Override
    public void progressChanged(MediaHttpUploader uploader) throws IOException {

        if (uploader == null) {
            return;
        }

        // Only MEDIA_IN_PROGRESS reports. The initiation, completion and not-started states send
        // nothing.
        switch (uploader.getUploadState()) {
            case INITIATION_STARTED: break;
            case MEDIA_IN_PROGRESS:
                // The fraction is scaled and truncated, so 0.999 yields 99.
                double raw = uploader.getProgress() * 100f;
                int percent = (int) raw;
                callback.onProgress(percent);
                break;
            case MEDIA_COMPLETE:

            case NOT_STARTED:
        }
    }
}
