package app.engine;

/** Which loaded data a load writes to the disk cache; ModeCachingPolicy picks it by mode. */
public interface CachingPolicy {
}
