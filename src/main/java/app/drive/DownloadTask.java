/*
 * Streams one Drive file's content, looked up by ID, into the given output stream, and can report
 * percentage progress. The constructor stores a DriveTaskCallback in a ProgressCallback field, so
 * that type must implement ProgressCallback.
 */
package app.drive;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.services.drive.Drive;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import app.ui.DriveTaskCallback;

public final class DownloadTask implements Callable {

    public final DriveService service;
    public final String fileId;
    public final ProgressCallback callback;
    public final OutputStream output;

    public DownloadTask(DriveService service, String fileId, DriveTaskCallback callback, FileOutputStream output) {
        this.service = service;
        this.fileId = fileId;
        this.callback = callback;
        this.output = output;
    }


    @Override
    public Object call() throws IOException {
        Drive.Files.Get request = service.drive.files().get(fileId);
        // Without a callback the downloader keeps its defaults and no progress is reported.
        if (callback != null) {
            callback.onProgress(0);
            MediaHttpDownloader downloader = request.getMediaHttpDownloader();
            DownloadProgressListener listener = new DownloadProgressListener();
            listener.callback = callback;
            // 256 KiB chunks make the download arrive in pieces, so progress events fire between
            // chunks.
            downloader.setProgressListener(listener).setChunkSize(256*1024);
        }
        // The output stream is not closed here and stays with the caller.
        request.executeMediaAndDownloadTo(output);
        return null;
    }
}
