/*
 * Deletes one Drive file by ID through the shared DriveService client when run as a Callable, and
 * always returns null.
 */
package app.drive;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DeleteFileTask implements Callable {

    public final DriveService service;
    public final String fileId;

    public DeleteFileTask(DriveService service, String fileId) {
        this.service = service;
        this.fileId = fileId;
    }



    @Override
    public Object call() throws IOException {
        // A null ID sends no request, and the task still completes normally.
        if (fileId != null) {
            service.drive.files().delete(fileId).execute();
        }
        return null;
    }
}
