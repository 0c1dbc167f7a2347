/*
 * Host callbacks for back, fingerprint, cleared, completed and failed PIN events.
 */
package app.lockscreen;

public interface LockScreenCallback {
    void onBackRequested();

    void onFingerprintRequested();

    void onPinCleared();

    void onPinComplete(String code);

    void onPinFailed();
}
