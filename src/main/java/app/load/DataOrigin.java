/*
 * Marks where loaded image data came from, which sets its disk caching.
 */
package app.load;

/** Where loaded image data came from; decides whether it is worth writing to the disk cache. */
public enum DataOrigin {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
