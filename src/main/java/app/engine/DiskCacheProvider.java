package app.engine;

/** Gives a decode job the disk cache it reads from and writes to. */
public interface DiskCacheProvider {
}
