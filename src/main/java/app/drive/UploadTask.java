/*
 * Uploads a local file to Drive as a new file and returns a GoogleDriveFileHolder with the created
 * file's ID and name. The file always goes up with the zip MIME type under the root folder,
 * because the only constructor sets parentId to null. The BackupCallback is stored as a
 * ProgressCallback, so that type must implement it. When a callback is given, the upload switches
 * to chunked resumable mode and reports percentages through UploadProgressListener.
 */
package app.drive;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.FileContent;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.backup.BackupCallback;
import objects.web.GoogleDriveFileHolder;

public final class UploadTask implements Callable {

    public final DriveService service;
    public final File file;
    public final String mimeType;
    public final String parentId;
    public final ProgressCallback callback;

    public UploadTask(DriveService service, File file, BackupCallback callback) {
        this.service = service;
        this.parentId = null;
        this.mimeType = "application/zip";
        this.file = file;
        this.callback = callback;
    }

    @Override
    public Object call() throws IOException {
        List<String> root;
        // A null parentId maps to Drive's "root" alias; a set value would become the single
        // parent.
        if (parentId == null) {
            root = Collections.singletonList("root");
        } else {
            root = Collections.singletonList(parentId);
        }
        // The Drive name comes from the local file name, so uploading the same file twice creates
        // two Drive files with one name.
        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File().setParents(root).setMimeType(mimeType).setName(file.getName());
        FileContent mediaContent = new FileContent(mimeType, file);

        AbstractGoogleClientRequest<com.google.api.services.drive.model.File> request = service.drive.files().create(fileMetadata, mediaContent);
        if (callback != null) {
            // Reporting 0 gives the caller a starting value before any bytes are sent.
            callback.onProgress(0);
            // resumable upload in chunks so progress can be reported
            MediaHttpUploader uploader = request.getMediaHttpUploader();
            uploader.setDirectUploadEnabled(false);
            // Resumable chunk sizes must be multiples of 256 KiB.
            uploader.setChunkSize(256 * 1024);
            UploadProgressListener listener = new UploadProgressListener();
            listener.callback = callback;
            uploader.setProgressListener(listener);
        }

        // This local variable shadows the file field, so from here on file means the created Drive
        // file.
        com.google.api.services.drive.model.File file = request.execute();
        GoogleDriveFileHolder holder = new GoogleDriveFileHolder();
        holder.setId(file.getId());
        holder.setName(file.getName());

        return holder;
    }
}
