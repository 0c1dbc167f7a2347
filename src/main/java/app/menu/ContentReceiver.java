/*
 * Reports whether a server step succeeded or failed.
 */
package app.menu;

/**
 * Hears whether a server step (access check, upload, restore) went through: true when it did,
 * false when it failed or the server could not be reached.
 */
public interface ContentReceiver {
    void onComplete(boolean ok);
}
