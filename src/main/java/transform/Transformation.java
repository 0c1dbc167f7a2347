package transform;

/** One change that the file task applies to the file it produces. */
public interface Transformation {
}
