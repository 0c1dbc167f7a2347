package app.load;

/**
 * Identifies where a loaded image comes from; equal keys name the same source, so a cached result
 * filed under one key serves every load with an equal key.
 */
public interface Key {
}
