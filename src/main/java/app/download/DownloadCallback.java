package app.download;

/**
 * Something a file download or compression reports back to; each implementation has its own
 * result method, picked by its kind.
 */
public interface DownloadCallback {
}
