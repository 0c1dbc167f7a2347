/*
 * Carries only the mode number, which is public and fixed at construction, so readers compare it
 * directly against the modes described below.
 */
package app.engine;

/**
 * Which fetched source data a load writes to the disk cache, by mode: 1 none, 2 everything that
 * did not itself come from the disk or memory cache, any other mode only what came from a remote
 * source.
 */
public class ModeCachingPolicy implements CachingPolicy {
    public final int mode;

    public ModeCachingPolicy(int mode) {
        this.mode = mode;
    }
}
