/*
 * One factory method; its result comes back as a plain Object.
 */
package app.functional;

/** Makes the value of a lazily filled holder; the holder calls it at most once. */
public interface Initializer {
    Object initialize();
}
