/*
 * A mutable bean filled through setters from a Drive listing and read back through getters for id,
 * name, MIME type and size. The modified time, created time and starred flag have setters but no
 * getters, so they cannot be read from outside this class. The times keep the Google API client
 * DateTime type as given. Unset strings and dates stay null.
 */
package objects.web;

import com.google.api.client.util.DateTime;

/**
 * One file of the app's Google Drive folder as the Drive screens list it: id, name, MIME type and
 * the optional metadata the listing asks for. Fields Drive leaves out keep their defaults (size
 * 0, no dates, not starred).
 */
public final class GoogleDriveFileHolder {
    private String id;
    private String name;
    private String mimeType;
    private long size;
    private DateTime modifiedTime;
    private DateTime createdTime;
    private boolean starred;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setModifiedTime(DateTime modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }
}
