/*
 * Receives a total count and a list of Drive file holders.
 */
package app.drive;

import java.util.List;

import objects.web.GoogleDriveFileHolder;

public interface ListCallback {
    void onItems(int total, List<GoogleDriveFileHolder> fileList);
}
