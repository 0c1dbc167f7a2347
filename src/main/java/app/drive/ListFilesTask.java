/*
 * Lists files in the user's Drive space with one request and copies each into a
 * GoogleDriveFileHolder. call returns these holders as a List. Only id, name, size, the two
 * timestamps, starred and MIME type are requested, so no other metadata reaches the holders.
 */
package app.drive;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import objects.web.GoogleDriveFileHolder;

public final class ListFilesTask implements Callable {

    public final DriveService service;

    public ListFilesTask(DriveService service) {
        this.service = service;
    }

    @Override
    public Object call() throws IOException {
        List<GoogleDriveFileHolder> fileList = new ArrayList<>();
        // One execute call returns one page of results, and setSpaces limits the listing to the
        // "drive" space.
        FileList result = service.drive.files().list().setFields("files(id, name,size,createdTime,modifiedTime,starred,mimeType)").setSpaces("drive").execute();

        GoogleDriveFileHolder googleDriveFileHolder;

        // An empty listing skips the loop and returns an empty list.
        for (int i = 0; i < result.getFiles().size(); i++) {
            googleDriveFileHolder = new GoogleDriveFileHolder();
            googleDriveFileHolder.setId(result.getFiles().get(i).getId());
            googleDriveFileHolder.setName(result.getFiles().get(i).getName());

            // Optional fields are copied only when the response has them, so the holder keeps its
            // own defaults for a missing size, timestamp, starred flag or MIME type.
            if (result.getFiles().get(i).getSize() != null) {
                googleDriveFileHolder.setSize(result.getFiles().get(i).getSize());
            }
            if (result.getFiles().get(i).getModifiedTime() != null) {
                googleDriveFileHolder.setModifiedTime(result.getFiles().get(i).getModifiedTime());
            }
            if (result.getFiles().get(i).getCreatedTime() != null) {
                googleDriveFileHolder.setCreatedTime(result.getFiles().get(i).getCreatedTime());
            }

            if (result.getFiles().get(i).getStarred() != null) {
                googleDriveFileHolder.setStarred(result.getFiles().get(i).getStarred());
            }
            if (result.getFiles().get(i).getMimeType() != null) {
                googleDriveFileHolder.setMimeType(result.getFiles().get(i).getMimeType());
            }
            fileList.add(googleDriveFileHolder);
        }

        return fileList;
    }
}
