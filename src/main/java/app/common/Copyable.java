package app.common;

/** A value object whose text form (toString) is what callers copy out of it. */
public interface Copyable {
}
