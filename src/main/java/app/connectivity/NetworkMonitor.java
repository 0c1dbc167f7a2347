/*
 * Declares only these two calls; any state between them lives in implementations.
 */
package app.connectivity;

/**
 * Watches the device's network for the image loader: register starts watching and tells whether
 * that worked, unregister stops it.
 */
public interface NetworkMonitor {

    boolean register();

    void unregister();
}
